/*
 * Builds the two result panels directly from field tables, with no calculation behind them.
 * Private labels are read by reflection to check the formatted amounts, flags and notes. The tests
 * also check the panel height in each layout case, the FileEccezioni raised for missing or
 * non-numeric fields with its log entry, and how the layout follows a change of width. Amounts are
 * whole units shown with ",00", while the VAT rate is given in hundredths.
 */
package view.esito;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import beansModel.ValutaNumericModelConSegno;

import calcolo.FileEccezioni;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class EsitoTest {

	/**
	 * Base data for a non-congruous firm. The sign field set to 1 makes the cost appear negative.
	 */
	private static final String[] IMPRESA = {"CostoVendutoCostoProduzioneServizi", "1234",
			"CostoVendutoCostoProduzioneServiziConSegno", "1", "SpesePersonale", "0", "AcquistiServizi", "0",
			"ValoreBeniStrumentali2", "0", "PartecipazioneUtili2", "0", "QuoteAmmortamento", "0",
			"QuoteCollaboratoriFamiliari", "0", "QuoteImputateSoci", "0", "P03301", "0", "P02503", "100000",
			"P02601", "5000", "P02602", "1000", "P00701", "2000", "P00801", "3000", "P00301", "4000",
			"P00401", "1500", "P05402", "180", "RicavoFinalePuntuale", "250000", "MaggiorRicavo", "46208",
			"P02701", "0", "AliquotaIvaMedia", "2200", "IvaDovuta", "10166", "Congruita", "0"};

	private static final String[] PROFESSIONISTA = {"CompensiTerzi", "0", "Consumi", "0",
			"ValoreBeniStrumentali2", "0", "SpeseCollaboratori", "0", "SpesePersonale", "0",
			"QuoteAmmortamento", "0", "QuoteImputateSoci", "0", "AltreSpese", "1234567", "Q01701", "1",
			"Q01101", "50000", "Q02302", "146", "CompensoFinalePuntuale", "150000", "MaggioriCompensi", "25000",
			"Q01201", "0", "AliquotaIvaMedia", "2000", "IvaDovuta", "5000", "Congruita", "0"};

	// tabella dei campi, con i valori da cambiare in coda: codice, valore, ...
	private static Hashtable campi(String[] base, String... cambi) throws Exception {
		// The base pairs are put first and the overrides second, so an override with the same code
		// replaces the base value.
		Hashtable campi = new Hashtable();
		for (String[] coppie : new String[][]{base, cambi}) {
			for (int i = 0; i < coppie.length; i += 2) {
				// The field code serves as both of the first two arguments.
				ValutaNumericModelConSegno campo = new ValutaNumericModelConSegno(coppie[i], coppie[i], 11);
				campo.setValue(coppie[i + 1]);
				campi.put(coppie[i], campo);
			}
		}
		return campi;
	}

	private static String testo(JComponent pannello, String etichetta) throws Exception {
		// getDeclaredField sees only fields declared by the panel's own class, and setAccessible
		// opens private ones.
		Field campo = pannello.getClass().getDeclaredField(etichetta);
		campo.setAccessible(true);
		return ((JLabel) campo.get(pannello)).getText();
	}

	@Test
	void impresaNonCongruaMostraImportiEIva() throws Exception {
		EsitoImpresa esito = new EsitoImpresa(campi(IMPRESA), true, false);
		// CostoVendutoCostoProduzioneServiziConSegno 1 adds the minus to 1234.
		assertEquals("-1.234,00", testo(esito, "ivjlblCostoVenduto"));
		// (100000 + 5000 - 1000 + 2000 - 3000 - (4000 - 1500)) * 365 / 180
		assertEquals("203.792,00", testo(esito, "ivjlblRicavoDichiarato"));
		assertEquals("46.208,00", testo(esito, "ivjlblMaggiorRicavo"));
		assertEquals("22,00", testo(esito, "ivjlblAliquotaIvaMedia"));
		assertEquals("10.166,00", testo(esito, "ivjlblIvaDovuta"));
		assertEquals("", testo(esito, "ivjlblDiagnosticoWarningAliquota"));
		assertEquals("    NON CONGRUO", testo(esito, "ivjlblFlagCongruita"));
		// The heights differ by case: 705 here, 655 congruous with the note, 745 VAT-exempt, and
		// 645 for a congruous professional.
		assertEquals(705, esito.getHeight());
	}

	@Test
	void impresaCongruaEsenteEConAvviso() throws Exception {
		// The third constructor argument set to true shows the note with the system's rate of 22%.
		EsitoImpresa congrua = new EsitoImpresa(campi(IMPRESA, "Congruita", "1"), true, true);
		assertEquals("    CONGRUO", testo(congrua, "ivjlblFlagCongruita"));
		assertEquals("NB: Aliquota IVA applicata dal sistema 22%", testo(congrua, "ivjlblDiagnosticoWarningAliquota"));
		assertEquals(655, congrua.getHeight());
		// P02701 set to 1 leaves the VAT amount and the rate caption empty.
		EsitoImpresa esente = new EsitoImpresa(campi(IMPRESA, "P02701", "1"), true, false);
		assertEquals("", testo(esente, "ivjlblIvaDovuta"));
		assertEquals("", testo(esente, "ivjLabelAliquotaIva"));
		assertEquals(745, esente.getHeight());
	}

	@Test
	void professionistaMostraCompensiEsitoEIva() throws Exception {
		EsitoProfessionista esito = new EsitoProfessionista(campi(PROFESSIONISTA), true, false);
		assertEquals("1.234.567,00", testo(esito, "lblAltreSpese"));
		// 125.000 matches CompensoFinalePuntuale 150.000 less the 25.000 of MaggioriCompensi.
		assertEquals("125.000,00", testo(esito, "lblCompensiDichiarati"));
		assertEquals("25.000,00", testo(esito, "lblMaggioriCompensi"));
		assertEquals("20,00", testo(esito, "lblAliquotaIvaMedia"));
		assertEquals("    NON CONGRUO", testo(esito, "lblFlagCongruita"));
		assertEquals(705, esito.getHeight());
		// Q01201 set to 1 plays the same exempt role as P02701 for the firm.
		EsitoProfessionista esente = new EsitoProfessionista(campi(PROFESSIONISTA, "Q01201", "1"), true, false);
		assertEquals("", testo(esente, "lblIvaDovuta"));
		assertEquals(745, esente.getHeight());
		assertEquals(645, new EsitoProfessionista(campi(PROFESSIONISTA, "Congruita", "1"), true, false).getHeight());
	}

	@Test
	void unCampoMancanteDaErroreEFileEccezioni() throws Exception {
		Hashtable senzaIva = campi(IMPRESA);
		senzaIva.remove("IvaDovuta");
		Hashtable senzaCongruita = campi(PROFESSIONISTA);
		senzaCongruita.remove("Congruita");
		// numero di giorni vuoto: non e' un numero
		Hashtable giorniImpresa = campi(IMPRESA, "P05402", "");
		Hashtable giorniProfessionista = campi(PROFESSIONISTA, "Q02302", "");
		// The log length is taken before the failures so that only the appended entries are
		// checked.
		File log = new File(FileEccezioni.FILE_LOG);
		long prima = log.length();
		// With a screen, each failure opens a modal dialog that would block the constructor. The
		// closing thread is interrupted in finally even when an assertion fails.
		Thread chiusura = chiudiDialoghi();
		try {
			assertThrows(FileEccezioni.class, () -> new EsitoImpresa(senzaIva, true, false));
			assertThrows(FileEccezioni.class, () -> new EsitoProfessionista(senzaCongruita, true, false));
			assertThrows(FileEccezioni.class, () -> new EsitoImpresa(giorniImpresa, true, false));
			assertThrows(FileEccezioni.class, () -> new EsitoProfessionista(giorniProfessionista, true, false));
		} finally {
			chiusura.interrupt();
		}
		String aggiunto = new String(Files.readAllBytes(log.toPath())).substring((int) prima);
		// A missing IvaDovuta is logged by its name, and a missing Congruita appears between angle
		// brackets.
		assertTrue(aggiunto.contains("IvaDovuta"), aggiunto);
		assertTrue(aggiunto.contains("<Congruita>"), aggiunto);
	}

	@Test
	void allargatoIlPannelloITitoliSiEspandonoEGliImportiSiSpostano() throws Exception {
		EsitoImpresa esito = new EsitoImpresa(campi(IMPRESA), true, false);
		// senza finestra validate() non dispone: doLayout a ogni livello
		esito.setSize(984, esito.getHeight());
		esito.doLayout();
		JLabel titolo = (JLabel) componente(esito, "lblTitolo");
		// At width 984 the title spans 964 pixels starting at x 10, leaving a 10-pixel margin on
		// each side.
		assertEquals(964, titolo.getWidth());
		assertEquals(10, titolo.getX());
		JComponent dati = componente(esito, "frameDati");
		assertEquals(964, dati.getWidth());
		dati.doLayout();
		// The amount column sits at 771 while the labels stay at 18. Narrowing the panel by 200
		// moves the amounts to 571, so they follow the right edge.
		assertEquals(771, componente(dati, "lblCostoVenduto").getX());
		assertEquals(18, componente(dati, "LabelCostoVenduto").getX());
		esito.setSize(784, esito.getHeight());
		esito.doLayout();
		dati.doLayout();
		assertEquals(571, componente(dati, "lblCostoVenduto").getX());
	}

	private static JComponent componente(JComponent contenitore, String nome) {
		// Only direct children are searched. An AssertionError naming the component is thrown when
		// it is absent.
		for (int i = 0; i < contenitore.getComponentCount(); i++) {
			if (nome.equals(contenitore.getComponent(i).getName())) {
				return (JComponent) contenitore.getComponent(i);
			}
		}
		throw new AssertionError(nome);
	}

	// con uno schermo i messaggi sono finestre modali: le chiude finche' non e' interrotto
	private static Thread chiudiDialoghi() {
		Thread chiusura = new Thread(() -> {
			// When headless the loop never runs and the thread ends at once. Otherwise visible
			// dialogs are disposed on the event thread every 100 ms.
			while (!GraphicsEnvironment.isHeadless() && !Thread.currentThread().isInterrupted()) {
				SwingUtilities.invokeLater(() -> {
					for (Window w : Window.getWindows()) {
						if (w instanceof JDialog && w.isVisible()) {
							w.dispose();
						}
					}
				});
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		// As a daemon the thread cannot keep the JVM alive if the interrupt is missed.
		chiusura.setDaemon(true);
		chiusura.start();
		return chiusura;
	}
}
