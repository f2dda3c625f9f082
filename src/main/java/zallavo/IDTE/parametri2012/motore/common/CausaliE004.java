/*
 * Single reason for error E004, code "01": the activity code is not among those subject to the
 * parameters. Its code and text never change.
 */
package zallavo.IDTE.parametri2012.motore.common;

/**
 * Reasons attached to error E004.
 */
public enum CausaliE004 {
	ATTIVITA_ERRATA("01", "Codice attivita' non presente tra le attivita' soggette ai parametri");
	
	private String codice;
	private String descrizione;
	
	private CausaliE004(String codice, String descrizione){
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
