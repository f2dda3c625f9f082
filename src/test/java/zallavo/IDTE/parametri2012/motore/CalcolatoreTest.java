/*
 * Asks a Calcolatore for cluster membership probabilities on an activity code that has no archives
 * and checks the code and value of the exception thrown.
 */
package zallavo.IDTE.parametri2012.motore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Le probabilita' di appartenenza ai cluster quando l'archivio dei cluster non si puo' leggere.
 */
public class CalcolatoreTest {

	@Test
	void clusterIlleggibiliSonoE008() throws CalcolatoreException {
		// 99999 non ha archivi: il file COEFF da cui contare i cluster non esiste
		Map<String, Object> parametri = new HashMap<String, Object>();
		parametri.put("T003", "2");
		parametri.put("T002", "99999");
		Calcolatore calcolatore = Calcolatore.getInstance(parametri, null);
		// The error is E008 with value 99, the same pair ControllerTest expects for a record with
		// an empty amount.
		CalcolatoreException ce = assertThrows(CalcolatoreException.class, calcolatore::calcolaProbabilitaAppartenenzaCluster);
		assertEquals("E008", ce.getCode());
		assertEquals("99", ce.getValue());
	}
}
