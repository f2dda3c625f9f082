/*
 * Lists the causes attached to an E008 error, each pairing a two-digit code with an Italian
 * description. ParamsConverter passes PROBLEMA_INATTESO's code for empty input, unreadable mapper
 * files or failed decoding. The numeric decoder in Mapper falls back to VARIABILI_NON_NUMERICHE's
 * code when a non-nullable field does not parse and its mapping gives no error pair of its own.
 */
package zallavo.IDTE.parametri2012.motore.common;

public enum CausaliE008 {
	NESSUN_PROBLEMA("00", "Nessun problema riscontrato")
	,VARIABILI_NON_NUMERICHE("01", "Uno o piu' dati contabili necessari per il calcolo delle variabili sono non numerici")
	,FLAG_NUOVE_INIZIATIVE_NON_VALIDO("02", "Il flag \"nuove iniziative\" ha un valore diverso da zero e da uno")
	,GIORNI_ATTIVITA_FUORI_INTERVALLO("03", "Il numero di giorni di effettiva attivita' non e' compreso nel range 1-365")
	,GIORNI_ATTIVITA_NON_COERENTE_CON_FLAG("04", "Il numero di giorni di attivita' non e' coerente con il valore del flag d'inizio e/o fine attivita'\u00a0")
	,FLAG_ESENZIONE_IVA_NON_VALIDO("05", "Il flag \"Esente IVA\" ha un valore diverso da zero e da uno")
	,VOLUME_AFFARI_NON_NUMERICO("06", "Il campo \"Volume d'affari\" non e' numerico")
	,ALTRE_OPERAZIONI_IVA_NON_NUMERICO("07", "Il campo \"Altre operazioni IVA\" non e' numerico")
	,IVA_OPERAZIONI_IMPONIBILI_NON_NUMERICO("08", "Il campo \"IVA sulle operazioni imponibili\" non e' numerico")
	,IVA_SIAE_NON_NUMERICO("09", "Il campo \"IVA SIAE\" non e' numerico")
	,ALTRA_IVA_NON_NUMERICO("10", "Il campo \"Altra IVA\" non e' numerico")
	,INIZIO_CESSAZIONE_VALORE_NON_AMMESSO("11", "Il campo \"Inizio o cessazione nel 1998\" ha un valore non ammesso")
	,IMPORTO_BENI_STRUMENTALI_NON_CONGRUI("12", "L'importo del valore dei beni strumentali di colonna 2 supera l'importo di colonna 1")
	,MESI_COLLABORATORI_FAMILIARI_MANCANTE("13", "E' stata indicata la quota ai collaboratori familiari e mancano i mesi di collaborazione")
	,MESI_PARTECIPAZIONI_MANCANTE("14", "E' stata indicata la quota di partecipazione agli utili e mancano i mesi di partecipazione")
	,PROBLEMA_INATTESO("99", "Problema in fase di calcolo");
	
	/**
	 * The code, not the constant name, is what travels as the error value, kept as a string so
	 * "01" keeps its leading zero.
	 */
	private String codice;
	private String descrizione;
	/**
	 * Names the "00" entry, meaning that no problem was found.
	 */
	public static final CausaliE008 DEFAULT = NESSUN_PROBLEMA;
	
	private CausaliE008(String codice, String descrizione){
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
