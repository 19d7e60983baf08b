/*
 * Corrects the stress at one Gauss point of one element for von Mises plasticity with linear
 * hardening. tensaoCorrigida adds the elastic increment from the element's strain to the
 * accumulated stress. At or above yield, calculoDoExcessoDeTensao cuts the strain increment to its
 * part beyond yield, and correcaoDaTensao returns the deviator to the yield surface and restores
 * the mean stress. Helpers overwrite the shared scratch fields Dev, derivadaF and sigmaVonMises,
 * so each reads what the previous call left.
 */
package resultados;

import controle.Principal;
import controle.RodarPrograma;

public class Tensoes {
	private double sigmaElastico[], Dev[], derivadaF[], tensorDefPlastica[],
			deformacaoTotal[], sigmaCorrigido[][], defPlastica[][],
			sigmaVonMises, fracaoPlastica, LE, mu, k;
	/**
	 * Approximations of √2 and √(3/2) used by the von Mises formulas.
	 */
	private final double raizDe2, raizDe3Meios;
	private int nSub, iEl;

	public Tensoes(int elemento) {
		this.iEl = elemento;
		this.raizDe2 = 1.414213562;
		this.raizDe3Meios = 1.224744871;
		this.LE = RodarPrograma.getMaterial().getLE();
		this.mu = RodarPrograma.getMaterial().getMu();
		this.k = Principal.getLeitor().getK();
		this.sigmaElastico = new double[6];
		this.sigmaCorrigido = new double[27][6];
		this.deformacaoTotal = new double[6];

		for (int g = 0; g < 27; g++) {			
			for(int s = 0; s < 6; s++) {
				this.sigmaCorrigido[g][s] = 0.0;
			}
		}
		for (int s = 0; s < 6; s++) {
			this.deformacaoTotal[s] = 0.0;
		}
		this.tensorDefPlastica = new double[6];
		// Holds a per-instance copy of accumulated plastic strain for every element, though only
		// row iEl is read or written here.
		this.defPlastica = new double[RodarPrograma.getMalha().getNumeroDeElementos()][27];
	}

	public void tensaoCorrigida(int g) {

		for (int i = 0; i < 6; i++) {
			this.deformacaoTotal[i] = RodarPrograma.getMatriz().getElemento()[iEl].getDeformacaoElemento()[i];
		}

		this.sigmaElastico = RodarPrograma.getMaterial()
				.getTensaoElastica(this.deformacaoTotal);

		this.defPlastica[iEl][g] = RodarPrograma.getDeformacaoPlastica()
				.getDefPlasticaAcum()[iEl][g];

		for (int i = 0; i < this.sigmaElastico.length; i++) {
			this.sigmaCorrigido[g][i] = 
					RodarPrograma.getDeformacaoPlastica()
					.getTensaoAcumulada()[iEl][g][i] + this.sigmaElastico[i];
		}

		// Below yield, sigmaCorrigido[g] keeps the elastic trial stress.
		if (this.tensaoDeVonMises(this.sigmaCorrigido[g]) >= 
				this.limiarDePlasticidade(this.defPlastica[iEl][g])) {
			this.calculoDoExcessoDeTensao(g);
			this.correcaoDaTensao(g);
		}
	}

	public void calculoDoExcessoDeTensao(int g) {
		// Linear interpolation on von Mises stress: with trial 300, yield 260 and accumulated 200,
		// the fraction beyond yield is 40/100 = 0.4.
		this.fracaoPlastica = 
				(this.tensaoDeVonMises(this.sigmaCorrigido[g]) - 
				this.limiarDePlasticidade(this.defPlastica[iEl][g])) / 
				(this.tensaoDeVonMises(this.sigmaCorrigido[g]) - 
				this.tensaoDeVonMises(RodarPrograma.getDeformacaoPlastica()
						.getTensaoAcumulada()[iEl][g]));

		this.refinoDoCalculoDoExcessoDeTensao(g);

		
		this.calculoDaTensaoPreEscoamento(g);
		
		for (int i = 0; i < 6; i++) {
			// Keeps only the strain increment beyond yield, which correcaoDaTensao then treats as
			// elastoplastic.
			this.deformacaoTotal[i] *= this.fracaoPlastica;
		}

	}

	public void refinoDoCalculoDoExcessoDeTensao(int g) {
		// One Newton step: evaluates the yield function at the stress built from the current
		// fraction and shifts the fraction by f over the gradient projected on the elastic
		// increment.
		this.calculoDaTensaoPreEscoamento(g);
		double f = this.tensaoDeVonMises(this.sigmaCorrigido[g]) - 
				this.limiarDePlasticidade(this.defPlastica[iEl][g]), aux = 0.0;
		this.calculoDoGradienteDeTensoes(this.sigmaCorrigido[g]);

		for (int i = 0; i < 6; i++) {
			aux += this.derivadaF[i] * this.sigmaElastico[i];
		}

		this.fracaoPlastica += f / aux;
	}

	public void calculoDaTensaoPreEscoamento(int g) {
		for (int i = 0; i < 6; i++) {
			// Stress at the onset of yield: accumulated stress plus the elastic part (1 -
			// fraction) of the increment.
			this.sigmaCorrigido[g][i] = 
					RodarPrograma.getDeformacaoPlastica()
					.getTensaoAcumulada()[this.iEl][g][i] + ((1 - this.fracaoPlastica) * this.sigmaElastico[i]);
		}
	}

