/*
 * Program entry point: main constructs an instance whose constructor creates the data reader and
 * the input window and stores them in static fields. Other classes reach them through static
 * getters; Matrizes reads the depth layer count and the friction from the window that getLeitor
 * returns.
 */
package controle;

import entradaSaida.JanelaEntrada;
import entradaSaida.LeitorDeDados;

import resultados.Coeficientes;

public class Principal {
	private static LeitorDeDados config;
	private static Coeficientes deslocamentos;
	private static Material material;
	private static DeformacaoPlastica alongamento;
	private static Malha malha;
	private static Matrizes matriz;
	private static JanelaEntrada entrada;

	public static void main(String[] args) {
		new Principal();		
	}
	
	public Principal(){
		config=new LeitorDeDados();
		entrada = new JanelaEntrada();
	}
	
	public static JanelaEntrada getLeitor(){
		return entrada;
	}

	public static Coeficientes getSolucao(){
		return deslocamentos;
	}
	
	public static Material getMaterial(){
		return material;
	}
	
	public static DeformacaoPlastica getDeformacaoPlastica(){
		return alongamento;
	}
	
	public static Malha getMalha(){
		return malha;
	}
	
	public static Matrizes getMatriz(){
		return matriz;
	}

	public static LeitorDeDados getConfig() {
		return config;
	}
}
