/*
 * Solves a dense linear system by Gaussian elimination without pivoting plus back substitution,
 * then spreads the solution over all nodal degrees of freedom. One constructor copies K and V for
 * solucao to reduce; the other applies the matrix already reduced by the plastic-deformation
 * solver to a new right-hand side.
 */
package resultados;

import controle.RodarPrograma;

public class Coeficientes {
	private double A[][], B[], X[];
	
	/**
	 * Copies only the leading V.length rows and columns of K, so later elimination works on
	 * private arrays and never alters the caller's K or V.
	 */
	public Coeficientes (double K[][], double V[]) {
		this.A = new double[V.length][V.length];
		this.B = new double[V.length];
		for(int i = 0; i < V.length; i++) {
			for(int j = 0; j < V.length; j++) {
				this.A[i][j] = K[i][j];
			}
			this.B[i] = V[i];
		}
	}
	
	public Coeficientes (double f[]) {

		this.B = new double[f.length];
		
		for(int i = 0; i < f.length; i++) {
			this.B[i] = f[i];			
		}
		// Eliminates B alone: solucao leaves each A[i][k] below the diagonal holding its value at
		// step k, so A[i][k]/A[k][k] reproduces that step's multiplier.
		for(int k = 0; k < this.B.length; k++) {
			for(int i = k + 1; i < this.B.length; i++) {
				this.B[i] = B[i] - (this.B[k] / RodarPrograma.getDeformacaoPlastica().getSolucao().getA()[k][k] * RodarPrograma.getDeformacaoPlastica().getSolucao().getA()[i][k]);
			}
		}
		this.deBaixoParaCima(RodarPrograma.getDeformacaoPlastica().getSolucao().getA());
	}
	
	public void solucao() {	
		// Example: A=[[2,1],[4,3]], B=[3,7]; step k=0 makes A[1][1]=1 and B[1]=1, and back
		// substitution then gives X=[1,1].
		for(int k = 0; k < this.A.length; k++) {
			for(int i = k + 1; i < this.A.length; i++) {
				for(int j = k + 1; j < this.A.length; j++) {
					this.A[i][j] = this.A[i][j] - (this.A[k][j] / this.A[k][k] * this.A[i][k]);
				}
				this.B[i] = this.B[i] - (this.B[k] / this.A[k][k] * this.A[i][k]);
			}
		}
		this.deBaixoParaCima(this.A);
	}
	
	public void deBaixoParaCima(double Mat[][]) {
		
		this.X = new double[Mat.length];		

		for(int i = (Mat.length - 1); i >= 0; i--) {
			double sum = 0;
			for(int j = Mat.length - 1; j > i; j--) {
				sum += Mat[i][j] * this.X[j];
			}
			// A zero pivot yields 999 for that unknown instead of a division.
			if(Mat[i][i] != 0) {
				this.X[i] = (this.B[i] - sum) / (Mat[i][i]);
			} else {
				this.X[i] = 999;
			}
		}
	}
	
	public double[] getX() {
		return this.X;
	}
	
	public double[] getXCompleto() {		
		// l counts skip entries matched so far, so a free index i reads X[i - l]; with skip={1},
		// index 2 reads X[1].
		int l = 0;
		double XCompleto[] = new double[3 * RodarPrograma.getMalha().getNumeroDeNos()];
		
		for(int i = 0; i < XCompleto.length; i++) {
			for(int k = 0; k < RodarPrograma.getMatriz().getSkip().length; k++) {				
				if(i == RodarPrograma.getMatriz().getSkip()[k]) {					
					l++;
					if(RodarPrograma.getMalha().getFixo()[i]) {		
						XCompleto[i] = RodarPrograma.getMalha().getDeslocamentoFixo()[i];
						break;
					} else if(RodarPrograma.getMalha().getLigado()[i]) {
												
						if(RodarPrograma.getMalha().getFixo()[i - 1]) {
							XCompleto[i] = RodarPrograma.getMalha().getDeslocamentoFixo()[i] + (RodarPrograma.getMalha().getM(i) * XCompleto[i - 2]);
							break;
						} else {
							XCompleto[i] = RodarPrograma.getMalha().getDeslocamentoFixo()[i] + (RodarPrograma.getMalha().getTangente() * XCompleto[i - 1]) + (RodarPrograma.getMalha().getM(i) * XCompleto[i - 2]);
							break;
						}
						
					}
					
					
				} else {
					if((i - l) < this.X.length) {
						XCompleto[i] = this.X[i - l];
					}
				}
			}
		}
		return XCompleto;
	}

	
	public double[][] getA() {
		return this.A;
	}
	public double[] getB() {
		return this.B;
	}
}
