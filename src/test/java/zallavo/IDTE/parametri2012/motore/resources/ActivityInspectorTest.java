/*
 * Checks ActivityInspector against the installed activity table. getSuffix returns an archive
 * suffix only for a matching pair of type and activity to be checked: SER for type 2 with 55300,
 * and PRO for type 1 with 74111. isValid tells whether an activity is listed at all, and isToCheck
 * whether it is also flagged for checking.
 */
package zallavo.IDTE.parametri2012.motore.resources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Le attivita' di dati/attivita.prm (nella copia dell'installazione) e i suffissi degli archivi.
 */
public class ActivityInspectorTest {

	/**
	 * JUnit's default lifecycle builds a new test instance per method, so each test gets its own
	 * inspector.
	 */
	private final ActivityInspector inspector = new ActivityInspector();

	@Test
	void suffissoPerTipologiaEAttivita() {
		assertEquals("SER", inspector.getSuffix("2", "55300"));
		assertEquals("PRO", inspector.getSuffix("1", "74111"));
		// Each activity code gives a suffix only with its own type; the other type returns null.
		assertNull(inspector.getSuffix("1", "55300"));
		assertNull(inspector.getSuffix("2", "74111"));
		// 55400 is listed but not flagged, so it has no suffix under either type.
		assertNull(inspector.getSuffix("2", "55400"));
	}

	@Test
	void attivitaDaControllare() {
		assertTrue(inspector.isToCheck("55300"));
		assertTrue(inspector.isToCheck("74111"));
		// flag 0: valida ma esclusa; assente: non valida
		assertFalse(inspector.isToCheck("55400"));
		assertTrue(inspector.isValid("55400"));
		assertFalse(inspector.isValid("99999"));
		assertFalse(inspector.isToCheck("99999"));
	}
}