	public void correcaoDaTensao(int g) {
		double[] s0;
		double tracoTensoes = this.determinacaoDoTensorDesviador(this.sigmaCorrigido[g]);
		// s0 keeps the stress deviator because the next determinacaoDoTensorDesviador call
		// assigns a new Dev array rather than overwriting this one.
		s0 = this.Dev;
		// Define s
		double s[] = new double[6];		
		// Overwrites Dev with the deviatoric strain increment and returns its trace for the
		// volumetric update.
		double tracoDeformacoes = 
				this.determinacaoDoTensorDesviador(this.deformacaoTotal);
		
		for (int i = 0; i < 6; i++) {
			s[i] = s0[i] + 2 * this.mu * this.Dev[i];
		}
		// √(3/2)·|s| is the trial von Mises stress; its excess over the current yield limit is
		// divided by k + 3μ.
		double dEpsilonPlastica = 
				(this.raizDe3Meios * this.normaVetor(s) - this.LE - 
						this.k * this.defPlastica[iEl][g]) / (this.k + 3 * this.mu);
		this.defPlastica[iEl][g] += dEpsilonPlastica;

		// Define s1
		double s1[] = new double[6];
		for (int i = 0; i < 6; i++) {			
			// Scales s back radially by 1 + 3μΔε/σy, using the yield limit already raised by
			// dEpsilonPlastica.
			s1[i] = s[i] / 
					(1 + ((3 * this.mu * dEpsilonPlastica) / this.limiarDePlasticidade(this.defPlastica[iEl][g])));
		}
		
		// E/(3(1 - 2ν)) is the bulk modulus, so this is the mean-stress change from the volumetric
		// strain increment.
		double deltaSigmaM = 
				(Principal.getLeitor().getE() / (1 - 2 * Principal.getLeitor().getNi())) * tracoDeformacoes / 3;
		for (int i = 0; i < 6; i++) {
			if (i < 3) {
				sigmaCorrigido[g][i] = s1[i] + tracoTensoes / 3 + deltaSigmaM;
			} else {
				sigmaCorrigido[g][i] = s1[i];
			}
		}
	}

	public double determinacaoDoTensorDesviador(double sigma[]) {

		this.Dev = new double[6];

		double traco = sigma[0] + sigma[1] + sigma[2];

		this.Dev[0] = sigma[0] - (traco / 3);
		this.Dev[1] = sigma[1] - (traco / 3);
		this.Dev[2] = sigma[2] - (traco / 3);
		this.Dev[3] = sigma[3];
		this.Dev[4] = sigma[4];
		this.Dev[5] = sigma[5];

		return traco;
	}

	/**
	 * Gradient 3s/(2σvm) of the von Mises stress, with shear terms doubled for the six-component
	 * storage; it reads Dev, so it must follow determinacaoDoTensorDesviador.
	 */
	public void calculoDoGradienteDeTensoes(double sigma[]) {

		double aux;

		this.determinacaoDoTensorDesviador(sigma);

		this.derivadaF = new double[6];

		aux = 3 / (2 * this.tensaoDeVonMises(sigma));

		this.derivadaF[0] = aux * this.Dev[0];
		this.derivadaF[1] = aux * this.Dev[1];
		this.derivadaF[2] = aux * this.Dev[2];
		this.derivadaF[3] = aux * 2 * this.Dev[3];
		this.derivadaF[4] = aux * 2 * this.Dev[4];
		this.derivadaF[5] = aux * 2 * this.Dev[5];
	}

	public double deformacaoPlasticaEquivalente(double tDP[]) {
		double soma = 0;

		for (int i = 0; i < 6; i++) {

			soma += (tDP[i] * tDP[i]);
		}

		return Math.sqrt((2d / 3d) * soma);
	}

	public double tensaoDeVonMises(double tensao[]) {
		double quadDS1 = Math.pow((tensao[0] - tensao[1]), 2), quadDS2 = Math
				.pow((tensao[0] - tensao[2]), 2), quadDS3 = Math.pow((tensao[1] - tensao[2]), 2), quadS4 = Math
				.pow(tensao[3], 2), quadS5 = Math.pow(tensao[4], 2), quadS6 = Math
				.pow(tensao[5], 2);

		// Uniaxial [σ,0,0,0,0,0] gives σ and pure shear τ gives √3·τ; the result is also left in
		// sigmaVonMises.
		this.sigmaVonMises = (1 / this.raizDe2)
				* Math.sqrt((quadDS1 + quadDS2 + quadDS3 + 
						(6 * (quadS4 + quadS5 + quadS6))));

		return this.sigmaVonMises;
	}

	public double limiarDePlasticidade(double defPlastica) {
		// Yield limit LE + k·ε_p, e.g. LE=250, k=1000, ε_p=0.01 gives 260; the zero branch returns
		// what the formula would.
		if (defPlastica == 0) {

			return this.LE;
		} else {


			return (this.LE + this.k * defPlastica);
		}
	}
	
	public double normaVetor(double v[]) {
		double norma2 = 0;
		
		// Each shear term stands twice in the symmetric tensor.
		for(int i = 0; i < 6; i++) {
			norma2 += (i < 3 ? 1 : 2) * (v[i] * v[i]);
		}
		
		return Math.sqrt(norma2);
	}

	public double getFracaoPlastica() {
		return this.fracaoPlastica;
	}

	public double getSubIntervalos() {
		return this.nSub;
	}

	public double getTangente() {
		return this.k;
	}

	public double[][] getDeformacaoPlastica() {
		return this.defPlastica;
	}

	public double[] getDerivadaF() {
		return this.derivadaF;
	}

	public double[] getTensorDeformacaoPlastica() {
		return this.tensorDefPlastica;
	}

	public double[][] getTensaoCorrigida() {
		return this.sigmaCorrigido;
	}
}
