/*
 * Single reason for error E003, code "01", an activity excluded from the parameters; its code and
 * text are fixed when the constant is built.
 */
package zallavo.IDTE.parametri2012.motore.common;

/**
 * Reasons attached to error E003.
 */
public enum CausaliE003 {
	ATTIVITA_ESCLUSA("01", "Attivita' esclusa dall'applicazione dei parametri");
	
	private String codice;
	private String descrizione;
	
	private CausaliE003(String codice, String descrizione){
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
