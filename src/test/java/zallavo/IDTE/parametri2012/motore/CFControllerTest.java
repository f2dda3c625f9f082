/*
 * Checks that CFController.isValid accepts 16-character and 11-digit codes with the right check
 * character, including the letter-for-digit variant. Only text with characters outside the allowed
 * set is logged, once at WARNING, on the motorep2012 logger.
 */
package zallavo.IDTE.parametri2012.motore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

class CFControllerTest {

	@Test
	void validaCodiciERifiutaConAvvisoIlTestoNonAmmesso() {
		final List<LogRecord> registrati = new ArrayList<LogRecord>();
		// Records are collected in memory, and the handler is removed in finally so it does not
		// stay attached to the shared logger.
		Handler raccolta = new Handler() {
			public void publish(LogRecord r) {
				registrati.add(r);
			}
			public void flush() {
			}
			public void close() {
			}
		};
		Logger logger = Logger.getLogger("motorep2012");
		logger.addHandler(raccolta);
		try {
			assertTrue(CFController.isValid("RSSMRA80A01H501U"));
			assertTrue(CFController.isValid("12345678903"));
			// omocodia: l'ultima cifra del comune sostituita dalla lettera M
			assertTrue(CFController.isValid("RSSMRA80A01H50MM"));
			// A wrong check character is rejected without any log record.
			assertFalse(CFController.isValid("RSSMRA80A01H501V"));
			assertFalse(CFController.isValid("12345678904"));
			assertTrue(registrati.isEmpty());
			// The hyphen puts a character outside the allowed set, which is what produces the
			// single warning.
			assertFalse(CFController.isValid("RSS-MRA80A01H501"));
			assertEquals(1, registrati.size());
			assertEquals(Level.WARNING, registrati.get(0).getLevel());
		} finally {
			logger.removeHandler(raccolta);
		}
	}
}
