/*
 * Drives the input window as a user would, through Usuario. It checks the fields and menus, the
 * single warning when the groove picture is missing, full runs with their results and the shape
 * picture they choose, the error for an empty field, and the Parameters dialogs and their cancel.
 * It also checks the pass geometry that setVariaveis computes. Each test starts the program again
 * with iniciar, and the @After method disposes every window, so the next test's dialog and window
 * searches find only its own.
 */
package entradaSaida;

import static entradaSaida.Usuario.*;
import static org.junit.Assert.*;

import controle.Malha;
import controle.Principal;
import controle.RodarPrograma;

import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

public class JanelaEntradaTest {

	@After
	public void fechar() throws Exception {
		// Leftover windows would otherwise be found by the Window.getWindows searches of the next
		// test.
		fecharJanelas();
	}

	@Test
	public void iniciarMostraCamposEMenus() {
		JanelaEntrada janela = iniciar();
		assertTrue(janela.isShowing());
		// One field for each of the eight GEOMETRIA values.
		assertEquals(8, componentes(janela.getContentPane(), JTextField.class).size());
		assertEquals("Run", janela.getJMenuBar().getMenu(0).getText());
		assertEquals("Config", janela.getJMenuBar().getMenu(1).getText());
		List<JMenuItem> itens = componentes(janela.getJMenuBar(), JMenuItem.class);
		assertTrue(itens.stream().anyMatch(i -> i.getText().equals("Execute")));
		assertTrue(itens.stream().anyMatch(i -> i.getText().equals("Exit")));
		assertTrue(itens.stream().anyMatch(i -> i.getText().equals("Parameters")));
	}

	@Test
	public void figuraAusenteAvisaUmaSoVez() throws Exception {
		// The picture is moved into target and restored in the finally block, so later tests still
		// find it.
		File figura = new File("angleGroove.jpg"), guardada = new File("target/angleGroove.jpg");
		assertTrue(figura.renameTo(guardada));
		try {
			JanelaEntrada janela = iniciar();
			// The first paint without the picture warns in a dialog, which must be dismissed
			// before the window goes on.
			apertar(esperarDialogo(), "OptionPane.okButtonText");
			// The picture is still missing at the next repaint, but the panel has told it once.
			SwingUtilities.invokeLater(() -> janela.paint(janela.getGraphics()));
			// The empty task returns only after the queued repaint has run.
			SwingUtilities.invokeAndWait(() -> { });
			for (Window w : Window.getWindows())
				assertFalse(w instanceof JDialog && w.isShowing());
		} finally {
			assertTrue(guardada.renameTo(figura));
		}
	}

	@Test
	public void executarMostraProgressoEResultados() throws Exception {
		JanelaEntrada janela = iniciar();
		preencher(janela, GEOMETRIA);
		JanelaSaida saida = executar(janela);
		// Results are read from the output fields in component order.
		assertArrayEquals(new String[] { "53.1", "16.5", "745" }, resultados(saida));
		// 53.1 is narrower than the 60 mm groove, so the second shape picture is shown.
		assertEquals(1, componentes(saida.getContentPane(), JanelaGrafica2Saida.class).size());
		// The loop keeps the bar of the last showing frame that has one.
		JProgressBar barra = null;
		for (Window w : Window.getWindows())
			if (w instanceof JFrame && w.isShowing() && !componentes((JFrame) w, JProgressBar.class).isEmpty())
				barra = componentes((JFrame) w, JProgressBar.class).get(0);
		assertEquals(1, barra.getPercentComplete(), 0);
		// The progress of the step before the last leaves the bar short of full.
		int passos = janela.getNumDePassos();
		// With 22 steps, the event carries 100·21/22 = 95 in integer division.
		SwingUtilities.invokeAndWait(() -> RodarPrograma.getDeformacaoPlastica()
				.propertyChange(new PropertyChangeEvent(this, "progress", 100, 100 * (passos - 1) / passos)));
		assertTrue(barra.getPercentComplete() < 1);

		// A 58 mm bar leaves the rolls wider than the 60 mm groove: the first shape picture.
		preencher(janela, "300", "58", "20", "60", "20", "5", "30", "4");
		saida = executar(janela);
		assertArrayEquals(new String[] { "61.9", "15.4", "772" }, resultados(saida));
		assertEquals(1, componentes(saida.getContentPane(), JanelaGraficaSaida.class).size());
	}

