/*
 * Runs the engine's command-line entry point on esempio.dat once before all tests, writing
 * esempio.test.out. The output lines and the report lines are kept in static fields. Each record
 * is decoded with ParametriMapper, first by the common result definitions and then by the
 * definitions for its type: "2" for the firm records and "1" for the professional ones. The other
 * tests run main again on copies or with other options and capture stdout and stderr.
 */
package zallavo.IDTE.parametri2012.motore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import zallavo.IDTE.parametri2012.motore.parser.ParametriMapper;

/**
 * Il motore lanciato come da riga di comando, nella copia dell'installazione sotto target/:
 * i record del file d'esempio, i loro risultati e RESULT.OUT.
 */
public class ControllerTest {

	/**
	 * Absolute classpath location of the property files that map result fields to positions in a
	 * record.
	 */
	private static final String DEFINIZIONI = "/finanze/IDTE/parametri2012/motore/param/definitions/";

	private static List<String> righe;
	private static List<String> report;

	@BeforeAll
	static void eseguiSulCampione() throws IOException {
		// Paths are relative to the working directory, where esempio.dat and the report file are
		// also found.
		File uscita = new File("esempio.test.out");
		Controller.main(new String[] { "-p", "esempio.dat", "-o", uscita.getName() });
		righe = Files.readAllLines(uscita.toPath());
		report = Files.readAllLines(new File(Report.REPORT_FILENAME).toPath());
	}

	/** Decodifica i risultati di un record con le definizioni del motore. */
	private static Map<String, Object> risultati(String riga, String tipologia) throws Exception {
		// Common definitions are loaded first, so a type-specific key with the same name
		// overwrites the common value.
		Map<String, Object> valori = new HashMap<String, Object>();
		for (String definizione : new String[] { "result.properties", tipologia + ".result.properties" }) {
			Properties mapping = new Properties();
			try (InputStream in = ControllerTest.class.getResourceAsStream(DEFINIZIONI + definizione)) {
				mapping.load(in);
			}
			valori.putAll(new ParametriMapper(mapping).getData(riga));
		}
		return valori;
	}

	private static void importo(long atteso, Object valore) {
		// compareTo ignores scale, so 85000 matches 85000.00. The cast fails if the decoded value
		// is not a BigDecimal.
		assertEquals(0, new BigDecimal(atteso).compareTo((BigDecimal) valore), "atteso " + atteso + ", trovato " + valore);
	}

	@Test
	void impresaCongruaENonCongrua() throws Exception {
		// Record 0 is a congruous firm with E001 "00", and record 1 is a non-congruous firm with
		// "01".
		Map<String, Object> congrua = risultati(righe.get(0), "2");
		assertEquals("00", congrua.get("E001"));
		assertEquals("+", congrua.get("CP002"));
		importo(85000, congrua.get("CP003"));
		importo(29000, congrua.get("CP016"));
		importo(250000, congrua.get("CP011"));
		// se congrua il calcolo si ferma: niente maggior ricavo, IVA e aliquota
		assertFalse(congrua.containsKey("CP012"));
		assertFalse(congrua.containsKey("CP001"));

		Map<String, Object> nonCongrua = risultati(righe.get(1), "2");
		assertEquals("01", nonCongrua.get("E001"));
		importo(150000, nonCongrua.get("CP011"));
		importo(186003, nonCongrua.get("CP014"));
		importo(3600, nonCongrua.get("CP012"));
		importo(2000, nonCongrua.get("CP001"));
		importo(720, nonCongrua.get("CP013"));
	}

	@Test
	void professionistaNonCongruoECongruo() throws Exception {
		// Records 2 and 3 are professionals, the first non-congruous and the second congruous.
		Map<String, Object> nonCongruo = risultati(righe.get(2), "1");
		assertEquals("01", nonCongruo.get("E001"));
		importo(5000, nonCongruo.get("CQ002"));
		importo(19600, nonCongruo.get("CQ014"));
		importo(50000, nonCongruo.get("CQ009"));
		importo(67049, nonCongruo.get("CQ012"));
		importo(1946, nonCongruo.get("CQ010"));
		importo(2200, nonCongruo.get("CQ001"));
		importo(428, nonCongruo.get("CQ011"));

		Map<String, Object> congruo = risultati(righe.get(3), "1");
		assertEquals("00", congruo.get("E001"));
		importo(90000, congruo.get("CQ009"));
		assertFalse(congruo.containsKey("CQ010"));
	}

