package resultados;

import static org.junit.Assert.*;

import controle.RodarPrograma;
import entradaSaida.Usuario;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ResultadosTest {

	@BeforeClass
	public static void simular() throws Exception {
		// Tensoes reads the material and mesh of a run; yield stress 7 and hardening 10.
		Usuario.simulacaoPequena();
	}

	@AfterClass
	public static void fechar() throws Exception {
		Usuario.fecharJanelas();
	}

	@Test
	public void coeficientesResolvemSistema() {
		double[][] k = { { 4, 1, 2 }, { 2, 5, 1 }, { 1, 3, 6 } };
		double[] v = { 12, 15, 25 };
		Coeficientes c = new Coeficientes(k, v);
		c.solucao();
		assertArrayEquals(new double[] { 1, 2, 3 }, c.getX(), 1e-12);
		// The caller's arrays are left alone.
		assertArrayEquals(new double[] { 4, 1, 2 }, k[0], 0);
		assertArrayEquals(new double[] { 12, 15, 25 }, v, 0);

		// A zero pivot gives 999 instead of a division.
		Coeficientes singular = new Coeficientes(new double[][] { { 2, 0 }, { 0, 0 } }, new double[] { 4, 1 });
		singular.solucao();
		assertArrayEquals(new double[] { 2, 999 }, singular.getX(), 0);
	}

	@Test
	public void novoLadoDireitoUsaAMatrizJaReduzida() {
		// The last step's reduced matrix, folded by the linked directions, is not symmetric.
		double[][] k = RodarPrograma.getMatriz().getMatrizK();
		double[] f = new double[k.length];
		for (int i = 0; i < f.length; i++)
			f[i] = i + 1;
		Coeficientes direto = new Coeficientes(k, f);
		direto.solucao();
		assertArrayEquals(direto.getX(), new Coeficientes(f).getX(), 1e-9);
	}

	@Test
	public void tensoesVonMisesELimiteDeEscoamento() {
		Tensoes t = new Tensoes(0);
		assertEquals(100, t.tensaoDeVonMises(new double[] { 100, 0, 0, 0, 0, 0 }), 1e-6);
		assertEquals(Math.sqrt(3) * 10, t.tensaoDeVonMises(new double[] { 0, 0, 0, 0, 10, 0 }), 1e-6);
		assertEquals(0, t.tensaoDeVonMises(new double[] { 50, 50, 50, 0, 0, 0 }), 1e-6);

		assertEquals(7, t.limiarDePlasticidade(0), 0);
		assertEquals(7.02, t.limiarDePlasticidade(0.002), 1e-12);

		// Deviator of a uniaxial stress (2/3, -1/3, -1/3)σ, scaled by 3/(2σ).
		t.calculoDoGradienteDeTensoes(new double[] { 100, 0, 0, 0, 0, 0 });
		assertArrayEquals(new double[] { 1, -0.5, -0.5, 0, 0, 0 }, t.getDerivadaF(), 1e-6);
		t.calculoDoGradienteDeTensoes(new double[] { 0, 0, 0, 10, 0, 0 });
		assertEquals(Math.sqrt(3), t.getDerivadaF()[3], 1e-6);
	}
}
