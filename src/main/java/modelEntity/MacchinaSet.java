/*
 * Holds the names of the calculation work files and of the data files, with startup checks on
 * them. chiudiOperazione deletes leftover work files, and controlloWinFornitura reports whether
 * every data file exists.
 */
package modelEntity;

import calcolo.FileEccezioni;

import common.IConst;

import java.io.File;

/**
 * Controlli della macchina all'avvio: i file di lavoro lasciati da un calcolo interrotto e i file
 * dati della fornitura.
 */
public class MacchinaSet {

	// file di lavoro del calcolo: il record inviato al motore e quello restituito
	public static final String FILE_CALCOLO_INPUT = IConst.DIR_DATI + "calcolo.in";
	public static final String FILE_CALCOLO_OUTPUT = IConst.DIR_DATI + "calcolo.out";

	// file dati della fornitura letti dai programmi all'avvio
	private static final String[] FILE_FORNITURA = {IConst.DIR_DATI + "attivita.prm", IConst.FILE_GRC,
			IConst.DIR_DATI + "atti2007.prm"};

	// cancella i file di lavoro di un calcolo interrotto
	public void chiudiOperazione() {
		// The results of delete are ignored, so a file that is already missing is not an error.
		new File(IConst.PATH_INIZIALE + FILE_CALCOLO_INPUT).delete();
		new File(IConst.PATH_INIZIALE + FILE_CALCOLO_OUTPUT).delete();
	}

	// true se ci sono tutti i file della fornitura; ogni file mancante va nel log
	public boolean controlloWinFornitura() {
		boolean presenti = true;
		// Every file is checked even after one is found missing, so the log lists all of them.
		for (int i = 0; i < FILE_FORNITURA.length; i++) {
			if (!new File(IConst.PATH_INIZIALE + FILE_FORNITURA[i]).exists()) {
				FileEccezioni.scriviLog("MacchinaSet.controlloWinFornitura(): manca il file " + FILE_FORNITURA[i]);
				presenti = false;
			}
		}
		return presenti;
	}
}