	@Test
	void codiciDiErroreNeiRecordEInResultOut() throws Exception {
		// There are 4 computed records followed by 7 records, each flagged with one of E003 to
		// E009 in that order and none with E001.
		assertEquals(11, righe.size());
		String[] codici = { "E003", "E004", "E005", "E006", "E007", "E008", "E009" };
		for (int i = 0; i < codici.length; i++) {
			String riga = righe.get(4 + i);
			// Results are written into the record, which stays 600 characters long.
			assertEquals(600, riga.length());
			Map<String, Object> esiti = risultati(riga, "2");
			assertEquals("01", esiti.get(codici[i]), "record " + (5 + i) + ": " + esiti);
			assertFalse(esiti.containsKey("E001"), "record " + (5 + i));
		}
		// 11 processed, 0 with error, 7 not processed and 4 without errors, the last two adding up
		// to 11.
		assertEquals("000011 records elaborati", report.get(0));
		assertEquals("000000 records elaborati con errore", report.get(1));
		assertEquals("000007 records non elaborati", report.get(2));
		assertEquals("000004 records elaborati senza errori", report.get(3));
	}

	@Test
	void senzaOpzioneORiscriveIlFileDiIngresso() throws Exception {
		// Without -o the input file itself is rewritten. It must end up equal to the output of the
		// -o run, and no temporary file may remain.
		File dati = new File("esempio.test.dat");
		Files.copy(new File("esempio.dat").toPath(), dati.toPath(), StandardCopyOption.REPLACE_EXISTING);
		Controller.main(new String[] { "-p", dati.getName() });
		// Equal content to the -o output shows the in-place rewrite produces the same records.
		assertEquals(righe, Files.readAllLines(dati.toPath()));
		assertFalse(new File(dati.getName() + ".tmp").exists());
	}

	@Test
	void recordNonCalcolabiliNonFermanoIlCalcolo() throws Exception {
		// senza gli spazi finali i risultati non entrano nel record, che resta com'e'; un importo
		// vuoto (P01601) da' E008/99; il record seguente e' calcolato
		List<String> ingresso = Files.readAllLines(new File("esempio.dat").toPath()).subList(0, 2);
		// Stripping the trailing spaces leaves no room for the results.
		String corto = ingresso.get(0).replaceAll(" +$", "");
		// The 11 characters from 191 to 201 are replaced with spaces, so the record keeps its
		// length.
		String vuoto = ingresso.get(0).substring(0, 191) + String.format("%11s", "") + ingresso.get(0).substring(202);
		File dati = new File("esempio.corto.dat");
		Files.write(dati.toPath(), Arrays.asList(corto, vuoto, ingresso.get(1)));
		Controller.main(new String[] { "-p", dati.getName() });
		List<String> uscita = Files.readAllLines(dati.toPath());
		// The short record comes back unchanged, and the third equals the sample's second output
		// line, so the earlier failures do not affect it.
		assertEquals(Arrays.asList(corto, righe.get(1)), Arrays.asList(uscita.get(0), uscita.get(2)));
		assertEquals("99", risultati(uscita.get(1), "2").get("E008"));
		List<String> conteggi = Files.readAllLines(new File(Report.REPORT_FILENAME).toPath());
		// 3 records are processed, and the short one and the blank-amount one are the 2 not
		// processed.
		assertEquals("000003 records elaborati", conteggi.get(0));
		assertEquals("000002 records non elaborati", conteggi.get(2));
	}

	private static String[] esegui(String... args) {
		// The original streams are restored in finally, so later tests print to the console even
		// if main throws.
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream bOut = new ByteArrayOutputStream(), bErr = new ByteArrayOutputStream();
		try {
			// Autoflush ensures everything printed is in the buffers when main returns.
			System.setOut(new PrintStream(bOut, true));
			System.setErr(new PrintStream(bErr, true));
			Controller.main(args);
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		return new String[] { new String(bOut.toByteArray(), StandardCharsets.UTF_8), new String(bErr.toByteArray(), StandardCharsets.UTF_8) };
	}

	@Test
	void verboseStampaIlLog() {
		// With -verbose the log goes to stderr, which is the second captured string.
		String log = esegui("-verbose", "-p", "esempio.dat", "-o", "esempio.verbose.out")[1];
		assertTrue(log.contains("starting 'MOTOREP2012'"), log);
		assertTrue(log.contains("Esito dei calcoli effettuati sul modello modello [2]"), log);
		assertTrue(log.contains("finished 'MOTOREP2012'"), log);
	}

	@Test
	void aiutoEUso() {
		// Help text goes to stdout, while usage errors go to stderr.
		assertTrue(esegui("-help", "-p", "esempio.dat")[0].startsWith("Il motore di calcolo accetta le seguenti opzioni:"));
		assertTrue(esegui()[1].startsWith("Uso: Controller [-verbose] [-o filename] -p filename"));
		assertTrue(esegui("-p")[1].startsWith("Required argument: -p filename"));
		// Each letter of a grouped unknown option is reported separately, followed by the usage
		// line.
		String[] sconosciuta = esegui("-xy");
		assertTrue(sconosciuta[1].startsWith("Controller: illegal option x"));
		assertTrue(sconosciuta[1].contains("Controller: illegal option y"));
		assertTrue(sconosciuta[1].contains("Uso: Controller"));
	}
}
