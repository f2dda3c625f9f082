/*
 * Chooses which outcome panel to build from a positional Vector of data and hands it out through
 * getPannello; the controller keeps no other state.
 */
package parametri.calcolo;

import calcolo.FileEccezioni;

import java.util.Hashtable;
import java.util.Vector;

import view.PannelloPerTabbed;
import view.esito.EsitoImpresa;
import view.esito.EsitoProfessionista;

/**
 * Controller del pannello con l'esito del calcolo dei parametri,
 * creato per nome da PosizioneCtrl.
 */
public class ControllerEsitoCalcolo
{
	// Pannello dell'esito
	private PannelloPerTabbed pannello = null;

	/**
	* Costruisce il pannello dell'esito: EsitoImpresa per il tipo &quot;2&quot;,
	* EsitoProfessionista per il tipo &quot;1&quot;.
	* @param		dati		Vector [tipo, campi, Boolean euro, PosizioneCtrl, Boolean warning IVA]
	* @throws		FileEccezioni	pannello non costruito (il pannello ha gia' dato il messaggio)
	*/
	public ControllerEsitoCalcolo(Vector dati) throws FileEccezioni
	{
		// Index 3 of the vector is never read here. Elements 2 and 4 must be Boolean: any other
		// type fails the cast, and null fails when it is unboxed.
		Hashtable campi = (Hashtable)dati.elementAt(1);
		boolean euro = ((Boolean)dati.elementAt(2)).booleanValue();
		boolean warning = ((Boolean)dati.elementAt(4)).booleanValue();
		// Every type other than "2", not just "1", gets the professional panel; comparing on the
		// literal also accepts a null first element.
		if ("2".equals(dati.elementAt(0)))
			pannello = new EsitoImpresa(campi, euro, warning);
		else
			pannello = new EsitoProfessionista(campi, euro, warning);
	}

	public PannelloPerTabbed getPannello()
	{
		return pannello;
	}
}
