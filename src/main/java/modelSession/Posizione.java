/*
 * Loads one saved position from its archive file and turns its values into field beans. The
 * constructor reads the Properties file and builds the Chiave and the Specifiche from the guide
 * line. It then makes one bean per specification element and gives it the saved value, recording
 * any refusal in valoriRifiutati instead of failing. eseguiControlliDocumento later turns those
 * refusals, invalid tax codes and empty fields into error and warning lists, which the getters
 * return until the next check.
 */
package modelSession;

import beansModel.CodFiscModel;
import beansModel.ControlloFormaleException;
import beansModel.DefaultNumericModel;
import beansModel.GericoModel;
import beansModel.ToggleButtonModel;
import beansModel.ValutaNumericModel;
import beansModel.ValutaNumericModelConSegno;

import calcolo.FileEccezioni;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import modelEntity.ServizioPosizioneSet;

/**
 * Posizione salvata: un ServizioPosizioneSet dell'archivio con la riga del file guida
 * (RigaFileGuida: tipo reddito ed euro), il modello (ModelloDic), il codice attivita' a 6 cifre
 * (CodiceAttivita) e i valori dei campi, ciascuno sotto il suo codice nel formato precedente
 * (T001 codice fiscale, T002 codice attivita' del motore). I campi diventano bean secondo
 * la specifica del tipo reddito.
 */
public class Posizione
{
	private Chiave chiave = null;
	private Specifiche specifiche = null;
	// Bean dei campi per codice
	private Hashtable campi = new Hashtable();
	// Messaggi dei valori rifiutati dai bean alla lettura, per codice
	private Hashtable valoriRifiutati = new Hashtable();
	/**
	 * Filled only by eseguiControlliDocumento, so it is empty before the first call.
	 */
	private Vector vecMsgErrori = new Vector();
	private Vector vecMsgWarning = new Vector();

	/**
	* Legge la posizione dal file di archivio.
	* @param		archivio	File della posizione
	* @throws		FileEccezioni	file non leggibile o tipo reddito non previsto
	*/
	public Posizione(File archivio) throws FileEccezioni
	{
		ServizioPosizioneSet dati = new ServizioPosizioneSet();
		try
		{
			FileInputStream in = new FileInputStream(archivio);
			dati.load(in);
			in.close();
			// Tipo reddito ed euro dagli elementi 2 e 8 della riga del file guida
			String[] rigaFileGuida = dati.getProperty("RigaFileGuida", "").split("\\*");
			int tipoReddito = Integer.parseInt(rigaFileGuida[1]);
			chiave = new Chiave(dati.getProperty("ModelloDic", ""), tipoReddito, rigaFileGuida.length > 7 && rigaFileGuida[7].equals("1"),
				dati.getProperty("T002", ""), dati.getProperty("CodiceAttivita", ""));
			specifiche = new Specifiche(tipoReddito);
		}
		catch (IOException | RuntimeException e)
		{
			FileEccezioni.scriviLog("Posizione: " + archivio + " non leggibile: " + e);
			throw new FileEccezioni("Posizione " + archivio.getName() + " non leggibile.");
		}
		for (int i = 0; i < specifiche.getElementi().size(); i++)
		{
			// Each element is read as code, bean type, question and length; more than four entries
			// marks a result field, which the checks skip.
			String[] elemento = (String[])specifiche.getElementi().elementAt(i);
			Vector datiBean = new Vector();
			datiBean.addElement(elemento[0]);
			datiBean.addElement(elemento[2]);
			datiBean.addElement(elemento[3]);
			GericoModel gm = creaBeanModel(elemento[1], datiBean);
			// Un campo assente dal file resta al valore di default del bean
			String valore = dati.getProperty(elemento[0]);
			try
			{
				// Values are trimmed before the check, and an absent property skips setValue. A
				// refused value leaves the bean at its default and keeps the message for
				// eseguiControlliDocumento.
				if (valore != null)
					gm.setValue(valore.trim());
			}
			catch (ControlloFormaleException cfe)
			{
				valoriRifiutati.put(elemento[0], cfe.getMessage());
			}
			// The bean is stored whether or not its value was accepted.
			campi.put(elemento[0], gm);
		}
	}

