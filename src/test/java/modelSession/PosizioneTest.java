/*
 * Runs the document checks of Posizione on altered copies of one archive and reads the activity
 * table that PosizioneSet loads.
 */
package modelSession;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import common.IConst;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Hashtable;

import modelEntity.PosizioneSet;

import org.junit.jupiter.api.Test;

class PosizioneTest {

	// copia di IMPRNONC in prove/ con una riga cambiata
	private static Posizione posizione(String vecchia, String nuova) throws Exception {
		File archivio = new File(IConst.PATH_INIZIALE + IConst.DIR_ARCHIVI + "IMPRNONC.ext");
		// Reading and writing as ISO-8859-1 maps every byte to one character, so the copy differs
		// from the original only in the replaced text.
		String testo = new String(Files.readAllBytes(archivio.toPath()), StandardCharsets.ISO_8859_1).replace(vecchia, nuova);
		// The copy goes into prove, so the installed archive is never altered.
		File copia = new File(IConst.PATH_INIZIALE + "prove/IMPRNONC.ext");
		copia.getParentFile().mkdirs();
		Files.write(copia.toPath(), testo.getBytes(StandardCharsets.ISO_8859_1));
		return new Posizione(copia);
	}

	@Test
	void controlliDelDocumento() throws Exception {
		// An empty field passes with a single warning saying that 0 is used.
		Posizione vuoto = posizione("P00301=0", "P00301=");
		assertTrue(vuoto.eseguiControlliDocumento());
		assertEquals("[Campo P03 (P00301) non compilato: il calcolo lo considera 0]", vuoto.getVecMsgWarning().toString());
		// The T001 line is removed together with its newline, and the failure names T001.
		Posizione senzaCodiceFiscale = posizione("T001=RSSMRA80A01H501U\n", "");
		assertFalse(senzaCodiceFiscale.eseguiControlliDocumento());
		assertTrue(senzaCodiceFiscale.getVecMsgErrori().get(0).toString().contains("(T001)"));
		// Value 2 in P02501 fails with exactly one error.
		Posizione casellaErrata = posizione("P02501=0", "P02501=2");
		assertFalse(casellaErrata.eseguiControlliDocumento());
		assertEquals(1, casellaErrata.getVecMsgErrori().size());
	}

	@Test
	void tabellaDelleAttivita() {
		Hashtable attivita = PosizioneSet.getReddAttDescrHash();
		// The first element of each entry differs: "1" for 55300 and "0" for 55400. Codes outside
		// the table have no key.
		assertEquals("1", ((String[]) attivita.get("55300"))[0]);
		assertEquals("0", ((String[]) attivita.get("55400"))[0]);
		assertFalse(attivita.containsKey("99999"));
	}
}