	@Test
	public void campoVazioMostraErroENaoExecuta() throws Exception {
		JanelaEntrada janela = iniciar();
		// The mesh is kept so the test can show afterwards that no run replaced it.
		Malha malhaAnterior = RodarPrograma.getMalha();
		preencher(janela, "300");
		escolher(janela, "Execute");
		JDialog dialogo = esperarDialogo();
		assertEquals("Fill all the blanks", dialogo.getTitle());
		JOptionPane painel = componentes(dialogo, JOptionPane.class).get(0);
		assertEquals("Use dot as decimal separator", painel.getMessage());
		apertar(dialogo, "OptionPane.okButtonText");
		assertSame(malhaAnterior, RodarPrograma.getMalha());
	}

	@Test
	public void parametrosValemNasExecucoesSeguintes() throws Exception {
		JanelaEntrada janela = iniciar();
		escolher(janela, "Parameters");
		// Nine answers in dialog order: friction first, the step sixth, and the layer counts for
		// thickness, width and depth seventh to ninth.
		responder("0.2", "10000", "0.3", "10", "7", "0.5", "2", "2", "2");
		assertEquals(0.2, janela.getAtrito(), 0);
		assertEquals(0.5, janela.getPasso(), 0);
		assertEquals(2, janela.getCamadasEspessura());
		assertEquals(2, janela.getCamadasProfundidade());

		preencher(janela, "400", "40", "24", "50", "18", "6", "24", "3");
		JanelaSaida saida = executar(janela);
		assertArrayEquals(new String[] { "45.6", "16.9", "597" }, resultados(saida));
		// A bar wider than its groove: the rolls' flat collars press the part outside it too.
		preencher(janela, "400", "56", "24", "50", "18", "6", "24", "3");
		assertArrayEquals(new String[] { "67.9", "14.6", "648" }, resultados(executar(janela)));

		// An odd width layer count is rounded up to even.
		escolher(janela, "Parameters");
		responder("0.2", "10000", "0.3", "10", "7", "0.5", "2", "3", "2");
		// The width count of 3 becomes 4.
		assertEquals(4, janela.getCamadasLargura());
	}

	@Test
	public void cancelarParametrosMantemPadroes() throws Exception {
		JanelaEntrada janela = iniciar();
		escolher(janela, "Parameters");
		// Two dialogs are answered and the third is cancelled.
		responder("0.2", "20000");
		apertar(esperarDialogo(), "OptionPane.cancelButtonText");
		// After a cancel the window keeps the values from Principal.getConfig.
		LeitorDeDados padrao = Principal.getConfig();
		assertEquals(padrao.getAtrito(), janela.getAtrito(), 0);
		assertEquals(padrao.getE(), janela.getE(), 0);
		assertEquals(padrao.getCamadasLargura(), janela.getCamadasLargura());
	}

	@Test
	public void geometriaDoPasse() throws Exception {
		JanelaEntrada janela = iniciar();
		preencher(janela, GEOMETRIA);
		// Computes the pass geometry from the fields without running the solver.
		janela.setVariaveis();
		assertEquals(1, janela.getM0(), 1e-12);
		assertEquals(1 / 3.0, janela.getM1(), 1e-12);
		assertEquals(4.5, janela.yInt(), 1e-12);
		assertEquals(-0.5, janela.yMesaSup(), 1e-12);
		// Δh = 20 − 2·yInt = 20 − 2·4.5 = 11.
		assertEquals(11, janela.getDeltaH(), 1e-12);
		// With radius 150, half of 300: arc = √(150·11 − 11²/4) = √1619.75 ≈ 40.25.
		assertEquals(Math.sqrt(150 * 11 - 121 / 4.0), janela.getArco(), 1e-12);
		assertEquals(Math.asin(janela.getArco() / 150), janela.getAnguloTotal(), 1e-12);
		assertEquals(22, janela.getNumDePassos());
		double[] inicio = janela.getPontoInicial();
		// The start point has the arc as its third component.
		assertArrayEquals(new double[] { -25, -10, janela.getArco() }, inicio, 1e-12);

		// Δh = 20 - 2*4.35 = 11.3 still gives 22 steps: the count is truncated.
		preencher(janela, "300", "50", "20", "60", "20", "5", "30", "3.7");
		janela.setVariaveis();
		assertEquals(11.3, janela.getDeltaH(), 1e-12);
		assertEquals(22, janela.getNumDePassos());
	}
}
