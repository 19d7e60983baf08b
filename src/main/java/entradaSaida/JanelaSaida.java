/*
 * Builds the results window after a run. The constructor first calls setResultados, which reads
 * mesh node coordinates from RodarPrograma.getMalha() and groove data from Principal.getLeitor()
 * to compute the shape width, thickness and area. It then shows these in read-only fields below a
 * picture, and the picture chosen depends on whether the computed width is below the groove width.
 * Both sources must already hold a finished run when this window is constructed.
 */
package entradaSaida;

import controle.Principal;
import controle.RodarPrograma;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.text.DecimalFormat;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class JanelaSaida extends JFrame {
	private DecimalFormat zeroDigito;
    private DecimalFormat umDigito;
    private DecimalFormat doisDigitos;
	private double larguraPerfil;
	private double espessuraPerfil;
	private double areaPerfil;
	private JLabel largPerfilLabel, espPerfilLabel, areaPerfilLabel,
	                         avisoLabel, vazioLabel, vazio1Label;
	private JTextField largPerfilField, espPerfilField, areaPerfilField;
	private JPanel panel;
	private JanelaGraficaSaida janelaGrafica;
	private JanelaGrafica2Saida janela2Grafica;
	/**
	 * Mesh node indices filled by nosLaterais(); every result method indexes through it, so
	 * nosLaterais() must run first.
	 */
	int[] nosLaterais;

public JanelaSaida(){
	// Also creates the DecimalFormat objects used below, so it must come before the text fields
	// are filled.
	setResultados();
	setSize(500,400);
	
	BorderLayout layout = new BorderLayout();
	setLayout(layout);
	
	panel = new JPanel();
	
		panel.setLayout(new GridLayout(6,2));
		
		avisoLabel = new JLabel(" RESULTS" );
		panel.add(avisoLabel);
		vazio1Label = new JLabel("             ");
		panel.add(vazio1Label);
		vazioLabel = new JLabel("              ");
		panel.add(vazioLabel);
		vazio1Label = new JLabel("             ");
		panel.add(vazio1Label);
		largPerfilLabel = new JLabel(" Shape width - W (mm) ");
		panel.add(largPerfilLabel);
		largPerfilField = new JTextField();largPerfilField.setText(umDigito.format(larguraPerfil));largPerfilField.setEditable(false);
		panel.add(largPerfilField);
		espPerfilLabel = new JLabel(" Shape thickness - T (mm) ");
		panel.add(espPerfilLabel);
		espPerfilField = new JTextField();espPerfilField.setText(umDigito.format(espessuraPerfil));espPerfilField.setEditable(false);
		panel.add(espPerfilField);
		areaPerfilLabel = new JLabel(" Shape area (mm2) ");
		panel.add(areaPerfilLabel);
		areaPerfilField = new JTextField();areaPerfilField.setText(zeroDigito.format(areaPerfil));areaPerfilField.setEditable(false);
		panel.add(areaPerfilField);
	
	add(panel,BorderLayout.SOUTH);
	
	if ( larguraPerfil < Principal.getLeitor().getLarguraCanal() ){
		janela2Grafica = new JanelaGrafica2Saida();
		add(janela2Grafica,BorderLayout.CENTER);
	}
	else {
		janelaGrafica = new JanelaGraficaSaida();
		add(janelaGrafica,BorderLayout.CENTER);
	}
	setVisible(true);
	
	// Closing hides only this window; the application keeps running.
	setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
}
	
	
	
	public void setResultados(){
		
		nosLaterais();
		larguraPerfil = getLarguraPerfil();
		espessuraPerfil = alturaPerfil();
		areaPerfil = getAreaPerfil();
		zeroDigito = new DecimalFormat("0");
	    umDigito = new DecimalFormat("0.0");
		doisDigitos = new DecimalFormat("0.00");
	}
	
	public double getLarguraPerfil() {
		double largura = 0;
		// Starts at 0 and keeps the smallest x, so an x of -12.5 gives a width of 25; if no x is
		// negative, it returns 0 (as -0.0).
		for (int i = 0 ; i < nosLaterais.length ; i++){
			largura = Math.min( largura, RodarPrograma.getMalha().getCoordenadasNos()[nosLaterais[i]][0]);
		}
		return -2 * largura;
	}
	
	public double getAreaPerfil(){
		double esp1 = Principal.getLeitor().getProfundidadeCanal() + Principal.getLeitor().getLuz() - Principal.getLeitor().getPVertice()/2;
		double larg1 = Principal.getLeitor().getLVertice()/2;
		double area1 = esp1 * larg1;
		
		double h0 = Principal.getLeitor().getProfundidadeCanal() + Principal.getLeitor().getLuz();
		double h1 = alturaPerfil();
		double area2 = Math.pow((h0-h1),2) / (2*Principal.getLeitor().getM1());
		
		double esp3 = Principal.getLeitor().getLuz() + (Principal.getLeitor().getProfundidadeCanal() - Principal.getLeitor().getPVertice() )/ 2 ;
		double larg3 = (Principal.getLeitor().getLarguraCanal() - Principal.getLeitor().getLVertice() ) / 2;
		double area3 = esp3 * larg3;
		
		double area4 = 0; 
		double [] x = new double[nosLaterais.length];
		
		// How far each node lies beyond half the groove width on the negative side; for example,
		// x=-17 with Wg=30 gives 2.
		for (int i = 0 ; i < x.length ; i++){
			x[i] = - RodarPrograma.getMalha().getCoordenadasNos()[ nosLaterais[i]][0] - Principal.getLeitor().getLarguraCanal() / 2 ;
		}
		
		double [] y = new double[nosLaterais.length - 1];
		
		// Trapezoid rule over consecutive nodes along the third coordinate: x values 1 and 3 with
		// a step of 2 add (1+3)/2*2 = 4.
		for (int i = 0 ; i < y.length ; i++){
			y[i] = RodarPrograma.getMalha().getCoordenadasNos()[ nosLaterais[i+1] ][2] - RodarPrograma.getMalha().getCoordenadasNos()[ nosLaterais[i] ][2];
			area4 += (x[i]+x[i+1])/2 * y[i];
		}
		 
		
		// area2 is subtracted from the other three pieces, and then the total is doubled.
		return 2*(area1 - area2 + area3 + area4);
	}
	
	public void nosLaterais() {
		int nE = Principal.getLeitor().getCamadasEspessura();
		int nL = Principal.getLeitor().getCamadasLargura()/2;
		int nP = Principal.getLeitor().getCamadasProfundidade();
		// Holds 2*nE+1 indices: the first comes from the closed formula, then steps of 2nL+1 (odd
		// i) and nL+1 (even i) alternate. With nE=3, four width layers (nL=2) and nP=4, the first
		// is (11*3+6+2)*4 = 164, followed by 169, 172, 177, 180, 185 and 188.
		nosLaterais = new int[2*nE+1];
		for (int i = 0 ; i < nosLaterais.length ; i++){
			if (i==0)
				nosLaterais[i] = ( (4*nL+3) * nE + 3*nL + 2 ) * nP;
			else if (i%2 == 1)
				nosLaterais[i] = nosLaterais[i-1] + 2*nL+1;
			  else
				  nosLaterais[i] = nosLaterais[i-1] + nL+1;				
		}
	}
	
	public double alturaPerfil() {
		double alturaPerfil = 0;
		// Compares camadasLargura+1 node pairs, each offset by i from the first and last entries
		// of nosLaterais, and keeps the largest difference in the third coordinate; because it
		// starts at 0, it never returns a negative value.
		for (int i = 0 ; i < Principal.getLeitor().getCamadasLargura() +1 ; i++){
			alturaPerfil = Math.max(alturaPerfil, RodarPrograma.getMalha().getCoordenadasNos()[ nosLaterais[ nosLaterais.length - 1 ] + i][ 2 ] - RodarPrograma.getMalha().getCoordenadasNos()[ nosLaterais[ 0 ] + i ][ 2 ]);
		}
		return alturaPerfil;
	}

}
