/*
 * Holds a tax code as upper-case text and validates it. setText screens raw input down to at most
 * 16 letters or digits. setValue accepts only what codiceValido passes, through controllaValore.
 * codiceValido routes by length: an empty code depends on obbligatorio, 11 characters go to the
 * numeric check-digit sum, and 16 characters go to the per-position letter and digit check with
 * its mod-26 control letter. setOmoCodice must be called before validation for the substitution
 * letters to be allowed in the digit positions.
 */
package beansModel;

/**
 * Codice fiscale: 16 caratteri per le persone fisiche, 11 cifre per gli altri soggetti.
 * setText accetta al piu' 16 lettere o cifre; codiceValido applica le regole del carattere di
 * controllo. Con omoCodice le cifre del codice di 16 caratteri possono essere sostituite dalle
 * lettere di omocodia. setValue rifiuta un codice non valido.
 */
public class CodFiscModel extends GericoModel {

	// lettere che sostituiscono le cifre 0..9 nei codici omocodici
	private static final String OMOCODIA = "LMNPQRSTUV";

	// valori dei caratteri in posizione dispari (1a, 3a, ...): cifre 0..9 come le lettere A..J
	private static final int[] VALORI_DISPARI = {1, 0, 5, 7, 9, 13, 15, 17, 19, 21, 2, 4, 18, 20,
			11, 3, 6, 8, 12, 14, 16, 10, 22, 25, 24, 23};

	// posizioni delle cifre (anno, giorno, codice del comune) nel codice di 16 caratteri
	private static final String POSIZIONI_CIFRE = ",6,7,9,10,12,13,14,";

	// con obbligatorio il codice vuoto non e' valido
	private boolean obbligatorio;

	/**
	 * Off by default, so a 16-character code with letters in the digit positions fails until
	 * setOmoCodice(true) is called.
	 */
	private boolean omoCodice = false;

	public CodFiscModel(String codice, String domanda, boolean obbligatorio) {
		super(codice, domanda);
		this.obbligatorio = obbligatorio;
	}

	public void setOmoCodice(boolean omoCodice) {
		this.omoCodice = omoCodice;
	}

	public void setText(String testo) throws NonCoerenzaException {
		// The pattern also admits the empty string and lower-case letters, which the next step
		// upper-cases; no check character is verified here.
		if (testo == null || !testo.matches("[A-Za-z0-9]{0,16}")) {
			throw new NonCoerenzaException(descrizione() + ": testo non ammesso " + testo);
		}
		valore = testo.toUpperCase();
	}

	public boolean codiceValido(String codice) {
		if (codice == null) {
			return false;
		}
		String cf = codice.toUpperCase();
		if (cf.length() == 0) {
			return !obbligatorio;
		}
		if (cf.length() == 11) {
			return codiceNumericoValido(cf);
		}
		return cf.length() == 16 && codicePersonaValido(cf);
	}

	// 11 cifre: la cifra di controllo completa a un multiplo di 10 la somma delle cifre dispari
	// e dei doppi (meno 9 se oltre 9) delle cifre pari
	private static boolean codiceNumericoValido(String cf) {
		int somma = 0;
		for (int i = 0; i < 11; i++) {
			int cifra = cf.charAt(i) - '0';
			if (cifra < 0 || cifra > 9) {
				return false;
			}
			// Only odd indices 1 to 9 are doubled; index 10, the check digit, is added unchanged.
			// Example: a 7 at index 1 doubles to 14 and counts as 5.
			if (i % 2 == 1 && i < 10) {
				cifra = cifra * 2 > 9 ? cifra * 2 - 9 : cifra * 2;
			}
			somma += cifra;
		}
		return somma % 10 == 0;
	}

	// 16 caratteri: lettere e cifre ai loro posti, poi il carattere di controllo, la lettera della
	// somma (modulo 26) dei valori dei primi 15 caratteri
	private boolean codicePersonaValido(String cf) {
		int somma = 0;
		for (int i = 0; i < 15; i++) {
			char c = cf.charAt(i);
			boolean cifra = c >= '0' && c <= '9';
			boolean lettera = c >= 'A' && c <= 'Z';
			// The commas around the index stop 1 from matching inside 12 or 13.
			if (POSIZIONI_CIFRE.indexOf("," + i + ",") >= 0) {
				if (!cifra && !(omoCodice && OMOCODIA.indexOf(c) >= 0)) {
					return false;
				}
			} else if (!lettera) {
				return false;
			}
			// A substitution letter in a digit position is indexed from 'A', like any other
			// letter.
			int indice = cifra ? c - '0' : c - 'A';
			// Even indices (1st, 3rd, ... character) take their value from the table; odd indices
			// add their 0..25 index directly.
			somma += i % 2 == 0 ? VALORI_DISPARI[indice] : indice;
		}
		// Example: a sum of 27 gives 27 % 26 = 1, so the 16th character must be 'B'.
		return cf.charAt(15) == (char) ('A' + somma % 26);
	}

	public void setDefaultValue() {
		valore = "";
	}

	/**
	 * Because setValue calls this, a mandatory bean refuses the empty string as well.
	 */
	protected void controllaValore(String valore) throws ControlloFormaleException {
		if (!codiceValido(valore)) {
			throw new ControlloFormaleException(descrizione() + ": codice fiscale non valido " + valore);
		}
	}
}
