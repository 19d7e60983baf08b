/*
 * Collects the roll and groove dimensions in a form beside a reference picture, and starts a run
 * from the Run > Execute menu item. Execute parses the eight text fields into this object's fields
 * and then constructs RodarPrograma. The getters then derive the geometry (flank slopes, height
 * reduction, contact arc, step count) from those parsed values, so they only mean something after
 * a successful Execute. Material, step and mesh settings come from this object's own fields once
 * Config > Parameters has been completed, and otherwise from Principal.getConfig().
 */
package entradaSaida;

import controle.Principal;
import controle.RodarPrograma;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class JanelaEntrada extends JFrame implements ActionListener {

	/**
	 * Reused by every getPontoInicial call, so all callers hold the same array and see it
	 * overwritten on the next call.
	 */
	private double[] pontoInicial = new double[3];
	private double largura; private double espessura; private double arcoDeContato; private double diametro;
	private double luz;
	
	private double larguraCanal; private double profundidadeCanal;
	private double pVertice;
	private double lVertice;
	private double atrito;
	private double E;       // [kgf/mm^2]
	private double k;       // [kgf/mm^2]
	private double LE;      // [kgf/mm^2]
	private double ni;      // [-]
	private double passo;
	private int numCamadasEspessura;
	private int numCamadasLargura;
	private int numCamadasProfundidade;
	
	private JPanel panel;
	private JLabel diametroLabel, larguraLabel, espessuraLabel, 
                      largCanalLabel, profCanalLabel, pVerticeLabel, 
	                  lVerticeLabel, luzLabel, vazioLabel, vazio1Label,avisoLabel,aviso1Label;
	private JTextField diametroField, larguraField, espessuraField,
	                  largCanalField, profCanalField, pVerticeField,
	                  lVerticeField, luzField;
	//Menu
		private JMenu fileMenu;
		private JMenu configMenu;
		private JMenuBar bar;
		private JMenuItem executarItem, sairItem, ajusteItem;
	    private static final long serialVersionUID = 1L;
	private RodarPrograma rodar;
	/**
	 * Set only at the very end of setConfig; while it is false, every material, step and mesh
	 * getter delegates to Principal.getConfig().
	 */
	private boolean config;
	private JanelaGraficaEntrada janelaGrafica;
	
public JanelaEntrada(){
	setSize(1200,400);
	
	BorderLayout layout = new BorderLayout();
	setLayout(layout);
	
	panel = new JPanel();
	
	// Twelve rows of two cells: each row is a label with its field, or two blank labels acting as
	// a spacer, and the 24 components added below fill the grid exactly.
	panel.setLayout(new GridLayout(12,2));
	
		avisoLabel = new JLabel("                   AFTER FILL ALL THE FIELDS," );
		panel.add(avisoLabel);
		
		aviso1Label= new JLabel("PRESS RUN AND EXECUTE" );
		panel.add(aviso1Label);
		
		vazioLabel = new JLabel("              ");
		panel.add(vazioLabel);
		vazio1Label = new JLabel("             ");
		panel.add(vazio1Label);
		diametroLabel = new JLabel(" Roll Diameter - diaC (mm) ");
		panel.add(diametroLabel);
		diametroField = new JTextField(5);
		panel.add(diametroField);
		vazioLabel = new JLabel("              ");
		panel.add(vazioLabel);
		vazio1Label = new JLabel("             ");
		panel.add(vazio1Label);
		larguraLabel = new JLabel(" Width of the entry flat - Wf (mm)");
		panel.add(larguraLabel);
		larguraField = new JTextField(5);
		panel.add(larguraField);
		espessuraLabel = new JLabel(" Height of the entry flat - Hf (mm) ");
		panel.add(espessuraLabel);
		espessuraField = new JTextField(5);
		panel.add(espessuraField);
		vazioLabel = new JLabel("              ");
		panel.add(vazioLabel);
		vazio1Label = new JLabel("             ");
		panel.add(vazio1Label);
		largCanalLabel = new JLabel(" Groove width - Wg (mm)");
		panel.add(largCanalLabel);
		largCanalField = new JTextField(5);
		panel.add(largCanalField);
		profCanalLabel = new JLabel(" Groove depth - Dg (mm)");
		panel.add(profCanalLabel);
		profCanalField = new JTextField(5);
		panel.add(profCanalField);
		pVerticeLabel = new JLabel(" Vertex depth - Dv (mm)");
		panel.add(pVerticeLabel);
		pVerticeField = new JTextField(5);
		panel.add(pVerticeField);
		lVerticeLabel = new JLabel(" Vertex width - Wv (mm)");
		panel.add(lVerticeLabel);
		lVerticeField = new JTextField(5);
		panel.add(lVerticeField);
		luzLabel = new JLabel( " Pass gap (mm)");
		panel.add(luzLabel);
		luzField = new JTextField(5);
		panel.add(luzField);
		
	//Menu
		fileMenu = new JMenu("Run");
		fileMenu.setMnemonic('r');
		executarItem = new JMenuItem("Execute");
		executarItem.setMnemonic('e');
		sairItem =new JMenuItem("Exit");
		sairItem.setMnemonic('x');
		fileMenu.add(executarItem);
		fileMenu.add(sairItem);
		sairItem.addActionListener(new ActionListener() {

	        public void actionPerformed(ActionEvent e) {
	            System.exit(0);
	        } 
	    });
	    
	    configMenu = new JMenu("Config");
	    configMenu.setMnemonic('c');
		ajusteItem = new JMenuItem("Parameters");
		ajusteItem.setMnemonic('p');
		configMenu.add(ajusteItem);
		ajusteItem.addActionListener(new ActionListener() {

	        public void actionPerformed(ActionEvent e) {
	            setConfig();
	        } 
	    });

	bar = new JMenuBar();
	setJMenuBar(bar);
	bar.add(fileMenu);bar.add(configMenu);
	
	// The frame itself handles Execute through actionPerformed, while Exit and Parameters use
	// their own listeners.
	executarItem.addActionListener(this);
	
    janelaGrafica = new JanelaGraficaEntrada();
	
	add(panel,BorderLayout.EAST);add(janelaGrafica,BorderLayout.CENTER);
	setVisible(true);
	
	//Quando o usuário apertar o botão de fechar a janela, a operação executada será fechar a aplicação.
	setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
}
	
	public void actionPerformed(ActionEvent e) {
		
		// All eight fields are parsed before RodarPrograma is built, so an empty field or a comma
		// decimal aborts the run with the dialog below; fields parsed before the failing one keep
		// their new values.
		try {
				setVariaveis();
				rodar = new RodarPrograma();

		} catch (NumberFormatException NumberFormatExeption) {
			 JOptionPane.showMessageDialog(this, "Use dot as decimal separator","Fill all the blanks",JOptionPane.ERROR_MESSAGE);
		}
		
	}
	
	public void setVariaveis(){

			diametro = Double.parseDouble(diametroField.getText());
			largura = Double.parseDouble(larguraField.getText());
			espessura = Double.parseDouble(espessuraField.getText());
			larguraCanal = Double.parseDouble(largCanalField.getText());
			profundidadeCanal = Double.parseDouble(profCanalField.getText());
			pVertice = Double.parseDouble(pVerticeField.getText());
			lVertice = Double.parseDouble(lVerticeField.getText());
			luz = Double.parseDouble((luzField.getText()));
						
		
	}
	
    public double getLuz() {
    	return luz;
    }

	/**
	 * Corner at minus half the width and minus half the thickness, with the contact arc from
	 * getArco as the third value; for example, Wf=20 and Hf=20 give (-10, -10, arc).
	 */
	public double[] getPontoInicial() {
		pontoInicial[0] = - largura / 2;
		pontoInicial[1] = - espessura / 2;
		pontoInicial[2] = getArco();
		return pontoInicial;
	}
	
	public double getE() {
		if (config)
			return E;
		else 
			return Principal.getConfig().getE();
	}

	public double getNi() {
		if (config)
			return ni;
		else 
			return Principal.getConfig().getNi();
	}

	public double getK() {
		if (config)
			return k;
		else 
			return Principal.getConfig().getK();
	}

	public double getLE() {
		if (config)
			return LE;
		else 
			return Principal.getConfig().getLE();
	}
	
	/**
	 * Starts from the left edge of the entry flat; with luz=2, Wf=20, Wg=30 and M0=1: xInt=-10,
	 * -10+15=5, and (2+1*5)/2 = 3.5.
	 */
	public double yInt(){
		double xInt = - largura / 2; 
		return (luz + getM0() * ( xInt + larguraCanal / 2)) / 2;
	}
	
   /**
    * With the same numbers: 3.5 - 1*(30-20)/2 = -1.5.
    */
   public double yMesaSup(){
	   return yInt() - getM0() * (larguraCanal - largura) / 2;
   }
	
	/**
	 * For example, Hf=20 and yInt()=3.5 give 20 - 7 = 13.
	 */
	public double getDeltaH(){
		return espessura - 2 * yInt();
	}
	
	/**
	 * For example, Dg=15, Dv=4, Wg=30 and Wv=8 give 11/(0.5*22) = 1; equal groove and vertex
	 * widths make the divisor zero, giving infinity or NaN.
	 */
	public double getM0(){
		return ( profundidadeCanal - pVertice) / (0.5 * (larguraCanal - lVertice));
	}
	
	/**
	 * For example, Dv=4 and Wv=8 give 4/4 = 1; JanelaSaida divides by this value in its area
	 * formula.
	 */
	public double getM1(){
		return pVertice / (0.5 * lVertice);
	}
	
	public double getPasso() {
		if (config)
			return passo;
		else 
			return Principal.getConfig().getPasso();
	}
	
	public int getCamadasEspessura() {
		if (config)
			return numCamadasEspessura;
		else 
			return Principal.getConfig().getCamadasEspessura();
	}
	
	/**
	 * Adding the remainder turns an odd count into the next even one (5 becomes 6, 4 stays 4); the
	 * delegated branch returns the config value unchanged.
	 */
	public int getCamadasLargura() {
		if (config)
			return numCamadasLargura + numCamadasLargura % 2;
		else 
			return Principal.getConfig().getCamadasLargura();
	}
	
	public int getCamadasProfundidade() {
		if (config)
			return numCamadasProfundidade;
		else 
			return Principal.getConfig().getCamadasProfundidade();
	}

	public double getLargura() {
		return largura;
	}

	public double getLarguraCanal() {
		return larguraCanal;
	}

	public double getProfundidadeCanal() {
		return profundidadeCanal;
	}

	public double getLVertice() {
		return lVertice;
	}

	public double getPVertice() {
		return pVertice;
	}

	public double getEspessura() {
		return espessura;
	}
	
	/**
	 * Also caches the result in arcoDeContato. With D=300 and getDeltaH()=13: 150*13 - 169/4 =
	 * 1907.75, whose root is about 43.68; a negative radicand gives NaN.
	 */
	public double getArco() {
		arcoDeContato = Math.sqrt( diametro/2*getDeltaH() - getDeltaH() * getDeltaH() / 4 );
		return arcoDeContato;
	}
	
	/**
	 * Fixed at 20, whatever the input.
	 */
	public int getNumVertices() {
		return 20;
	}
	
	public double getAtrito() {
		if (config)
			return atrito;
		else 
			return Principal.getConfig().getAtrito();
	}
	
	public double getDiametro() {
		return diametro;
	}
	
	/**
	 * Angle in radians whose sine is the arc over the roll radius; 43.68/150 gives about 0.296.
	 */
	public double getAnguloTotal() {
		return Math.asin(getArco()/(getDiametro()/2));
	}
	
	/**
	 * The cast truncates: 13/0.25/2 = 26.0 gives 26, and a quotient of 26.2 would also give 26.
	 */
	public int getNumDePassos() {
		return (int) (getDeltaH() / getPasso() / 2);
	}

	/**
	 * Prompts run in order with the defaults shown; config becomes true only after all nine values
	 * parse, so an exception midway leaves the earlier fields changed while the getters keep
	 * delegating.
	 */
	public void setConfig() {
		atrito = Double.parseDouble(JOptionPane.showInputDialog(this, "Friction coeficient", 0.3));
		E = Double.parseDouble(JOptionPane.showInputDialog(this, "Young modulus (kgf/mm2)", 10000));
		ni = Double.parseDouble(JOptionPane.showInputDialog(this, "Poisson coeficient", 0.3));
		k = Double.parseDouble(JOptionPane.showInputDialog(this, "Linear strain hardening modulus (kgf/mm2)", 10));
		LE = Double.parseDouble(JOptionPane.showInputDialog(this, "Yield stress (kgf/mm2)", 7));
		passo = Double.parseDouble(JOptionPane.showInputDialog(this, "Vertical displacement each step (mm)", 0.25));
		numCamadasEspessura = Integer.parseInt(JOptionPane.showInputDialog(this, "Num of layers in the mesh thickness", 3));
		numCamadasLargura = Integer.parseInt(JOptionPane.showInputDialog(this, "Num of layers in the mesh width", 4));
		numCamadasProfundidade = Integer.parseInt(JOptionPane.showInputDialog(this, "Num of layers in the mesh depth", 4));
		config = true;
	}

}
