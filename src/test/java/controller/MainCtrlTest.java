/*
 * Drives the application as a user would. The entry point is started once and its window is kept
 * in a static field that every test shares. A calculation is run by selecting a row in the
 * position list and clicking the button named "Calcola". Each run clears the tabs first, so the
 * single result tab, the status bar text and the collected message texts belong to that run only.
 * The GUI actions run on the event thread through invokeAndWait, while a second thread closes any
 * modal dialog they open.
 */
package controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calcolo.CalcoloParametri;
import calcolo.FileEccezioni;

import common.IConst;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import modelEntity.MacchinaSet;

import modelSession.Posizione;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import view.FinestraPrincipale;
import view.esito.EsitoImpresa;
import view.esito.EsitoProfessionista;

/**
 * L'avvio e il calcolo dalla finestra principale, sulla copia dell'installazione sotto target/;
 * senza schermo i test sono saltati. I messaggi modali sono chiusi e il loro testo raccolto.
 */
class MainCtrlTest {

	private static FinestraPrincipale finestra;

	@BeforeAll
	static void avvia() throws Exception {
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
		// Startup must not show any message at all; the list of collected texts is compared with
		// an empty list.
		assertEquals(new ArrayList<String>(), messaggi(() -> MainCtrl.main(new String[0])));
		finestra = MainCtrl.getFinestra();
	}

	@AfterAll
	static void chiudi() {
		// finestra stays null when startup never completed, for example when the display
		// assumption aborted the class.
		if (finestra != null)
			finestra.dispose();
		new MacchinaSet().chiudiOperazione();
	}

