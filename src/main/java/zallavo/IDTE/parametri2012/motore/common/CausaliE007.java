/*
 * Single reason for error E007, code "01": declared revenue or fees reach the threshold in its
 * description. Its code and text are fixed at construction.
 */
package zallavo.IDTE.parametri2012.motore.common;

/**
 * Reasons attached to error E007.
 */
public enum CausaliE007 {
	COMPENSO_SUPERIORE_10MLD("01", "Ricavi/compensi dichiarati pari o superiori a 10.000.000 di euro");
	
	private String codice;
	private String descrizione;
	
	private CausaliE007(String codice, String descrizione){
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
