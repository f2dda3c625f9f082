/*
 * Single reason for error E006, code "01", a model not provided for the taxpayer type; its code
 * and text are fixed when the constant is built.
 */
package zallavo.IDTE.parametri2012.motore.common;

/**
 * Reasons attached to error E006.
 */
public enum CausaliE006 {
	MODELLO_ERRATO("01", "Modello non previsto per la tipologia del contribuente");
	
	private String codice;
	private String descrizione;
	
	private CausaliE006(String codice, String descrizione){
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
