/*
 * Checks the quadrature rules of IntegralNumerica. Each rule sums its weights times a monomial at
 * its points, and the sum is compared with the exact integral over the cube [-1,1]³, or over the
 * square [-1,1]² for the face rule.
 */
package utilidades;

import static org.junit.Assert.*;

import org.junit.Test;

public class IntegralNumericaTest {

	/**
	 * The face rule has no third coordinate (getDim3 is null), so its z factor is 1.
	 */
	private static double integrar(IntegralNumerica regra, int px, int py, int pz) {
		double soma = 0;
		for (int i = 0; i < regra.getPeso().length; i++)
			soma += regra.getPeso()[i] * Math.pow(regra.getDim1()[i], px) * Math.pow(regra.getDim2()[i], py)
					* (regra.getDim3() == null ? 1 : Math.pow(regra.getDim3()[i], pz));
		return soma;
	}

	@Test
	public void regrasIntegramPolinomiosExatamente() {
		// The constructor argument picks the rule: 3 gives 27 points, 4 gives 14, 2 gives 8 and 0
		// gives the 9-point face rule.
		IntegralNumerica r27 = new IntegralNumerica(3), r14 = new IntegralNumerica(4), r8 = new IntegralNumerica(2),
				r1 = new IntegralNumerica(1), face = new IntegralNumerica(0);
		assertEquals(27, r27.getPeso().length);
		assertEquals(14, r14.getPeso().length);
		assertEquals(8, r8.getPeso().length);
		assertEquals(9, face.getPeso().length);
		for (IntegralNumerica r : new IntegralNumerica[] { r27, r14, r8, r1 })
			assertEquals(8, integrar(r, 0, 0, 0), 1e-12);
		assertEquals(4, integrar(face, 0, 0, 0), 1e-12);

		// Over [-1,1]³: x⁴ gives 8/5 and x²y²z² gives 8/27; odd powers give 0. Over the square, x⁴ gives 4/5.
		for (IntegralNumerica r : new IntegralNumerica[] { r27, r14, r8 })
			for (int d = 0; d < 3; d++) {
				assertEquals(0, integrar(r, d == 0 ? 1 : 0, d == 1 ? 1 : 0, d == 2 ? 1 : 0), 1e-12);
				// The 8-point rule is left out for fourth powers and is checked only up to y²,
				// which gives 8/3.
				if (r != r8)
					assertEquals(8 / 5.0, integrar(r, d == 0 ? 4 : 0, d == 1 ? 4 : 0, d == 2 ? 4 : 0), 1e-12);
			}
		assertEquals(8 / 27.0, integrar(r27, 2, 2, 2), 1e-12);
		assertEquals(8 / 9.0, integrar(r14, 2, 2, 0), 1e-12);
		assertEquals(8 / 3.0, integrar(r8, 0, 2, 0), 1e-12);
		assertEquals(2 / 5.0 * 2, integrar(face, 4, 0, 0), 1e-12);
	}
}
