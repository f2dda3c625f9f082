/*
 * Checks two MetodiUtili string formatters. The first groups digits in threes with dots and keeps
 * a leading minus. The second reads a value in hundredths and shows it with a comma and two
 * decimals.
 */
package common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MetodiUtiliTest {

	@Test
	void aggiungiPunti() {
		assertEquals("1.234.567", MetodiUtili.aggiungiPunti("1234567"));
		assertEquals("123.456", MetodiUtili.aggiungiPunti("123456"));
		assertEquals("-1.234", MetodiUtili.aggiungiPunti("-1234"));
		assertEquals("-123", MetodiUtili.aggiungiPunti("-123"));
		assertEquals("0", MetodiUtili.aggiungiPunti("0"));
	}

	@Test
	void prelevaValoreAliquotaIva() {
		assertEquals("22,00", MetodiUtili.prelevaValoreAliquotaIva("2200"));
		assertEquals("4,05", MetodiUtili.prelevaValoreAliquotaIva("405"));
		// Values with fewer than three digits are padded, so 7 hundredths becomes 0,07.
		assertEquals("0,07", MetodiUtili.prelevaValoreAliquotaIva("7"));
		assertEquals("-1,50", MetodiUtili.prelevaValoreAliquotaIva("-150"));
	}
}
