/*
 * Unsigned amount bean that adds a double reading of its text.
 */
package beansModel;

/**
 * Importo intero, senza segno, di al piu' lunghezza cifre.
 */
public class ValutaNumericModel extends DefaultNumericModel {

	public ValutaNumericModel(String codice, String domanda, int lunghezza) {
		super(codice, domanda, lunghezza);
	}

	// il campo vuoto vale 0
	public double doubleValue() {
		// Empty text, which the digit pattern allows, reads as 0.
		return valore.length() == 0 ? 0 : Double.parseDouble(valore);
	}
}
