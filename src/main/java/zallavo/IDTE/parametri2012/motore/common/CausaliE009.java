/*
 * Single reason for error E009, code "01": one or more variables needed for the calculation are
 * negative. Its code and text are fixed at construction.
 */
package zallavo.IDTE.parametri2012.motore.common;

/**
 * Reasons attached to error E009.
 */
public enum CausaliE009 {
	VARIABILI_NEGATIVE("01", "Una o piu' variabili necessarie per il calcolo hanno valore negativo");
	
	private String codice;
	private String descrizione;
	
	private CausaliE009(String codice, String descrizione){
		this.codice = codice;
		this.descrizione = descrizione;
	}

	public String getCodice() {
		return codice;
	}

	public String getDescrizione() {
		return descrizione;
	}
}
