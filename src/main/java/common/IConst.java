/*
 * Installation paths, all built at startup from the working directory, so the program has to be
 * started from its installation folder. The DIR_ paths and the files under them are relative to
 * PATH_INIZIALE.
 */
package common;

import java.io.File;

/**
 * Costanti del programma desktop: cartelle e file dell'installazione, la cartella di lavoro.
 */
public interface IConst {

	// cartella di installazione: quella in cui il programma e' avviato
	String PATH_INIZIALE = System.getProperty("user.dir") + File.separator;

	String DIR_DATI = "dati/";

	String DIR_ARCHIVI = "archivi/";

	// file guida delle posizioni salvate, nella cartella degli archivi
	String FILE_STUDI = DIR_ARCHIVI + "studi.txt";

	String FILE_GRC = DIR_DATI + "grcfile.txt";

	String ICONA_INFO = PATH_INIZIALE + "immagini/info.png";

	String ICONA_ATTENZIONE = PATH_INIZIALE + "immagini/attenzione.png";
}