	/**
	* Crea il bean di un campo.
	* @param		tipo		String VNM importo, VNS importo con segno, TBM casella,
	*					DNM numero, CFM codice fiscale
	* @param		dati		Vector [codice, domanda, lunghezza]
	* @return		GericoModel
	*/
	public GericoModel creaBeanModel(String tipo, Vector dati)
	{
		String codice = (String)dati.elementAt(0);
		String domanda = (String)dati.elementAt(1);
		// The length is parsed for every type, so TBM and CFM elements also need a numeric length.
		int lunghezza = Integer.parseInt((String)dati.elementAt(2));
		if (tipo.equals("VNM"))
			return new ValutaNumericModel(codice, domanda, lunghezza);
		if (tipo.equals("VNS"))
			return new ValutaNumericModelConSegno(codice, domanda, lunghezza);
		if (tipo.equals("TBM"))
			return new ToggleButtonModel(codice, domanda);
		// Always mandatory, so setValue refuses an empty tax code; the substitution letters are
		// not enabled here.
		if (tipo.equals("CFM"))
			return new CodFiscModel(codice, domanda, true);
		// DNM and any unrecognised type code both give a plain DefaultNumericModel.
		return new DefaultNumericModel(codice, domanda, lunghezza);
	}

	/**
	* Esegue i controlli dei campi: un valore rifiutato dal bean o un codice fiscale
	* non valido e' un errore, un campo letto dal calcolo lasciato vuoto un warning.
	* @return		boolean		true se non ci sono errori
	*/
	public boolean eseguiControlliDocumento()
	{
		// New vectors on every call, so lists that callers got from an earlier call are not
		// changed.
		vecMsgErrori = new Vector();
		vecMsgWarning = new Vector();
		for (int i = 0; i < specifiche.getElementi().size(); i++)
		{
			String[] elemento = (String[])specifiche.getElementi().elementAt(i);
			GericoModel gm = (GericoModel)campi.get(elemento[0]);
			// I campi del risultato non sono dati della posizione
			if (elemento.length > 4 || gm == null)
				continue;
			// Each field reports at most once, in this order: refused value, then invalid tax
			// code, then empty. A tax code absent from the file keeps its empty default, which the
			// mandatory bean fails, so it is an error. An absent numeric field keeps "0" and is
			// not reported, while one saved as empty gets a warning.
			if (valoriRifiutati.containsKey(elemento[0]))
				vecMsgErrori.addElement(valoriRifiutati.get(elemento[0]));
			else if (gm instanceof CodFiscModel && !((CodFiscModel)gm).codiceValido(gm.getValue()))
				vecMsgErrori.addElement("Campo " + elemento[2] + " (" + elemento[0] + "): codice fiscale " + gm.getValue() + " non valido");
			else if (gm.getValue().length() == 0)
				vecMsgWarning.addElement("Campo " + elemento[2] + " (" + elemento[0] + ") non compilato: il calcolo lo considera 0");
		}
		return vecMsgErrori.size() == 0;
	}

	public Chiave getChiave()
	{
		return chiave;
	}

	public Specifiche getSpecifiche()
	{
		return specifiche;
	}

	public Hashtable getCampi()
	{
		return campi;
	}

	/**
	 * Replaces the whole table; valoriRifiutati keeps the messages from loading.
	 */
	public void setCampi(Hashtable campi)
	{
		this.campi = campi;
	}

	public Vector getVecMsgErrori()
	{
		return vecMsgErrori;
	}

	public Vector getVecMsgWarning()
	{
		return vecMsgWarning;
	}
}
