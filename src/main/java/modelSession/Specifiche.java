/*
 * Loads the field specification of a position for one income type from a class-path resource. It
 * keeps two views of that specification: every parsed line, and the codes of the lines flagged as
 * calculation results. Both vectors are filled only in the constructor. The getters return those
 * same instances, so every caller shares them.
 */
package modelSession;

import calcolo.FileEccezioni;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * Specifica dei campi di una posizione per tipo reddito, letta dalla risorsa
 * specificheN.txt di questo package: una riga per campo nella forma
 * &quot;codice*tipo bean*domanda*lunghezza&quot;, con un quinto elemento &quot;C&quot;
 * per i campi del risultato del calcolo.
 */
public class Specifiche
{
	// Elementi della specifica: String[] {codice, tipo, domanda, lunghezza[, C]}
	private Vector elementi = new Vector();
	// Codici dei campi del risultato del calcolo
	private Vector elementiCalcolo = new Vector();

	public Specifiche(int tipoReddito) throws FileEccezioni
	{
		try
		{
			// A missing resource makes getResourceAsStream return null, so the reader constructor
			// throws NullPointerException. The catch below turns that into the same FileEccezioni
			// it raises for a read error.
			BufferedReader br = new BufferedReader(new InputStreamReader(Specifiche.class.getResourceAsStream("specifiche" + tipoReddito + ".txt")));
			for (String riga = br.readLine(); riga != null; riga = br.readLine())
			{
				if (riga.trim().length() == 0 || riga.startsWith("#"))
					continue;
				// The star is a regex metacharacter, hence the escape. A line with only four parts
				// has no index 4, and the length check below keeps it out of elementiCalcolo.
				String[] elemento = riga.split("\\*");
				elementi.addElement(elemento);
				if (elemento.length > 4 && elemento[4].equals("C"))
					elementiCalcolo.addElement(elemento[0]);
			}
			br.close();
		}
		catch (IOException | NullPointerException e)
		{
			FileEccezioni.scriviLog("Specifiche: specifica del tipo reddito " + tipoReddito + " non leggibile: " + e);
			throw new FileEccezioni("Tipo reddito " + tipoReddito + " non previsto.");
		}
	}

	/**
	* Restituisce gli elementi della specifica, String[] {codice, tipo, domanda, lunghezza[, C]}.
	*/
	public Vector getElementi()
	{
		return elementi;
	}

	/**
	* Restituisce i codici dei campi del risultato del calcolo.
	*/
	public Vector getElementiCalcoloVect()
	{
		return elementiCalcolo;
	}
}
