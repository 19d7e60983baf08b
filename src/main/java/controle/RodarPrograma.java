/*
 * Creates the shared mesh, material, matrix system and plastic-deformation objects in static
 * fields, which other classes reach through static getters.
 */
package controle;

import resultados.Coeficientes;

public class RodarPrograma {
	private static Malha malha;
	private static Material material;
	private static Matrizes matriz;
	private static DeformacaoPlastica alongamento;
	private static Coeficientes deslocamentos;
	
	public RodarPrograma(){
		// Malha must come first because the field initializers of Matrizes read it through
		// getMalha(). Each new instance replaces the shared objects.
		malha=new Malha();
		material=new Material();
		material.matrizElastica();
		matriz=new Matrizes();
		alongamento=new DeformacaoPlastica();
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
}
