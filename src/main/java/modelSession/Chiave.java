/*
 * Set of values that identify a position; it is filled once in the constructor, and the class
 * offers only getters.
 */
package modelSession;

/**
 * Chiave di una posizione: modello di dichiarazione, tipo reddito (1 professionisti,
 * 2 imprese), valuta, codice attivita' degli archivi del motore (5 caratteri)
 * e codice attivita' ATECO (6 cifre).
 */
public class Chiave
{
	private String modelloDic;
	/**
	 * Posizione fills this from the second element of the guide line and passes the same number to
	 * Specifiche.
	 */
	private int tipoReddito;
	private boolean euro;
	private String codice93;
	private String codiceAttivita;

	public Chiave(String modelloDic, int tipoReddito, boolean euro, String codice93, String codiceAttivita)
	{
		this.modelloDic = modelloDic;
		this.tipoReddito = tipoReddito;
		this.euro = euro;
		this.codice93 = codice93;
		this.codiceAttivita = codiceAttivita;
	}

	public String getModelloDic()
	{
		return modelloDic;
	}

	public int getTipoReddito()
	{
		return tipoReddito;
	}

	public boolean getEuro()
	{
		return euro;
	}

	public String getCodice93()
	{
		return codice93;
	}

	public String getCodiceAttivita()
	{
		return codiceAttivita;
	}
}
