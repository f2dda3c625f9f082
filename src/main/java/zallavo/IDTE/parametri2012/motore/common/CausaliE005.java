/*
 * Single reason for error E005, code "01", a taxpayer type that is not provided for; its code and
 * text are fixed when the constant is built.
 */
package zallavo.IDTE.parametri2012.motore.common;

/**
 * Reasons attached to error E005.
 */
public enum CausaliE005 {
	TIPOLOGIA_CONTRIBUENTE_ERRATO("01", "Tipologia del contribuente non prevista");
	
	private String codice;
	private String descrizione;
	
	private CausaliE005(String codice, String descrizione){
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
