/*
 * Checked exception of the desktop program, together with a static logger that appends timestamped
 * lines to eccezioni.log in the installation folder.
 */
package calcolo;

import common.IConst;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Errore del programma desktop; scriviLog accoda una riga datata al file di log
 * dell'installazione.
 */
public class FileEccezioni extends Exception {

	public static final String FILE_LOG = "eccezioni.log";

	public FileEccezioni() {
		super();
	}

	public FileEccezioni(String messaggio) {
		super(messaggio);
	}

	public static void scriviLog(String testo) {
		String riga = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()) + " " + testo;
		try {
			// FileWriter opened with true appends, so the log grows across runs; the writer is
			// reopened on every call.
			PrintWriter log = new PrintWriter(new FileWriter(IConst.PATH_INIZIALE + FILE_LOG, true));
			log.println(riga);
			log.close();
		} catch (IOException ioe) {
			// senza file di log la riga va sull'errore standard
			System.err.println(riga);
		}
	}
}
