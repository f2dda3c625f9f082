/*
 * Checks how ParametriMapper reads numeric fields from a fixed-column record. A definition is a
 * semicolon-separated string: start and end columns (1-based, inclusive), type, NULLABLE flag,
 * error code and cause as "CODE.CAUSE", then a check. A check is a comma set, an inclusive "a..b"
 * range or one exact value. Failed checks raise MapperException carrying that code and cause. The
 * file also checks SASFormatter output widths and how putData writes values back into a record.
 */
package zallavo.IDTE.parametri2012.motore.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/**
 * I controlli sui numeri del Mapper (colonne NULLABLE, codice d'errore e controllo della definizione)
 * e le larghezze del SASFormatter con cui i risultati tornano nel record.
 */
public class MapperTest {

	/** Legge il campo "X" definito da 'definizione' dal testo 'valore'. */
	private static Object leggi(String definizione, String valore) throws MapperException {
		// A one-entry mapping, so the returned map holds at most the key "X".
		Properties mapping = new Properties();
		mapping.setProperty("X", definizione);
		return new ParametriMapper(mapping).getData(valore).get("X");
	}

	/**
	 * The code and cause are the two halves of the definition's "E008.02" part, so both must match
	 * exactly.
	 */
	private static void errore(String codice, String causale, String definizione, String valore) {
		MapperException me = assertThrows(MapperException.class, () -> leggi(definizione, valore));
		assertEquals(codice, me.getErrorCode());
		assertEquals(causale, me.getErrorValue());
	}

	@Test
	void insiemeDiValori() throws MapperException {
		// Type N yields an Integer, so comparing with the boxed 1 succeeds; "0,1" accepts only
		// those two values.
		assertEquals(1, leggi("1;1;;N;;E008.02;0,1", "1"));
		assertEquals(0, leggi("1;1;;N;;E008.02;0,1", "0"));
		errore("E008", "02", "1;1;;N;;E008.02;0,1", "2");
	}

	@Test
	void intervalloConEstremiInclusi() throws MapperException {
		// SAS types yield BigDecimal; leading zeros are accepted, and both ends of 1..365 pass.
		assertEquals(new BigDecimal("365"), leggi("1;3;;SAS 3.0;;E008.03;1..365", "365"));
		assertEquals(new BigDecimal("1"), leggi("1;3;;SAS 3.0;;E008.03;1..365", "001"));
		// The values just outside the range, 000 and 366, both fail with the range's own code.
		errore("E008", "03", "1;3;;SAS 3.0;;E008.03;1..365", "000");
		errore("E008", "03", "1;3;;SAS 3.0;;E008.03;1..365", "366");
	}

	@Test
	void valoreEsatto() throws MapperException {
		// "07" parses to 7, which equals the single allowed value.
		assertEquals(7, leggi("1;2;;N;;E002.01;7", "07"));
		errore("E002", "01", "1;2;;N;;E002.01;7", "08");
	}

	@Test
	void nonNumericoENullable() throws MapperException {
		// con codice proprio, senza codice la causale 01 di E008, con NULLABLE nessun valore
		errore("E008", "03", "1;3;;SAS 3.0;;E008.03;1..365", "x12");
		errore("E008", "01", "1;3;;SAS 3.0", "1a2");
		// get returns null whether the key maps to null or is missing; this assertion does not
		// tell the two apart.
		assertEquals(null, leggi("1;3;;SAS 3.0;NULLABLE", "1a2"));
		// un campo vuoto non entra nei dati
		Properties mapping = new Properties();
		mapping.setProperty("X", "1;3;;SAS 3.0;;E008.01");
		// The record is exactly the field's three columns of spaces; containsKey shows the key is
		// absent, not mapped to null.
		assertFalse(new ParametriMapper(mapping).getData("   ").containsKey("X"));
	}

	@Test
	void rigaCortaETipoMancante() {
		// nessun codice proprio: il motore ne fa E008/99 con il messaggio
		for (String[] caso : new String[][] { { "1;5;;N", "12" }, { "1;3", "123" } }) {
			MapperException me = assertThrows(MapperException.class, () -> leggi(caso[0], caso[1]));
			assertNull(me.getErrorCode());
			assertTrue(me.getMessage().endsWith("Parametro non trovato"), me.getMessage());
		}
	}

	@Test
	void decimaliTroncatiInLettura() throws MapperException {
		// Reading keeps two decimals by truncating toward zero: 12.349 gives 12.34, and -1.239
		// gives -1.23, not -1.24.
		assertEquals(new BigDecimal("12.34"), leggi("1;6;;SAS 6.2", "12.349"));
		assertEquals(new BigDecimal("-1.23"), leggi("1;6;;SAS 6.2", "-1.239"));
	}

	@Test
	void larghezzeInScrittura() throws MapperException {
		// "SAS w.d" means a total width w, counting the point, zero-padded on the left, with d
		// decimals: 12.3 in 8.2 gives "00012.30".
		assertEquals("00012.30", new SASFormatter("SAS 8.2").format(new BigDecimal("12.3")));
		assertEquals("000.12", new SASFormatter("SAS 6.2").format(new BigDecimal("0.125")));
		assertEquals("365", new SASFormatter("SAS 3.0").format(new BigDecimal(365)));
		// format also takes a plain int.
		assertEquals("1", new SASFormatter("SAS 1.0").format(1));
		// With d = 0 the point and decimals are dropped: 2200.000 becomes "02200".
		assertEquals("02200", new SASFormatter("SAS 5.0").format(new BigDecimal("2200.000")));
		// Writing rounds rather than truncates: 186002.993 becomes 186003, padded to 11.
		assertEquals("00000186003", new SASFormatter("SAS 11.0").format(new BigDecimal("186002.993")));

		// putData: N largo quanto il campo, SAS come dal formato, AN cosi' com'e'
		Properties mapping = new Properties();
		mapping.setProperty("A", "1;2;;AN");
		mapping.setProperty("N", "3;6;;N");
		mapping.setProperty("S", "7;11;;SAS 5.1");
		mapping.setProperty("F", "12;12;;N");
		Map<String, Object> dati = new LinkedHashMap<String, Object>();
		dati.put("A", "ok");
		dati.put("N", 7);
		dati.put("S", new BigDecimal("3.14"));
		dati.put("F", 1);
		dati.put("Z", 1);
		// Trace: columns 1–2 "ok", 3–6 "0007", 7–11 "003.1" (3.14 at SAS 5.1), 12 "1". Z has no
		// mapping and is ignored, so column 13 keeps the original "-".
		assertEquals("ok0007003.11-", new ParametriMapper(mapping).putData("-------------", dati));
	}
}
