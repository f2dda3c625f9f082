/*
 * Exercises the three SistemaSet startup checks against the test installation: system files,
 * alignment of archive files with the guide file, and installed documents. Tests delete or rewrite
 * files in archivi and dati. The folders are copied aside before each test and put back after it.
 * Each guide line starts with an archive name followed by "*". Messages come back as a Vector
 * whose first element is a type letter, "I" or "E", followed by the text.
 */
package modelEntity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calcolo.FileEccezioni;

import common.IConst;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Lavora sulla copia dell'installazione dei test: archivi/ e dati/ sono salvati prima di ogni test
 * e rimessi come erano dopo.
 */
class SistemaSetTest {

	private static final Path INSTALLAZIONE = Paths.get(IConst.PATH_INIZIALE);
	/**
	 * The copy is a sibling of the installation, so it survives when the installed folders are
	 * deleted.
	 */
	private static final Path COPIA = INSTALLAZIONE.resolveSibling("sistemaset-copia");
	private static final String[] CARTELLE = {"archivi", "dati"};

	/**
	 * The guide file is read and rewritten directly by the tests to create each misalignment.
	 */
	private static final Path GUIDA = INSTALLAZIONE.resolve(IConst.FILE_STUDI);

	@BeforeEach
	void salva() throws IOException {
		for (String cartella : CARTELLE) {
			// The old copy is deleted first, otherwise files left over from an earlier run would
			// be restored as well.
			cancella(COPIA.resolve(cartella));
			copia(INSTALLAZIONE.resolve(cartella), COPIA.resolve(cartella));
		}
	}

	@AfterEach
	void ripristina() throws IOException {
		for (String cartella : CARTELLE) {
			// Checks that the copy exists before deleting the installed folder, so a failed save
			// never leaves the installation empty.
			assertTrue(Files.isDirectory(COPIA.resolve(cartella)));
			cancella(INSTALLAZIONE.resolve(cartella));
			copia(COPIA.resolve(cartella), INSTALLAZIONE.resolve(cartella));
		}
	}