	// esegue l'azione e chiude i messaggi modali che apre; restituisce i loro testi
	private static List<String> messaggi(Runnable azione) throws Exception {
		// Only the closing thread writes to this list. It is read after join, which guarantees the
		// caller sees every text added.
		List<String> testi = new ArrayList<String>();
		// Every 100 ms the thread takes the message of the first JOptionPane inside each showing
		// JDialog. It then queues the dispose on the event thread, where the modal dialog's own
		// event loop runs it and releases the blocked action.
		Thread chiudi = new Thread(() -> {
			while (!Thread.currentThread().isInterrupted()) {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing()) {
						testi.add(String.valueOf(trova(w, JOptionPane.class).get(0).getMessage()));
						SwingUtilities.invokeLater(w::dispose);
					}
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		chiudi.start();
		// Returns only when the action ends, which for an action that opens a modal dialog happens
		// only after the polling thread has closed it.
		SwingUtilities.invokeAndWait(azione);
		// The interrupt ends the loop either through its condition or through the sleep's catch.
		// The join then waits so that no text is added after the return.
		chiudi.interrupt();
		chiudi.join();
		return testi;
	}

	/**
	 * Depth-first search that lists each container before its children, so get(0) is the first
	 * match in tree order.
	 */
	private static <T> List<T> trova(Container c, Class<T> tipo) {
		List<T> trovati = new ArrayList<T>();
		for (Component figlio : c.getComponents()) {
			if (tipo.isInstance(figlio))
				trovati.add(tipo.cast(figlio));
			if (figlio instanceof Container)
				trovati.addAll(trova((Container) figlio, tipo));
		}
		return trovati;
	}

	// "Calcola" sulla riga indicata; restituisce i messaggi
	private static List<String> calcola(int riga) throws Exception {
		// Removing every tab before clicking makes the tab count checked afterwards reflect this
		// calculation alone.
		SwingUtilities.invokeAndWait(() -> schede().removeAll());
		return messaggi(() -> {
			// Messages raised while the button handles doClick are captured, because the click
			// runs inside the monitored action.
			trova(finestra, JList.class).get(0).setSelectedIndex(riga);
			for (AbstractButton b : trova(finestra, AbstractButton.class))
				if ("Calcola".equals(b.getName()))
					b.doClick();
		});
	}

	private static JTabbedPane schede() {
		return trova(finestra, JTabbedPane.class).get(0);
	}

	// il pannello dell'esito, dopo aver controllato la scheda e la barra di stato
	private static Container esito() {
		// A successful calculation leaves exactly one tab with this title and resets the status
		// bar to a single space.
		assertEquals(1, schede().getTabCount());
		assertEquals("ESITO DEL CALCOLO", schede().getTitleAt(0));
		assertEquals(" ", barraStato());
		// The tab holds a scroll pane, and the result panel is its viewport view.
		return (Container) ((JScrollPane) schede().getComponentAt(0)).getViewport().getView();
	}

	private static String barraStato() {
		// The status bar is the JLabel placed in the SOUTH slot of the content pane's
		// BorderLayout.
		return ((JLabel) ((BorderLayout) finestra.getContentPane().getLayout()).getLayoutComponent(BorderLayout.SOUTH)).getText();
	}

	private static List<String> testi(Container pannello) {
		// Texts are trimmed because some labels, such as the congruity flag, carry leading spaces.
		List<String> testi = new ArrayList<String>();
		for (JLabel etichetta : trova(pannello, JLabel.class))
			testi.add(etichetta.getText().trim());
		return testi;
	}

	@Test
	void laFinestraElencaLePosizioniDelFileGuida() {
		JList lista = trova(finestra, JList.class).get(0);
		// The guide file lists five positions, and rows 0 to 4 are used by the tests below in that
		// order.
		assertEquals(5, lista.getModel().getSize());
		assertEquals("IMPRNONC - Impresa non congrua", lista.getModel().getElementAt(0));
	}

	@Test
	void impresaNonCongrua() throws Exception {
		// No message is expected. The expected amounts only need to appear somewhere among the
		// result labels, in any order.
		assertEquals(new ArrayList<String>(), calcola(0));
		Container pannello = esito();
		assertTrue(pannello instanceof EsitoImpresa);
		List<String> testi = testi(pannello);
		for (String atteso : new String[] {"NON CONGRUO", "150.000,00", "186.003,00", "3.600,00", "20,00", "720,00", "90.000,00"})
			assertTrue(testi.contains(atteso), atteso + " in " + testi);
	}

	@Test
	void impresaCongrua() throws Exception {
		assertEquals(new ArrayList<String>(), calcola(1));
		List<String> testi = testi(esito());
		assertTrue(testi.contains("CONGRUO") && testi.contains("250.000,00"), testi.toString());
	}

	@Test
	void professionista() throws Exception {
		assertEquals(new ArrayList<String>(), calcola(2));
		Container pannello = esito();
		assertTrue(pannello instanceof EsitoProfessionista);
		List<String> testi = testi(pannello);
		assertTrue(testi.contains("NON CONGRUO") && testi.contains("1.946,00") && testi.contains("428,00"), testi.toString());
	}

	@Test
	void attivitaEsclusa() throws Exception {
		// An excluded activity gives exactly one message and creates no result tab.
		assertEquals("[Codice attivita' escluso dall'applicazione dei parametri.]", calcola(3).toString());
		assertEquals(0, schede().getTabCount());
		assertEquals(" ", barraStato());
	}

	@Test
	void impresaSenzaP01302() throws Exception {
		// Builds the position straight from its archive and drops field P01302 before calculating,
		// without going through the list.
		Posizione posizione = new Posizione(new File(IConst.PATH_INIZIALE + IConst.DIR_ARCHIVI + "IMPRCONG.ext"));
		posizione.getCampi().remove("P01302");
		assertEquals(new ArrayList<String>(), messaggi(() -> {
			try {
				// FileEccezioni is checked, and Runnable cannot throw it, so it is wrapped and
				// rethrown unchecked.
				new CalcoloParametri(null, posizione, null).eseguiCalcolo(false, false);
			} catch (FileEccezioni fe) {
				throw new RuntimeException(fe);
			}
		}));
		assertEquals(" ", barraStato());
		assertEquals(Cursor.DEFAULT_CURSOR, finestra.getCursor().getType());
	}

	@Test
	void campoErrato() throws Exception {
		// The value 40.000 in P01101 is rejected as non-numeric, and nothing is shown.
		assertEquals("[Campo P11 (P01101): valore non numerico 40.000]", calcola(4).toString());
		assertEquals(0, schede().getTabCount());
		assertEquals(" ", barraStato());
	}

	@Test
	void senzaDocumentiInstallatiNonSiApreLaFinestra() throws Exception {
		// Renaming the installed parameter file makes the startup check fail with code 11. The
		// finally block renames it back so that the other tests still find it.
		File installati = new File(IConst.PATH_INIZIALE + IConst.DIR_DATI + "atti2007.prm");
		File salvato = new File(installati.getPath() + ".bak");
		assertTrue(installati.renameTo(salvato));
		try {
			List<String> testi = messaggi(() -> MainCtrl.main(new String[0]));
			assertTrue(testi.get(0).startsWith("Base informativa danneggiata (11)"), testi.toString());
			// The failed second start leaves the window from the first start in place.
			assertSame(finestra, MainCtrl.getFinestra());
		} finally {
			assertTrue(salvato.renameTo(installati));
		}
	}
}
