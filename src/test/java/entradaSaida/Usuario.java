package entradaSaida;

import static org.junit.Assert.assertNotNull;

import controle.Principal;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Acts as the user in the tests: starts the program as Principal.main does, types in the fields,
 * picks menu items and answers the dialogs, finding everything in the component tree.
 */
public class Usuario {

	public static final String[] GEOMETRIA = { "300", "50", "20", "60", "20", "5", "30", "4" };

	public static JanelaEntrada iniciar() {
		new Principal();
		return Principal.getLeitor();
	}

	public static <T extends Component> List<T> componentes(Container raiz, Class<T> tipo) {
		List<T> achados = new ArrayList<>();
		for (Component c : raiz.getComponents()) {
			if (tipo.isInstance(c))
				achados.add(tipo.cast(c));
			if (c instanceof JMenu)
				for (Component item : ((JMenu) c).getMenuComponents())
					if (tipo.isInstance(item))
						achados.add(tipo.cast(item));
			if (c instanceof Container)
				achados.addAll(componentes((Container) c, tipo));
		}
		return achados;
	}

	public static void preencher(JanelaEntrada janela, String... valores) throws Exception {
		List<JTextField> campos = componentes(janela.getContentPane(), JTextField.class);
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < campos.size(); i++)
				campos.get(i).setText(i < valores.length ? valores[i] : "");
		});
	}

	/** Picks the item as a click would, without waiting for what it opens. */
	public static void escolher(JanelaEntrada janela, String nome) {
		for (JMenuItem item : componentes(janela.getJMenuBar(), JMenuItem.class))
			if (item.getText().equals(nome)) {
				SwingUtilities.invokeLater(item::doClick);
				return;
			}
		throw new AssertionError("no menu item " + nome);
	}

	/** Waits for a showing dialog of JOptionPane and returns it. */
	public static JDialog esperarDialogo() throws InterruptedException {
		for (int t = 0; t < 200; t++) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()
						&& !componentes((JDialog) w, JOptionPane.class).isEmpty())
					return (JDialog) w;
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog appeared");
	}

	public static void apertar(JDialog dialogo, String chaveDoBotao) throws Exception {
		String texto = UIManager.getString(chaveDoBotao);
		for (AbstractButton b : componentes(dialogo, AbstractButton.class))
			if (texto.equals(b.getText())) {
				SwingUtilities.invokeAndWait(b::doClick);
				// Lets the action that opened the dialog go on to its next step.
				SwingUtilities.invokeAndWait(() -> { });
				return;
			}
		throw new AssertionError("no button " + texto);
	}

	/** Answers the input dialogs of Config > Parameters, in order. */
	public static void responder(String... respostas) throws Exception {
		for (String resposta : respostas) {
			JDialog dialogo = esperarDialogo();
			JTextField campo = componentes(dialogo, JTextField.class).get(0);
			SwingUtilities.invokeAndWait(() -> campo.setText(resposta));
			apertar(dialogo, "OptionPane.okButtonText");
		}
	}

	/** Runs Execute and waits for the results window that the run opens. */
	public static JanelaSaida executar(JanelaEntrada janela) throws InterruptedException {
		List<Window> antes = Arrays.asList(Window.getWindows());
		escolher(janela, "Execute");
		for (int t = 0; t < 1200; t++) {
			for (Window w : Window.getWindows())
				if (w instanceof JanelaSaida && w.isShowing() && !antes.contains(w))
					return (JanelaSaida) w;
			Thread.sleep(100);
		}
		throw new AssertionError("no results window");
	}

	public static String[] resultados(JanelaSaida saida) {
		List<JTextField> campos = componentes(saida.getContentPane(), JTextField.class);
		String[] textos = new String[campos.size()];
		for (int i = 0; i < textos.length; i++)
			textos[i] = campos.get(i).getText();
		return textos;
	}

	/** A run on one element (layers 1, 2, 1), so that the solver's objects exist for a test. */
	public static JanelaSaida simulacaoPequena() throws Exception {
		JanelaEntrada janela = iniciar();
		escolher(janela, "Parameters");
		responder("0.3", "10000", "0.3", "10", "7", "0.25", "1", "2", "1");
		preencher(janela, GEOMETRIA);
		JanelaSaida saida = executar(janela);
		assertNotNull(saida);
		return saida;
	}

	public static void fecharJanelas() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
	}
}
