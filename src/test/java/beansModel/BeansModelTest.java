/*
 * Tests the formal checks of the input beans. It covers the tax-code model's check character,
 * lengths, homocode letters and optional empty value, and which exception setText and setValue
 * each throw. It also covers the length, sign and format rules of the amount, signed, rate and
 * flag models.
 */
package beansModel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class BeansModelTest {

	@Test
	void carattereDiControlloEOmocodia() throws Exception {
		CodFiscModel cf = new CodFiscModel("CF", "codice fiscale", true);
		// Lower-case input passes codiceValido, while the same code with a different final letter
		// fails the check character.
		assertTrue(cf.codiceValido("rssmra80a01h501u"));
		assertFalse(cf.codiceValido("RSSMRA80A01H501A"));
		// cifra al posto di una lettera, lunghezza diversa da 11 e 16, vuoto obbligatorio
		assertFalse(cf.codiceValido("RSSMR080A01H501U"));
		assertFalse(cf.codiceValido("RSSMRA80A01H501"));
		assertFalse(cf.codiceValido(""));
		// An empty code passes only for a model built with false as its third argument.
		assertTrue(new CodFiscModel("CF", "codice fiscale", false).codiceValido(""));
		// omocodia: l'ultima cifra del comune (1) diventa M
		assertFalse(cf.codiceValido("RSSMRA80A01H50MM"));
		// With homocode letters enabled, the substituted M passes, but A in that position still
		// fails.
		cf.setOmoCodice(true);
		assertTrue(cf.codiceValido("RSSMRA80A01H50MM"));
		assertFalse(cf.codiceValido("RSSMRA80A01H50AM"));
		// 11 cifre
		assertTrue(cf.codiceValido("01234567897"));
		assertFalse(cf.codiceValido("01234567898"));
		assertFalse(cf.codiceValido("0123456789A"));
	}

	@Test
	void ilCodiceFiscaleRifiutaTestoECodiciNonValidi() throws Exception {
		CodFiscModel cf = new CodFiscModel("CF", "codice fiscale", false);
		// Over-long or spaced text gives NonCoerenzaException from setText, and accepted text
		// comes back upper-cased. A wrong check character gives ControlloFormaleException from
		// setValue.
		assertThrows(NonCoerenzaException.class, () -> cf.setText("RSSMRA80A01H501UX"));
		assertThrows(NonCoerenzaException.class, () -> cf.setText("RSS MRA"));
		cf.setText("rssmra80a01h501u");
		assertEquals("RSSMRA80A01H501U", cf.getValue());
		assertThrows(ControlloFormaleException.class, () -> cf.setValue("RSSMRA80A01H501A"));
		cf.setValue("12345678903");
		assertEquals("12345678903", cf.getValue());
	}

	@Test
	void rifiutiDeiTipiDiBean() throws Exception {
		ValutaNumericModel importo = new ValutaNumericModel("P01101", "P11", 5);
		assertEquals("0", importo.getValue());
		// With length 5, the unsigned amount rejects a minus sign, a letter, six digits and a
		// leading space; an empty string then reads as 0.
		for (String errato : new String[]{"-5", "12a", "123456", " 12"}) {
			assertThrows(ControlloFormaleException.class, () -> importo.setValue(errato), errato);
		}
		importo.setValue("");
		assertEquals(0, importo.doubleValue());
		importo.setValue("12345");
		assertEquals(12345, importo.doubleValue());

		ValutaNumericModelConSegno conSegno = new ValutaNumericModelConSegno("P01302", "P13", 5);
		conSegno.setValue("-1500");
		assertEquals(-1500, conSegno.getNumericValue());
		// A lone minus, six digits after the minus, or a minus inside the number are all rejected.
		assertThrows(ControlloFormaleException.class, () -> conSegno.setValue("-"));
		assertThrows(ControlloFormaleException.class, () -> conSegno.setValue("-123456"));
		assertThrows(ControlloFormaleException.class, () -> conSegno.setValue("1-5"));

		DefaultNumericModel aliquota = new DefaultNumericModel("AliquotaIvaMedia", "aliquota", 4);
		aliquota.setValue("2200");
		// The rate is written as digits without a separator, 2200 where the calculation test reads
		// 22%, so a comma fails.
		assertThrows(ControlloFormaleException.class, () -> aliquota.setValue("22,00"));

		ToggleButtonModel flag = new ToggleButtonModel("P02701", "P27");
		flag.setValue("1");
		// The flag takes 1 but rejects 2 and null. setDefaultValue resets it to 0, and an empty
		// code is refused.
		assertThrows(ControlloFormaleException.class, () -> flag.setValue("2"));
		assertThrows(ControlloFormaleException.class, () -> flag.setValue(null));
		flag.setDefaultValue();
		assertEquals("0", flag.getValue());
		assertThrows(ControlloFormaleException.class, () -> flag.setCode(""));
	}
}
