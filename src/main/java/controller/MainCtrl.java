/*
 * Starts the desktop program and opens positions for calculation. main runs the SistemaSet startup
 * checks in a fixed order and shows the messages they collected. It opens the main window only
 * when documents are installed, and keeps the window in a static field for the other controllers.
 * calcola finds a position's archive file by name prefix, loads it into a Posizione and hands it,
 * with a new PosizioneCtrl, to CalcoloParametri; a FileEccezioni is logged and shown as an error.
 */
package controller;

import calcolo.CalcoloParametri;
import calcolo.FileEccezioni;

import common.IConst;
import common.Messaggio;

import java.io.File;
import java.util.Vector;

import modelEntity.SistemaSet;

import modelSession.Posizione;

import view.FinestraPrincipale;

/**
 * Avvio del programma, dalla cartella di installazione, e controller della finestra principale.
 */
public class MainCtrl
{
	// Finestra principale
	private static FinestraPrincipale finestra = null;

	/**
	* Esegue i controlli dell'installazione, ne mostra i messaggi e apre la finestra
	* principale; senza documenti installati si ferma dopo il messaggio.
	*/
	public static void main(String[] args)
	{
		SistemaSet sistema = new SistemaSet();
		sistema.controlloDatiSistema();
		sistema.allineamentoArchivi();
		boolean documentiInstallati = sistema.controlloDocumentiInstallati();
		// Coppie tipo, testo
		Vector messaggi = sistema.getMessaggio();
		// Messages come in pairs, type then text; the i + 1 bound skips an unpaired last element.
		for (int i = 0; i + 1 < messaggi.size(); i += 2)
		{
			new Messaggio().lanciaMessaggio(null, (String)messaggi.elementAt(i + 1), (String)messaggi.elementAt(i));
		}
		if (!documentiInstallati)
			return;
		// getFinestra returns null until this point.
		finestra = new FinestraPrincipale(new MainCtrl());
		finestra.setVisible(true);
	}

	public static FinestraPrincipale getFinestra()
	{
		return finestra;
	}

	/**
	* Apre la posizione del file di archivio indicato dal file guida ed esegue il calcolo dei parametri.
	* @param		nomeArchivio	String primi 8 caratteri del nome del file di archivio
	*/
	public void calcola(String nomeArchivio)
	{
		try
		{
			Posizione posizione = new Posizione(trovaArchivio(nomeArchivio));
			PosizioneCtrl posizioneCtrl = new PosizioneCtrl(posizione);
			new CalcoloParametri(this, posizione, posizioneCtrl).eseguiCalcolo(true, false);
		}
		catch (FileEccezioni fe)
		{
			FileEccezioni.scriviLog("MainCtrl.calcola(): " + nomeArchivio + ": " + fe.getMessage());
			new Messaggio().lanciaMessaggio(finestra, "Calcolo non eseguito: " + fe.getMessage(), "E");
		}
	}

	/*
	* Il file di archivio della posizione: il nome inizia con i caratteri indicati,
	* il file compagno .txt escluso.
	*/
	private File trovaArchivio(String nomeArchivio) throws FileEccezioni
	{
		File cartella = new File(IConst.PATH_INIZIALE + IConst.DIR_ARCHIVI);
		String[] nomi = cartella.list();
		// list returns null when the folder is missing or unreadable, so the loop is skipped and
		// the not-found error follows.
		for (int i = 0; nomi != null && i < nomi.length; i++)
		{
			// Case-insensitive. "ab123456" matches "AB123456.dat" but not "ab1234567.dat" because
			// of the dot, and not the companion "ab123456.txt"; the first match in list order
			// wins.
			if (nomi[i].toLowerCase().startsWith(nomeArchivio.toLowerCase() + ".") && !nomi[i].toLowerCase().endsWith(".txt"))
				return new File(cartella, nomi[i]);
		}
		throw new FileEccezioni("archivio della posizione " + nomeArchivio + " non trovato.");
	}
}
