/*
 * Holds fixed default material, step and mesh values set in the constructor and exposes them only
 * through getters, with no setters.
 */
package entradaSaida;

public class LeitorDeDados {
	
	private double passo, E ,ni, k, LE, atrito;
	private int numCamadasEspessura, numCamadasLargura, numCamadasProfundidade;

	public LeitorDeDados(){
		E = 10000;       // [kgf/mm^2]
		ni = 0.3;             // [-]
		k = 10;     // [kgf/mm^2]
		LE = 7;      // [kgf/mm^2]
		passo = 0.25;
		atrito = 0.3;
		numCamadasEspessura = 3;
		numCamadasLargura = 4;
		numCamadasProfundidade = 4;
		// Rounds an odd width layer count up to even, matching JanelaEntrada's configured path;
		// the default of 4 stays 4.
		if (numCamadasLargura % 2 != 0)
			numCamadasLargura++;

	}

	public double getE() {
		return E;
	}

	public double getNi() {
		return ni;
	}

	public double getK() {
		return k;
	}

	public double getLE() {
		return LE;
	}
	
	public double getPasso() {
		return passo;
	}

	public int getCamadasEspessura() {
		return numCamadasEspessura;
	}

	public int getCamadasLargura() {
		return numCamadasLargura;
	}

	public int getCamadasProfundidade() {
		return numCamadasProfundidade;
	}

	public double getAtrito() {
		return atrito;
	}

}
