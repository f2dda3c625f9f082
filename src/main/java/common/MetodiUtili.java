/*
 * Static helpers that set the mouse cursor and format numbers as Italian text.
 */
package common;

import java.awt.Component;
import java.awt.Cursor;

/**
 * Metodi di uso comune del programma desktop.
 */
public class MetodiUtili {

	public static void cambiaCursore(int tipoCursore, Component componente) {
		if (componente != null) {
			componente.setCursor(Cursor.getPredefinedCursor(tipoCursore));
		}
	}

	// separatore delle migliaia all'italiana: "1234567" -> "1.234.567", "-1234" -> "-1.234"
	public static String aggiungiPunti(String importo) {
		String segno = importo.startsWith("-") ? "-" : "";
		StringBuffer cifre = new StringBuffer(importo.substring(segno.length()));
		// Dots are inserted from the right every three digits, and moving leftward keeps the lower
		// indices valid. Example: for "1234567" the first dot goes at 4 and the second at 1,
		// giving "1.234.567".
		for (int i = cifre.length() - 3; i > 0; i -= 3) {
			cifre.insert(i, '.');
		}
		return segno + cifre;
	}

	// aliquota per cento in intero: "2200" -> "22,00"
	public static String prelevaValoreAliquotaIva(String aliquota) {
		long valore = Long.parseLong(aliquota.trim());
		long assoluto = Math.abs(valore);
		// Example: -505 gives "-5,05"; the zero pad keeps two decimals.
		return (valore < 0 ? "-" : "") + (assoluto / 100) + "," + (assoluto % 100 < 10 ? "0" : "") + (assoluto % 100);
	}
}
