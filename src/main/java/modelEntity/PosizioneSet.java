/*
 * Reads the activity table from dati/attivita.prm into a Hashtable keyed by the second
 * '*'-separated element of each line.
 */
package modelEntity;

import calcolo.FileEccezioni;

import common.IConst;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;

/**
 * Dati delle posizioni comuni a tutte: la tabella delle attivita'.
 */
public class PosizioneSet
{
	/**
	* Restituisce la tabella delle attivita' letta da dati/attivita.prm, lo stesso
	* file del motore di calcolo: codice attivita' -> String[] della riga
	* &quot;stato*attivita*descrizione&quot;, con lo stato all'indice 0
	* (&quot;0&quot; attivita' esclusa dal calcolo).
	* @return		Hashtable	vuota se il file non e' leggibile
	*/
	public static Hashtable getReddAttDescrHash()
	{
		Hashtable attivita = new Hashtable();
		try
		{
			BufferedReader br = new BufferedReader(new FileReader(IConst.PATH_INIZIALE + IConst.DIR_DATI + "attivita.prm"));
			for (String riga = br.readLine(); riga != null; riga = br.readLine())
			{
				// split takes a regular expression, so the star is escaped; it also drops trailing
				// empty elements.
				String[] elementi = riga.split("\\*");
				// Lines with no '*' are skipped, and a later line with the same code replaces an
				// earlier one.
				if (elementi.length > 1)
					attivita.put(elementi[1], elementi);
			}
			br.close();
		}
		catch (IOException ioe)
		{
			// The error is logged, and the lines read before it stay in the table.
			FileEccezioni.scriviLog("PosizioneSet.getReddAttDescrHash(): " + ioe);
		}
		return attivita;
	}
}
