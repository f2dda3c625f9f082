/*
 * Signed amount bean that is read as a long.
 */
package beansModel;

/**
 * Importo intero con segno ("-1500"), di al piu' lunghezza cifre.
 */
public class ValutaNumericModelConSegno extends ValutaNumericModel {

	public ValutaNumericModelConSegno(String codice, String domanda, int lunghezza) {
		super(codice, domanda, lunghezza);
		// Set after super, so from here on the inherited check admits a leading minus; the minus
		// does not count toward lunghezza.
		segno = true;
	}

	// il campo vuoto vale 0
	public long getNumericValue() {
		return valore.length() == 0 ? 0 : Long.parseLong(valore);
	}
}
