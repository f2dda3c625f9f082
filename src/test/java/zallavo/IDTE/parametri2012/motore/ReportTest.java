/*
 * Checks that Report counts increments per outcome category and derives the total line from the
 * three categories. It checks that store writes one line per category, with the count as six
 * zero-padded digits and CRLF line ends, and that toString returns the same text as the stored
 * file.
 */
package zallavo.IDTE.parametri2012.motore;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * I conteggi del Report: il totale segue le tre voci, una voce sconosciuta non conta.
 */
public class ReportTest {

	@Test
	void conteggiSulFile(@TempDir Path cartella) throws IOException {
		File file = cartella.resolve("RESULT.OUT").toFile();
		Report report = new Report(file);
		report.increment(Report.ELABORATI_SENZA_ERRORE);
		report.increment(Report.ELABORATI_SENZA_ERRORE);
		report.increment(Report.NON_ELABORATI);
		report.increment(Report.ELABORATI_CON_ERRORE);
		// This is the total line's own label, and the expected total is 4 = 2 + 1 + 1, so
		// incrementing it adds nothing.
		report.increment("records elaborati");
		// store must run before the file is read; the file bytes are decoded as UTF-8 and compared
		// in full.
		report.store();
		// The line order is fixed (total, with error, not processed, without errors) and does not
		// follow the order of the increments.
		String atteso = "000004 records elaborati\r\n000001 records elaborati con errore\r\n"
				+ "000001 records non elaborati\r\n000002 records elaborati senza errori\r\n";
		assertEquals(atteso, new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		assertEquals(atteso, report.toString());
	}
}
