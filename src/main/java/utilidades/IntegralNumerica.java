/*
 * Builds Gauss quadrature points and weights on [-1,1] per axis, with the constructor choosing the
 * rule from dim: 4 gives a 14-point rule, 3 a 3×3×3 grid, 2 a 2×2×2 grid, 1 a single midpoint, and
 * any other value a planar 3×3 grid. Each integral method fills dim1, dim2, dim3 and peso at
 * matching indices, and the getters return those arrays themselves, so a caller's writes change
 * the rule.
 */
package utilidades;

public class IntegralNumerica {
	private double ptInt3[] = new double[3], peso3[] = new double[3],
			ptInt2[] = new double[2], peso2[] = new double[2],
			dim1[], dim2[], dim3[], peso[], ptInt1, peso1;

	public IntegralNumerica(int dim) {
		// Pontos e pesos de Gauss com 3 pontos por direção
		this.ptInt3[0] = -Math.sqrt(0.6);
		this.ptInt3[1] = 0;
		this.ptInt3[2] = -this.ptInt3[0];
		this.peso3[0] = 5d / 9d;
		this.peso3[1] = 8d / 9d;
		this.peso3[2] = 5d / 9d;
		// Pontos e pesos de Gauss com 2 pontos por direção
		this.ptInt2[0] = -1d / Math.sqrt(3);
		this.ptInt2[1] = 1d / Math.sqrt(3);
		this.peso2[0] = 1;
		this.peso2[1] = 1;
		
		this.ptInt1 = 0d;
		this.peso1 = 2d;
		
		if(dim == 4) {
			this.dim1 = new double[14];
			this.dim2 = new double[14];
			this.dim3 = new double[14];
			this.peso = new double[14];
			this.integral14();
		}else if (dim == 3) {
			this.dim1 = new double[27];
			this.dim2 = new double[27];
			this.dim3 = new double[27];
			this.peso = new double[27];
			this.integral3D();
		} else if (dim == 2) {
			this.dim1 = new double[8];
			this.dim2 = new double[8];
			this.dim3 = new double[8];
			this.peso = new double[8];
			this.integral2D();
		} else if (dim == 1) {
			this.dim1 = new double[1];
			this.dim2 = new double[1];
			this.dim3 = new double[1];
			this.peso = new double[1];
			this.integral1D();
		} else {
			// dim3 stays unset here, so getDim3 returns null for the planar rule.
			this.dim1 = new double[9];
			this.dim2 = new double[9];
			this.peso = new double[9];
			this.integral0D();
		}		
	}

	public void integral0D() {
		int i = 0;

		// The index runs as 3j + k, with dim2 varying fastest.
		for (int j = 0; j < 3; j++) {
			for (int k = 0; k < 3; k++) {
				this.dim1[i] = this.ptInt3[j];
				this.dim2[i] = this.ptInt3[k];
				this.peso[i] = this.peso3[j] * this.peso3[k];
				i++;
			}
		}
	}

	public void integral1D() {
		this.dim1[0] = this.ptInt1;
		this.dim2[0] = this.ptInt1;
		this.dim3[0] = this.ptInt1;
		// Weight 2 per axis is the interval length, so the single point carries the whole cube
		// volume 8.
		this.peso[0] = this.peso1 * this.peso1 * this.peso1;
	}

	public void integral2D() {
		int i = 0;

		// Each of the 8 points has weight 1, so the weights sum to the cube volume 8.
		for (int j = 0; j < 2; j++) {
			for (int k = 0; k < 2; k++) {
				for (int l = 0; l < 2; l++) {
					this.dim1[i] = this.ptInt2[j];
					this.dim2[i] = this.ptInt2[k];
					this.dim3[i] = this.ptInt2[l];
					this.peso[i] = this.peso2[j] * this.peso2[k] * this.peso2[l];
					i++;
				}
			}
		}
	}

	public void integral3D() {
		int i = 0;

		// The index is 9j + 3k + l with dim3 fastest; i = 13 is the centre, with weight (8/9)^3 =
		// 512/729, and the 27 weights sum to 8.
		for (int j = 0; j < 3; j++) {
			for (int k = 0; k < 3; k++) {
				for (int l = 0; l < 3; l++) {
					this.dim1[i] = this.ptInt3[j]; 
					this.dim2[i] = this.ptInt3[k];
					this.dim3[i] = this.ptInt3[l];
					this.peso[i] = this.peso3[j] * this.peso3[k] * this.peso3[l];
					i++;
				}
			}
		}
	}
	
	public void integral14() {
		// Eight corner points at (±x1, ±x1, ±x1) share the first weight and six axis points at ±x2
		// share the second; 8·0.33518 + 6·0.88643 ≈ 8, the cube volume.
		double x1 = 0.7587869106393281, x2 = 0.7958224257542215;
		for(int k = 0; k < 14; k++) {
			if(k < 8) {
				this.peso[k] = 0.3351800554016621;
			} else {
				this.peso[k] = 0.8864265927977839;
			}
		}
				
		this.dim1[0] = -x1;
		this.dim2[0] = -x1;
		this.dim3[0] = -x1;
		
		this.dim1[1] = x1;
		this.dim2[1] = -x1;
		this.dim3[1] = -x1;
		
		this.dim1[2] = -x1;
		this.dim2[2] = x1;
		this.dim3[2] = -x1;
		
		this.dim1[3] = -x1;
		this.dim2[3] = -x1;
		this.dim3[3] = x1;
		
		this.dim1[4] = x1;
		this.dim2[4] = x1;
		this.dim3[4] = -x1;
		
		this.dim1[5] = -x1;
		this.dim2[5] = x1;
		this.dim3[5] = x1;
		
		this.dim1[6] = x1;
		this.dim2[6] = -x1;
		this.dim3[6] = x1;
		
		this.dim1[7] = x1;
		this.dim2[7] = x1;
		this.dim3[7] = x1;
		
		this.dim1[8] = -x2;
		this.dim2[8] = 0d;
		this.dim3[8] = 0d;
		
		this.dim1[9] = x2;
		this.dim2[9] = 0d;
		this.dim3[9] = 0d;
		
		this.dim1[10] = 0d;
		this.dim2[10] = -x2;
		this.dim3[10] = 0d;
		
		this.dim1[11] = 0d;
		this.dim2[11] = x2;
		this.dim3[11] = 0d;
		
		this.dim1[12] = 0d;
		this.dim2[12] = 0d;
		this.dim3[12] = -x2;
		
		this.dim1[13] = 0d;
		this.dim2[13] = 0d;
		this.dim3[13] = x2;
	}

	public double[] getDim1() {
		return this.dim1;
	}

	public double[] getDim2() {
		return this.dim2;
	}

	public double[] getDim3() {
		return this.dim3;
	}

	public double[] getPeso() {
		return this.peso;
	}
}
