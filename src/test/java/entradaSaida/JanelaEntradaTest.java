package entradaSaida;

import static entradaSaida.Usuario.*;
import static org.junit.Assert.*;

import controle.Malha;
import controle.Principal;
import controle.RodarPrograma;

import java.awt.Window;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

public class JanelaEntradaTest {

	@After
	public void fechar() throws Exception {
		fecharJanelas();
	}

	@Test
	public void iniciarMostraCamposEMenus() {
		JanelaEntrada janela = iniciar();
		assertTrue(janela.isShowing());
		assertEquals(8, componentes(janela.getContentPane(), JTextField.class).size());
		assertEquals("Run", janela.getJMenuBar().getMenu(0).getText());
		assertEquals("Config", janela.getJMenuBar().getMenu(1).getText());
		List<JMenuItem> itens = componentes(janela.getJMenuBar(), JMenuItem.class);
		assertTrue(itens.stream().anyMatch(i -> i.getText().equals("Execute")));
		assertTrue(itens.stream().anyMatch(i -> i.getText().equals("Exit")));
		assertTrue(itens.stream().anyMatch(i -> i.getText().equals("Parameters")));
	}

	@Test
	public void executarMostraProgressoEResultados() throws Exception {
		JanelaEntrada janela = iniciar();
		preencher(janela, GEOMETRIA);
		JanelaSaida saida = executar(janela);
		assertArrayEquals(new String[] { "56.2", "16.8", "786" }, resultados(saida));
		// 56.2 is narrower than the 60 mm groove, so the second shape picture is shown.
		assertEquals(1, componentes(saida.getContentPane(), JanelaGrafica2Saida.class).size());
		boolean progresso = false;
		for (Window w : Window.getWindows())
			progresso |= w instanceof JFrame && !componentes((JFrame) w, JProgressBar.class).isEmpty();
		assertTrue(progresso);
	}

	@Test
	public void campoVazioMostraErroENaoExecuta() throws Exception {
		JanelaEntrada janela = iniciar();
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
		responder("0.2", "10000", "0.3", "10", "7", "0.5", "2", "2", "2");
		assertEquals(0.2, janela.getAtrito(), 0);
		assertEquals(0.5, janela.getPasso(), 0);
		assertEquals(2, janela.getCamadasEspessura());
		assertEquals(2, janela.getCamadasProfundidade());

		preencher(janela, "400", "40", "24", "50", "18", "6", "24", "3");
		JanelaSaida saida = executar(janela);
		assertArrayEquals(new String[] { "55.5", "16.9", "606" }, resultados(saida));
		// 55.5 is not narrower than the 50 mm groove, so the first shape picture is shown.
		assertEquals(1, componentes(saida.getContentPane(), JanelaGraficaSaida.class).size());

		// An odd width layer count is rounded up to even.
		escolher(janela, "Parameters");
		responder("0.2", "10000", "0.3", "10", "7", "0.5", "2", "3", "2");
		assertEquals(4, janela.getCamadasLargura());
	}

	@Test
	public void cancelarParametrosMantemPadroes() throws Exception {
		JanelaEntrada janela = iniciar();
		escolher(janela, "Parameters");
		responder("0.2", "20000");
		apertar(esperarDialogo(), "OptionPane.cancelButtonText");
		LeitorDeDados padrao = Principal.getConfig();
		assertEquals(padrao.getAtrito(), janela.getAtrito(), 0);
		assertEquals(padrao.getE(), janela.getE(), 0);
		assertEquals(padrao.getCamadasLargura(), janela.getCamadasLargura());
	}

	@Test
	public void geometriaDoPasse() throws Exception {
		JanelaEntrada janela = iniciar();
		preencher(janela, GEOMETRIA);
		janela.setVariaveis();
		assertEquals(1, janela.getM0(), 1e-12);
		assertEquals(1 / 3.0, janela.getM1(), 1e-12);
		assertEquals(4.5, janela.yInt(), 1e-12);
		assertEquals(-0.5, janela.yMesaSup(), 1e-12);
		assertEquals(11, janela.getDeltaH(), 1e-12);
		assertEquals(Math.sqrt(150 * 11 - 121 / 4.0), janela.getArco(), 1e-12);
		assertEquals(Math.asin(janela.getArco() / 150), janela.getAnguloTotal(), 1e-12);
		assertEquals(22, janela.getNumDePassos());
		double[] inicio = janela.getPontoInicial();
		assertArrayEquals(new double[] { -25, -10, janela.getArco() }, inicio, 1e-12);

		// Δh = 20 - 2*4.35 = 11.3 still gives 22 steps: the count is truncated.
		preencher(janela, "300", "50", "20", "60", "20", "5", "30", "3.7");
		janela.setVariaveis();
		assertEquals(11.3, janela.getDeltaH(), 1e-12);
		assertEquals(22, janela.getNumDePassos());
	}
}
