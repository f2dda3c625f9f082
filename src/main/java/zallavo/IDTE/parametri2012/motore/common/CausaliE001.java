/*
 * Fixed table of reasons for outcome E001. Each constant pairs a two-character code with its
 * description: "00" marks declared revenue as congruous, and "01" marks it non-congruous with the
 * extra amount computed.
 */
package zallavo.IDTE.parametri2012.motore.common;

/**
 * Reasons attached to the outcome E001: the declaration is congruo or it is not, and the
 * maggior ricavo/compenso was computed.
 */
public enum CausaliE001 {
	MAGGIOR_RIVAVO_COMPENSO_CONGRUO("00", "Ricavi/compensi dichiarati congrui")
	,MAGGIOR_RIVAVO_COMPENSO_NON_CONGRUO("01", "Ricavi/compensi dichiarati non congrui: calcolato il maggior ricavo/compenso");
	
	private String codice;
	private String descrizione;
	
	private CausaliE001(String codice, String descrizione){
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
