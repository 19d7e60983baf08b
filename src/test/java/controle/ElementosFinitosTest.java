/*
 * Checks the solver's finite-element parts against known values: mesh numbering, connectivity and
 * supports for a one-element mesh, and the return of a bottom node onto the lower tool. It also
 * checks the 20-node and 8-node shape functions and their derivatives, the symmetry and rigid-body
 * null space of an element stiffness, and the material's Lamé constants. Before any test, one
 * small simulation runs through Usuario.simulacaoPequena, so the objects that Principal and
 * RodarPrograma hand out exist; all windows are closed at the end.
 */
package controle;

import static org.junit.Assert.*;

import entradaSaida.Usuario;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ElementosFinitosTest {

	/** Local coordinates of the 20 nodes, in the order of ElementoQuadratico.funcoes. */
	private static final double[][] NOS = {
			{ -1, -1, -1 }, { 0, -1, -1 }, { 1, -1, -1 }, { 1, 0, -1 }, { 1, 1, -1 }, { 0, 1, -1 }, { -1, 1, -1 }, { -1, 0, -1 },
			{ -1, -1, 0 }, { 1, -1, 0 }, { 1, 1, 0 }, { -1, 1, 0 },
			{ -1, -1, 1 }, { 0, -1, 1 }, { 1, -1, 1 }, { 1, 0, 1 }, { 1, 1, 1 }, { 0, 1, 1 }, { -1, 1, 1 }, { -1, 0, 1 } };
	/**
	 * Local coordinates of the 8 face nodes on the square [-1,1]², in the order that
	 * funcoesDeSuperficie numbers them.
	 */
	private static final double[][] NOS_FACE = {
			{ -1, -1 }, { 0, -1 }, { 1, -1 }, { 1, 0 }, { 1, 1 }, { 0, 1 }, { -1, 1 }, { -1, 0 } };

	@BeforeClass
	public static void simular() throws Exception {
		Usuario.simulacaoPequena();
	}

	@AfterClass
	public static void fechar() throws Exception {
		Usuario.fecharJanelas();
	}

	@Test
	public void malhaNumeracaoConectividadeEApoios() {
		// One element: layers 1 in thickness and depth, 2 (halved to 1) in width.
		Malha malha = new Malha();
		// With one element in every direction, the mesh is a single quadratic brick, so every node
		// belongs to that element.
		assertEquals(20, malha.getNumeroDeNos());
		assertEquals(1, malha.getNumeroDeElementos());
		// Coordinates are built first, then connectivity, then supports; the loop below checks the
		// supports against these coordinates.
		malha.determinacaoCoordenadasDosNos(true);
		malha.determinacaoDasConectividades();
		malha.nosComDeslocamentoZerado();
		// Entry k is the global number of local node k, so local node 0 at (-1,-1,-1) is global
		// node 12.
		assertArrayEquals(new int[] { 12, 13, 14, 9, 2, 1, 0, 8, 15, 16, 4, 3, 17, 18, 19, 11, 7, 6, 5, 10 },
				malha.getConectividade()[0]);
		// Local direction 3·14+2 = 44 is z of local node 14, which the connectivity maps to global
		// node 19, giving global direction 3·19+2 = 59.
		assertEquals(3 * 19 + 2, malha.getDirecoes()[0][3 * 14 + 2]);

		double arco = Principal.getLeitor().getArco();
		assertArrayEquals(new double[] { -25, arco, -10 }, malha.getCoordenadasNos()[0], 1e-12);
		assertArrayEquals(new double[] { 0, 0, 10 }, malha.getCoordenadasNos()[19], 1e-12);
		assertTrue(malha.getNoInferior()[0] && !malha.getNoSuperior()[0]);
		assertTrue(malha.getNoSuperior()[19] && !malha.getNoInferior()[19]);

		// x is held on the symmetry plane x = 0, y on the last depth plane y = 0.
		int apoios = 0;
		// Each fixed x or fixed y flag counts as one support, and z is never fixed.
		for (int no = 0; no < 20; no++) {
			double[] c = malha.getCoordenadasNos()[no];
			assertEquals("x of node " + no, c[0] == 0, malha.getFixo()[3 * no]);
			assertEquals("y of node " + no, Math.abs(c[1]) < 1e-12, malha.getFixo()[3 * no + 1]);
			assertFalse(malha.getFixo()[3 * no + 2]);
			apoios += (malha.getFixo()[3 * no] ? 1 : 0) + (malha.getFixo()[3 * no + 1] ? 1 : 0);
		}
		// The face x = 0 holds 8 of the brick's 20 nodes and the face y = 0 another 8, so there
		// are 8 + 8 = 16 flags.
		assertEquals(16, apoios);
		assertEquals(apoios, malha.getSkip().length);
	}

	@Test
	public void contatoInferiorDevolveONoAoPlano() {
		Malha malha = new Malha();
		malha.determinacaoCoordenadasDosNos(true);
		// A bottom node 0.5 under the lower tool, at y = 0 where the tool lies at z = -10, goes back
		// along its displacement onto the tool.
		double[] no = malha.getCoordenadasNos()[0];
		no[1] = 0;
		no[2] = -10.5;
		malha.primeiroContatoInferior(0, 0, -0.5, 0);
		assertArrayEquals(new double[] { -25, 0, -10 }, no, 1e-12);
	}

	@Test
	public void funcoesDeFormaEDerivadas() {
		// Shape functions depend only on the local coordinates, so any element of the run can be
		// used.
		ElementoQuadratico el = RodarPrograma.getMatriz().getElemento()[0];
		// Each N_i must be 1 at its own node and 0 at the other 19.
		for (int j = 0; j < 20; j++) {
			el.funcoes(NOS[j][0], NOS[j][1], NOS[j][2]);
			for (int i = 0; i < 20; i++)
				assertEquals("N" + i + " at node " + j, i == j ? 1 : 0, el.getN()[i], 1e-12);
		}
		for (int j = 0; j < 8; j++) {
			el.funcoesDeSuperficie(NOS_FACE[j][0], NOS_FACE[j][1]);
			for (int i = 0; i < 8; i++)
				assertEquals("nS" + i + " at node " + j, i == j ? 1 : 0, el.getnS()[i], 1e-12);
		}

		// An interior point that lies on no node and no mid-plane.
		double[] p = { 0.3, -0.6, 0.45 };
		double h = 1e-6;
		el.funcoes(p[0], p[1], p[2]);
		double soma = 0;
		for (double n : el.getN())
			soma += n;
		assertEquals(1, soma, 1e-12);
		el.derivada(p[0], p[1], p[2]);
		double[][] dN = el.getDerivada();
		// Central differences with h = 1e-6 have a truncation error near h², so the 1e-7 tolerance
		// leaves room for rounding.
		for (int d = 0; d < 3; d++) {
			double[] mais = p.clone(), menos = p.clone();
			mais[d] += h;
			menos[d] -= h;
			el.funcoes(mais[0], mais[1], mais[2]);
			double[] nMais = el.getN();
			el.funcoes(menos[0], menos[1], menos[2]);
			double[] nMenos = el.getN();
			for (int i = 0; i < 20; i++)
				assertEquals("dN" + i + "/d" + d, (nMais[i] - nMenos[i]) / (2 * h), dN[i][d], 1e-7);
		}
		el.derivadaDeSuperficie(p[0], p[1]);
		double[][] dnS = el.getdnS();
		for (int d = 0; d < 2; d++) {
			double[] mais = p.clone(), menos = p.clone();
			mais[d] += h;
			menos[d] -= h;
			el.funcoesDeSuperficie(mais[0], mais[1]);
			double[] nMais = el.getnS();
			el.funcoesDeSuperficie(menos[0], menos[1]);
			double[] nMenos = el.getnS();
			for (int i = 0; i < 8; i++)
				assertEquals("dnS" + i + "/d" + d, (nMais[i] - nMenos[i]) / (2 * h), dnS[i][d], 1e-7);
		}
	}

	@Test
	public void rigidezSimetricaSemForcaEmMovimentoRigido() {
		ElementoQuadratico el = RodarPrograma.getMatriz().getElemento()[0];
		el.zeragemDasForcas();
		// Forces are zeroed before K is assembled from the element's current vertices.
		el.MatrizK();
		double[][] k = el.getMatrizK();
		double maior = 0;
		for (double[] linha : k)
			for (double v : linha)
				maior = Math.max(maior, Math.abs(v));
		// The largest entry sets the scale for the symmetry and force tolerances.
		assertTrue(maior > 0);
		for (int i = 0; i < 60; i++)
			for (int j = 0; j < 60; j++)
				assertEquals(k[i][j], k[j][i], 1e-9 * maior);

		double[][] x = el.getVertices();
		// Rows 0 to 2 hold unit translations and row 3 a small rotation; each row has 60 entries,
		// 20 nodes times 3 directions.
		double[][] movimentos = new double[4][60];
		for (int no = 0; no < 20; no++) {
			for (int d = 0; d < 3; d++)
				movimentos[d][3 * no + d] = 1;
			// A small rotation about z: u = -y, v = x.
			movimentos[3][3 * no] = -x[no][1];
			movimentos[3][3 * no + 1] = x[no][0];
		}
		for (double[] u : movimentos)
			for (int i = 0; i < 60; i++) {
				double f = 0;
				for (int j = 0; j < 60; j++)
					f += k[i][j] * u[j];
				// K times a rigid motion must give no force; the tolerance covers a sum of 60
				// products.
				assertEquals(0, f, 1e-8 * maior * 60);
			}
	}

	@Test
	public void materialConstantesDeLame() {
		// Defaults E = 10000 and ni = 0.3.
		Material material = new Material();
		// λ = Eν/((1+ν)(1−2ν)) = 10000·0.3/(1.3·0.4) ≈ 5769, and μ = E/(2(1+ν)) = 10000/2.6 ≈
		// 3846.
		assertEquals(10000 * 0.3 / (1.3 * 0.4), material.getLambda(), 1e-9);
		assertEquals(10000 / 2.6, material.getMu(), 1e-9);
		material.matrizElastica();
		double l = material.getLambda(), m = material.getMu();
		double[] sigma = material.getTensaoElastica(new double[] { 1e-3, 0, 0, 0, 0, 2e-3 });
		// The sixth strain 2e-3 gives the stress 2μ·2e-3, so shear is given as a tensor strain and
		// not as twice that value.
		assertArrayEquals(new double[] { (l + 2 * m) * 1e-3, l * 1e-3, l * 1e-3, 0, 0, 2 * m * 2e-3 }, sigma, 1e-9);
	}
}