	private static void copia(Path da, Path a) throws IOException {
		// Files.walk lists the root before its contents. Its empty relative path maps to a itself,
		// so each directory exists before the files copied into it.
		Files.createDirectories(a.getParent());
		try (Stream<Path> file = Files.walk(da)) {
			for (Path p : file.collect(Collectors.toList())) {
				Files.copy(p, a.resolve(da.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	private static void cancella(Path cartella) throws IOException {
		if (Files.exists(cartella)) {
			try (Stream<Path> file = Files.walk(cartella)) {
				// In reverse order a directory's entries sort before the directory itself, so each
				// directory is already empty when it is deleted.
				for (Path p : file.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) {
					Files.delete(p);
				}
			}
		}
	}

	private static File archivio(String nome) {
		return INSTALLAZIONE.resolve(IConst.DIR_ARCHIVI + nome).toFile();
	}

	private static List<String> righeGuida() throws IOException {
		return Files.readAllLines(GUIDA);
	}

	// righe della guida che iniziano con il nome di archivio
	private static List<String> righe(String nome) throws IOException {
		List<String> trovate = new ArrayList<String>();
		for (String riga : righeGuida()) {
			// The "*" after the name keeps a name from matching another name that merely starts
			// with it.
			if (riga.startsWith(nome + "*")) {
				trovate.add(riga);
			}
		}
		return trovate;
	}

	@Test
	void installazioneAllineata() {
		SistemaSet sistema = new SistemaSet();
		assertTrue(sistema.controlloDatiSistema());
		assertTrue(sistema.allineamentoArchivi());
		assertTrue(sistema.controlloDocumentiInstallati());
		assertTrue(sistema.getMessaggio().isEmpty(), sistema.getMessaggio().toString());
	}

	@Test
	void controlloDatiSistemaCancellaIFileDiLavoroESegnalaIFileMancanti() throws IOException {
		File ingresso = INSTALLAZIONE.resolve(MacchinaSet.FILE_CALCOLO_INPUT).toFile();
		File uscita = INSTALLAZIONE.resolve(MacchinaSet.FILE_CALCOLO_OUTPUT).toFile();
		// Creates both work files and removes FILE_GRC. The check still returns true, deletes the
		// work files and logs the missing file's name. The log length is taken first so that only
		// the appended text is inspected.
		assertTrue(ingresso.createNewFile() && uscita.createNewFile());
		Files.delete(INSTALLAZIONE.resolve(IConst.FILE_GRC));
		File log = INSTALLAZIONE.resolve(FileEccezioni.FILE_LOG).toFile();
		long prima = log.length();
		assertTrue(new SistemaSet().controlloDatiSistema());
		assertFalse(ingresso.exists() || uscita.exists());
		String aggiunto = new String(Files.readAllBytes(log.toPath())).substring((int) prima);
		assertTrue(aggiunto.contains(IConst.FILE_GRC), aggiunto);
	}

	@Test
	void rigaConArchivioMancanteTolta() throws IOException {
		// Removing both files of one archive drops its guide line, and alignment reports false
		// with a single info message.
		assertTrue(archivio("IMPRCONG.ext").delete() && archivio("IMPRCONG.txt").delete());
		SistemaSet sistema = new SistemaSet();
		assertFalse(sistema.allineamentoArchivi());
		assertTrue(righe("IMPRCONG").isEmpty());
		// Five guide lines minus the dropped one leaves 4.
		assertEquals(4, righeGuida().size());
		Vector messaggio = sistema.getMessaggio();
		assertEquals(2, messaggio.size());
		assertEquals("I", messaggio.get(0));
		assertTrue(((String) messaggio.get(1)).endsWith("BNCLRA75M45F205N "), (String) messaggio.get(1));
	}

	@Test
	void archivioSenzaRigaRicostruitoDallaSuaRigaFileGuida() throws IOException {
		List<String> righe = righeGuida();
		// The PROFESSI line is removed, rebuilt from its archive identical to before, and a second
		// check finds nothing left to fix.
		String riga = righe("PROFESSI").get(0);
		righe.remove(riga);
		Files.write(GUIDA, righe);
		assertTrue(new SistemaSet().allineamentoArchivi());
		assertEquals(Arrays.asList(riga), righe("PROFESSI"));
		assertEquals(5, righeGuida().size());
		// il file compagno resta e la guida ricostruita e' allineata
		SistemaSet dopo = new SistemaSet();
		assertTrue(dopo.allineamentoArchivi());
		assertTrue(dopo.getMessaggio().isEmpty(), dopo.getMessaggio().toString());
	}

	@Test
	void guidaVuotaRicostruitaDaTuttiGliArchivi() throws IOException {
		List<String> righe = righeGuida();
		// An empty guide is rebuilt from every archive. Both lists are sorted because the rebuilt
		// order may differ.
		Files.write(GUIDA, new byte[0]);
		new SistemaSet().allineamentoArchivi();
		List<String> ricostruite = righeGuida();
		ricostruite.sort(null);
		righe.sort(null);
		assertEquals(righe, ricostruite);
		assertTrue(archivio("CAMPOERR.txt").exists());
	}

	@Test
	void rigaConStato1CancellaLArchivio() throws IOException {
		List<String> righe = righeGuida();
		String riga = righe("ATTIESCL").get(0);
		// Turning the trailing "*0*1*0" into "*1*1*0" makes alignment delete that archive silently
		// while the other archives remain.
		righe.set(righe.indexOf(riga), riga.replaceFirst("\\*0\\*1\\*0$", "*1*1*0"));
		Files.write(GUIDA, righe);
		SistemaSet sistema = new SistemaSet();
		assertTrue(sistema.allineamentoArchivi());
		assertTrue(sistema.getMessaggio().isEmpty(), sistema.getMessaggio().toString());
		assertFalse(archivio("ATTIESCL.ext").exists());
		assertTrue(archivio("IMPRNONC.ext").exists());
	}

	@Test
	void fileCompagnoMancanteDaErrore() {
		// A missing companion .txt gives an error message carrying code (1).
		assertTrue(archivio("CAMPOERR.txt").delete());
		SistemaSet sistema = new SistemaSet();
		assertFalse(sistema.allineamentoArchivi());
		assertEquals("E", sistema.getMessaggio().get(0));
		assertTrue(((String) sistema.getMessaggio().get(1)).contains("(1)"));
	}

	@Test
	void cartellaSenzaArchiviTogliLeRigheConStato0() throws IOException {
		// Every archive file except those whose names start with "studi" is deleted, and all
		// remaining guide lines are dropped.
		for (File f : INSTALLAZIONE.resolve(IConst.DIR_ARCHIVI).toFile().listFiles()) {
			if (!f.getName().startsWith("studi")) {
				assertTrue(f.delete());
			}
		}
		SistemaSet sistema = new SistemaSet();
		assertFalse(sistema.allineamentoArchivi());
		assertTrue(righeGuida().isEmpty());
		assertEquals("I", sistema.getMessaggio().get(0));
	}

	@Test
	void senzaPacchettiInstallatiNonSiParte() throws IOException {
		// Without this parameter file the installed-documents check fails with code 11, the same
		// code the startup message shows.
		Files.delete(INSTALLAZIONE.resolve(IConst.DIR_DATI + "atti2007.prm"));
		SistemaSet sistema = new SistemaSet();
		assertFalse(sistema.controlloDocumentiInstallati());
		assertEquals("E", sistema.getMessaggio().get(0));
		assertTrue(((String) sistema.getMessaggio().get(1)).contains("(11)"));
	}
}
