/*
 * Checks and repairs the installed data: it reconciles the guide file IConst.FILE_STUDI with the
 * archive files under IConst.DIR_ARCHIVI, checks that directories and files named in INI-style
 * lists exist, and lazily loads lookup tables from IConst.FILE_GRC plus an ordered list of
 * installed records. Guide lines are '*'-separated, and their first field is matched against the
 * first eight characters of an archive file name. Problems and notices are appended to errori as
 * pairs of a level ("E" or "I") followed by the text, which callers read through getMessaggio. The
 * archive listing, the GRC tables, the installed records and the data-directory listing are filled
 * on first use and kept for the life of the instance.
 */
package modelEntity;

import common.IConst;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import libreria.util.Comparator;
import libreria.util.MyString;
import libreria.util.MyVector;

public class SistemaSet {

    /**
     * Names of the entries in the data directory, stored as keys with empty-string values so the
     * table acts as a set; built once by getListaFilesDati.
     */
    private Hashtable listaFilesDati = null;

    /**
     * FILE_GRC lines grouped by their third '*' field, lowercased, each value holding the whole
     * lines uppercased; null until getCodiciStudioGRC succeeds.
     */
    private Hashtable codiciStudioGRC = null;

    /**
     * FILE_GRC lines grouped by their first field, lowercased, with the same uppercased line
     * lists; reset to null after a failed load so the next call retries.
     */
    private Hashtable tipoRedditoGRC = null;

    /**
     * Installed records kept ordered by their first five characters, with exact duplicates
     * dropped; loaded by getRecordsFileInstallati and extended by merge.
     */
    private MyVector recordsFileInstallatiOrdinato = null;

    /**
     * Lines of the guide file in file order, as last read by caricaDocumenti.
     */
    private String[] documentotxt = null;

    /**
     * Archive directory names, read on the first allineamentoArchivi call and not refreshed, even
     * after that method deletes archives or writes studi.bak there.
     */
    private String[] listadocumentisalvati = null;

    /**
     * Entries always come in twos: a level string ("E" for damage, "I" for information) and then
     * its text; this class never clears it.
     */
    private Vector errori = new Vector();

    // inserisce il record in ordine sui primi 5 caratteri, se non gia' presente
    private void addElementInRecordsFileInstallati(String record)
            throws IOException {
        // Only exact duplicates are skipped; the comparator orders by the first five characters
        // alone, so records sharing those five but differing later are both kept. Each record
        // needs at least five characters, or substring throws StringIndexOutOfBoundsException.
        if (!recordsFileInstallatiOrdinato.contains(record)) {
            recordsFileInstallatiOrdinato.addElementSorted(record,
                    new Comparator() {
                        public int compare(Object obj1, Object obj2) {
                            String s1 = ((String) obj1).substring(0, 5);
                            String s2 = ((String) obj2).substring(0, 5);
                            return MyString.compare(s1, s2);
                        }
                    });
        }
    }

    /**
     * Returns false when guide lines were removed or a damage error stopped the check, true
     * otherwise, including when guide lines were only rebuilt. With more than one archive entry,
     * guide lines without an archive and with "0" in the seventh field are removed, archives whose
     * guide line has "1" there are deleted, and archives lacking a guide line get one rebuilt;
     * with one entry or none, only guide lines with "0" in the ninth field are removed.
     */
    public boolean allineamentoArchivi() {

        boolean flag = false;

        MyVector righe = new MyVector();

        // Cached, so repeated calls on the same instance work on the first snapshot of the
        // directory.
        if (listadocumentisalvati == null) {
            listadocumentisalvati = (new File(IConst.PATH_INIZIALE + IConst.DIR_ARCHIVI))
                    .list();
        }

        if (listadocumentisalvati.length > 1) {
            if (caricaDocumenti()) {

                boolean trovato = false;

                StringTokenizer st = null;

                String nomefile;

                // token[i] keeps the first field of guide line i; the second loop reuses it to
                // find the guide line of each archive.
                String[] token = new String[documentotxt.length];

                for (int i = 0; i < documentotxt.length; i++) {
                    trovato = false;
                    st = new StringTokenizer(documentotxt[i], "*");
                    nomefile = st.nextToken();
                    token[i] = nomefile;
                    for (int j = 0; j < listadocumentisalvati.length; j++) {
                        // Case-insensitive match on the first eight characters of the archive
                        // name, so an archive "ABCDEFGH1" matches a guide line starting
                        // "abcdefgh*". An archive name shorter than eight characters makes
                        // substring throw.
                        if (token[i].toLowerCase().equals(
                                listadocumentisalvati[j].substring(0, 8)
                                        .toLowerCase())) {
                            trovato = true;
                        }
                    }
                    if (!trovato) {
                        StringTokenizer tokenElimina = new StringTokenizer(
                                documentotxt[i], "*");
                        // Skips six fields so the next token is the seventh; for "k*a*b*c*d*e*0"
                        // it yields "0", queuing the line for removal because its archive is
                        // absent.
                        nextTokens(tokenElimina, 6);
                        if (tokenElimina.nextToken().equals("0")) {
                            righe.addElement(documentotxt[i]);
                        }
                    }
                }

                // Archives on disk with no guide line, handed to rigeneraFileGuida after the scan.
                Vector fileSenzaRiga = new Vector(1, 1);

                boolean rigaTrovata;

                StringTokenizer tokenEliminaFile = null;

                File esiste;

                // Second pass over the archives: deletes those flagged in the guide and collects
                // those with no guide line.
                for (int idx = 0; idx < listadocumentisalvati.length; idx++) {
                    rigaTrovata = false;
                    // Entries starting with "studi" are skipped, so the studi.bak written into
                    // this directory by cancellaRighe is never treated as an archive; so are the
                    // companion ".txt" files, which are checked below with their archive.
                    if (!listadocumentisalvati[idx].startsWith("studi") && !listadocumentisalvati[idx].toLowerCase().endsWith(".txt")) {
                        for (int j = 0; j < documentotxt.length; j++) {
                            // Every guide line whose first field matches is visited, so duplicate
                            // guide lines for one archive each repeat the delete and companion
                            // check.
                            if (listadocumentisalvati[idx]
                                    .substring(0, 8)
                                    .toLowerCase()
                                    .equals(
                                            token[j].toLowerCase())) {
                                tokenEliminaFile = new StringTokenizer(
                                        documentotxt[j], "*");
                                nextTokens(tokenEliminaFile, 6);
                                // When the seventh field is "1" the matching archive file is
                                // deleted. In both cases rigaTrovata is set, so a file that has a
                                // guide row is never regenerated.
                                if (tokenEliminaFile.nextToken().equals("1")) {
                                    rigaTrovata = true;
                                    File cancella = new File(
                                            IConst.PATH_INIZIALE
                                                    + IConst.DIR_ARCHIVI
                                                    + listadocumentisalvati[idx]);
                                    cancella.delete();
                                } else {
                                    rigaTrovata = true;
                                }
                                // The companion check runs even when the archive was just deleted;
                                // a missing "<first eight characters>.txt" adds error (1) and
                                // returns false at once, skipping the removal and rebuild steps
                                // below.
                                esiste = new File(IConst.PATH_INIZIALE
                                        + IConst.DIR_ARCHIVI
                                        + listadocumentisalvati[idx].substring(
                                        0, 8) + ".txt");
                                if (!esiste.exists()) {
                                    errori.addElement("E");
                                    errori
                                            .addElement("Base informativa danneggiata (1): Directory archivi corrotta Reinstallare il pacchetto.");
                                    return false;
                                }
                            }
                        }
                        if (!rigaTrovata) {
                            fileSenzaRiga.addElement(listadocumentisalvati[idx]);
                        }
                    }
                }
                // Removal waits until both scans end so documentotxt and token stay consistent
                // while iterating; setting flag makes the method return false.
                if (righe.size() > 0) {
                    cancellaRighe((String[]) righe.toArray(String.class));
                    flag = true;
                }

                if (fileSenzaRiga.size() > 0) {
                    // Runs after cancellaRighe, so the rebuilt lines are appended to the already
                    // rewritten guide file.
                    rigeneraFileGuida(fileSenzaRiga);
                }
            } else {
                // caricaDocumenti returned false, because the guide file is empty, missing or
                // unreadable. Every archive except the "studi" entries and the companion ".txt"
                // files is then used to rebuild it.
                Vector vectfile = new Vector();
                for (int i = 0; i < listadocumentisalvati.length; i++) {
                    if (!listadocumentisalvati[i].startsWith("studi") && !listadocumentisalvati[i].toLowerCase().endsWith(".txt")) {
                        vectfile.addElement(listadocumentisalvati[i]);
                    }
                }
                rigeneraFileGuida(vectfile);
            }
        } else {
            // File.length is 0 both for an empty and for a missing guide file, so in either case
            // nothing is read and true is returned.
            File f = new File(IConst.PATH_INIZIALE + IConst.FILE_STUDI);
            if (f.length() > 0) {
                try (BufferedReader read = new BufferedReader(new FileReader(
                        IConst.PATH_INIZIALE + IConst.FILE_STUDI))) {
                    String doc = read.readLine();
                    StringTokenizer tok = null;
                    while (doc != null) {
                        tok = new StringTokenizer(doc, "*");
                        // This branch decides on the ninth field (eight skipped), not the seventh
                        // used above; a line with fewer than nine fields throws
                        // NoSuchElementException, which the catches below do not handle.
                        nextTokens(tok, 8);
                        if (tok.nextToken().equals("0")) {
                            righe.addElement(doc);
                        }
                        doc = read.readLine();
                    }
                    if (righe.size() > 0) {
                        cancellaRighe((String[]) righe.toArray(String.class));
                        // Returns false right after a removal; when no line qualifies the method
                        // falls through and returns true.
                        return false;
                    }
                } catch (FileNotFoundException fnf) {
                    errori.addElement("E");
                    errori
                            .addElement("Base informativa danneggiata (2): impossibile trovare il file studi.txt. Reinstallare il pacchetto.");
                    return false;
                } catch (IOException io) {
                    errori.addElement("E");
                    errori.addElement("Base informativa danneggiata (3): impossibile accedere al file studi.txt. Reinstallare il pacchetto.");
                    return false;
                }
            }
        }
        return (!flag);
    }

    // cancella dal file guida le righe relative agli elementi indicati
    private boolean cancellaRighe(String[] elementi) {

        // Rewrites the guide file without the lines whose first field equals the first eight
        // characters of any element: kept lines are copied to studi.bak in the archive directory,
        // then the guide is deleted and studi.bak renamed onto its path. The result is true on
        // every path, including I/O failure, where only a console line is printed or nothing at
        // all.
        try {

            String codiceFiscale;

            String cancellati = "";

            StringTokenizer st = null;

            File txt = new File(IConst.PATH_INIZIALE + IConst.FILE_STUDI);

            FileReader fr = new FileReader(IConst.PATH_INIZIALE
                    + IConst.FILE_STUDI);

            BufferedReader br = new BufferedReader(fr);

            File bak = new File(IConst.PATH_INIZIALE + IConst.DIR_ARCHIVI
                    + "studi.bak");

            FileWriter file = new FileWriter(IConst.PATH_INIZIALE
                    + IConst.DIR_ARCHIVI + "studi.bak");

            BufferedWriter bw = new BufferedWriter(file);

            String s = br.readLine();

            boolean cancella = false;

            while (s != null) {

                st = new StringTokenizer(s, "*");

                codiceFiscale = st.nextToken();

                for (int i = 0; i < elementi.length; i++) {
                    // Elements are whole guide lines, so their first eight characters act as the
                    // key and each must be at least eight characters long; "abcdefgh*x*Y" removes
                    // every line whose first field is exactly "abcdefgh".
                    if (codiceFiscale.equals(elementi[i].substring(0, 8))) {
                        cancella = true;
                        break;
                    }
                }

                if (!cancella) {

                    bw.write(s);
                    bw.newLine();
                } else {

                    // Skips the second field and collects the third into the space-separated list
                    // in the information message; a removed line with fewer than three fields
                    // throws NoSuchElementException, which leaves the method since only I/O
                    // exceptions are caught.
                    st.nextToken();

                    cancellati += st.nextToken() + " ";
                }

                s = br.readLine();

                // Reset for the next line, because the break above leaves it true.
                cancella = false;
            }

            br.close();

            bw.close();

            // The guide is replaced in two steps, delete then rename, and the boolean results of
            // both calls are ignored.
            txt.delete();

            bak.renameTo(new File(IConst.PATH_INIZIALE + IConst.FILE_STUDI));

            errori.addElement("I");
            errori
                    .addElement("Allineamento dell'archivio correttamente effettuato e' stato necessario cancellare gli Posizioni con cod fisc. "
                            + cancellati);

            return true;
        } catch (FileNotFoundException e) {
        } catch (IOException ioe) {
            System.out.println("Errore di IO");
        }
        return true;
    }

    /**
     * Reads every guide line into documentotxt and returns true; returns false when the file has
     * length 0 (empty or missing), or after adding error (4) or (5) when it cannot be opened or
     * read.
     */
    private boolean caricaDocumenti() {

        try {

            File f = new File(IConst.PATH_INIZIALE + IConst.FILE_STUDI);

            if (f.length() > 0) {

                FileReader file = new FileReader(IConst.PATH_INIZIALE
                        + IConst.FILE_STUDI);

                BufferedReader buffer = new BufferedReader(file);

                Vector vector = new Vector();

                String s = buffer.readLine();

                while (s != null) {
                    vector.addElement(s);
                    s = buffer.readLine();
                }

                buffer.close();

                int i = 0;

                // The array is built only after the whole file was read, so a read failure leaves
                // the previous documentotxt in place.
                documentotxt = new String[vector.size()];

                for (Enumeration enumeration = vector.elements(); enumeration
                        .hasMoreElements();) {
                    String riga = (String) enumeration.nextElement();
                    documentotxt[i] = riga;
                    i++;
                }
            } else {
                return false;
            }
            return true;
        } catch (FileNotFoundException fnfe) {
            errori.addElement("E");
            errori
                    .addElement("Base informativa danneggiata (4): impossibile trovare il file studi.txt. Reinstallare il pacchetto.");
        } catch (IOException ioe) {
            errori.addElement("E");
            errori
                    .addElement("Base informativa danneggiata (5): impossibile accedere al file studi.txt. Reinstallare il pacchetto.");
        }
        return false;
    }

    /**
     * Checks fileINI against the current listing of directory with no prefix.
     */
    private boolean controlloAllineamentoFileINI(File directory, File fileINI) {
        return controlloAllineamentoFileINI(directory, directory.list(), "",
                fileINI);
    }

    /**
     * Returns true when every line of fileINI not starting with "[" equals, ignoring case,
     * prefisso followed by some name in lista; bracketed section headers are ignored. The first
     * unmatched line closes the reader, adds error (6) naming it and returns false; an unopenable
     * or unreadable fileINI gives error (7) or (8). With prefisso "sub/" and lista {"A.DAT"},
     * "sub/a.dat" passes and "a.dat" fails.
     */
    private boolean controlloAllineamentoFileINI(File directory,
                                                 String[] lista,
                                                 String prefisso,
                                                 File fileINI) {
        try {
            FileReader fr = new FileReader(fileINI);
            BufferedReader br = new BufferedReader(fr);
            for (String record = br.readLine(); record != null; record = br
                    .readLine()) {
                if (!record.startsWith("[")) {
                    boolean trovato = false;
                    // Stops at the first match; an empty lista makes every non-header line fail.
                    for (int i = 0; (i < lista.length) && !trovato; i++) {
                        trovato = record.equalsIgnoreCase(prefisso + lista[i]);
                    }
                    if (!trovato) {
                        br.close();
                        errori.addElement("E");
                        errori
                                .addElement("Base informativa danneggiata (6): impossibile trovare il file "
                                        + record
                                        + ". Reinstallare il pacchetto.");
                        return false;
                    }
                }
            }
            br.close();
            return true;
        } catch (FileNotFoundException fnf) {
            errori.addElement("E");
            errori
                    .addElement("Base informativa danneggiata (7): impossibile trovare il file "
                            + fileINI + ". Reinstallare il pacchetto.");
        } catch (IOException ioe) {
            errori.addElement("E");
            errori
                    .addElement("Base informativa danneggiata (8): impossibile accedere al file "
                            + fileINI + ". Reinstallare il pacchetto.");
        }
        return false;
    }

    /**
     * Same check against the current listing of directory, each name preceded by prefisso.
     */
    private boolean controlloAllineamentoFileINI(File directory,
                                                 String prefisso,
                                                 File fileINI) {
        return controlloAllineamentoFileINI(directory, directory.list(),
                prefisso, fileINI);
    }

    /**
     * Calls chiudiOperazione and then controlloWinFornitura on a new MacchinaSet, in that order,
     * and returns true whatever they do; nothing is added to errori here.
     */
    public boolean controlloDatiSistema() {
        MacchinaSet macchinaSet = new MacchinaSet();
        macchinaSet.chiudiOperazione();
        macchinaSet.controlloWinFornitura();
        return true;
    }

    /**
     * Uses the path as the message text and also requires the directory to be non-empty.
     */
    private boolean controlloDirectory(File directory) {
        return controlloDirectory(directory, directory.getPath(), true);
    }

    private boolean controlloDirectory(File directory, String messaggio) {
        return controlloDirectory(directory, messaggio, true);
    }

    /**
     * Fails with error (9) when directory does not exist, and with error (10) naming messaggio
     * when ancheContenuto is true and it is a directory with no entries. An existing plain file
     * passes, as does an empty directory when ancheContenuto is false.
     */
    private boolean controlloDirectory(File directory,
                                       String messaggio,
                                       boolean ancheContenuto) {
        if (!directory.exists()) {
            errori.addElement("E");
            errori
                    .addElement("Base informativa danneggiata (9): impossibile trovare la directory "
                            + directory + ". Reinstallare il pacchetto.");
            return false;
        } else if (ancheContenuto && directory.isDirectory()) {
            String[] lista = directory.list();
            if (lista.length == 0) {
                errori.addElement("E");
                errori
                        .addElement("Base informativa danneggiata (10): la directory "
                                + messaggio
                                + " risulta essere vuota. Reinstallare il pacchetto.");

                return false;
            }
        }
        return true;
    }

    /**
     * Uses the path as the message text.
     */
    private boolean controlloDirectory(File directory, boolean ancheContenuto) {
        return controlloDirectory(directory, directory.getPath(),
                ancheContenuto);
    }

    /**
     * Returns true only when the GRC table loads, even empty, and the installed-records file is
     * read. A failure reading that file adds error (11) and returns false; a GRC failure has
     * already added error (13), and the information message about installing at least one study is
     * added as well.
     */
    public boolean controlloDocumentiInstallati() {

        boolean esito = false;

        if (getTipoRedditoGRC() != null) {
            try {
                getRecordsFileInstallati();
                esito = true;
            } catch (IOException e) {
                errori.addElement("E");
                errori
                        .addElement("Base informativa danneggiata (11): impossibile accedere al file "
                                + IConst.PATH_INIZIALE
                                + IConst.DIR_DATI
                                + "installati.txt. Reinstallare il pacchetto.");

                return false;
            }
        }

        if (!esito) {
            errori.addElement("I");
            errori
                    .addElement("Non e' possibile avviare il prodotto senza aver installato almeno uno Studio di Settore");
            return false;
        }

        return true;
    }

    /**
     * Uses the path as the message text.
     */
    private boolean controlloFile(File file) {
        return controlloFile(file, file.getPath());
    }

    /**
     * Adds error (12) with messaggio when file does not exist; existence is the only test, so a
     * directory passes too.
     */
    private boolean controlloFile(File file, String messaggio) {
        if (!file.exists()) {
            errori.addElement("E");
            errori
                    .addElement("Base informativa danneggiata (12): impossibile trovare il file "
                            + messaggio + ". Reinstallare il pacchetto.");
            return false;
        }
        return true;
    }

    /**
     * Lines "Ab*x*S1" and "ab*y*S2" both land under key "ab", stored as "AB*X*S1" and "AB*Y*S2";
     * lookups must therefore use lowercase keys.
     */
    private Hashtable getTipoRedditoGRC() {
        if (tipoRedditoGRC == null) {
            try {
                tipoRedditoGRC = new Hashtable();
                File file = new File(IConst.PATH_INIZIALE + IConst.FILE_GRC);
                // Length 0 (empty or missing file) leaves an empty table, which is cached and
                // returned, not null.
                if (file.length() > 0) {
                    FileReader fr = new FileReader(file);
                    BufferedReader br = new BufferedReader(fr);
                    for (String record = br.readLine(); record != null; record = br
                            .readLine()) {
                        StringTokenizer st = new StringTokenizer(record, "*");
                        String tipoReddito = st.nextToken().toLowerCase();
                        record = record.toUpperCase();
                        if (tipoRedditoGRC.containsKey(tipoReddito)) {
                            ((Vector) tipoRedditoGRC.get(tipoReddito))
                                    .addElement(record);
                        } else {
                            tipoRedditoGRC.put(tipoReddito, new MyVector(
                                    new String[]{record}));
                        }
                    }
                    br.close();
                }
            } catch (IOException ioe) {
                errori.addElement("E");
                errori
                        .addElement("Base informativa danneggiata (13): impossibile accedere al file grcfile.txt. Reinstallare il pacchetto.");
                // Dropping the partly filled table makes the next call retry the whole load.
                tipoRedditoGRC = null;
                return null;
            }
        }
        return tipoRedditoGRC;
    }

    /**
     * Same grouping as getTipoRedditoGRC but keyed by the third field, lowercased; a line with
     * fewer than three fields throws NoSuchElementException, which is not caught here.
     */
    private Hashtable getCodiciStudioGRC() {
        if (codiciStudioGRC == null) {
            try {
                codiciStudioGRC = new Hashtable();
                File file = new File(IConst.PATH_INIZIALE + IConst.FILE_GRC);
                if (file.length() > 0) {
                    FileReader fr = new FileReader(file);
                    BufferedReader br = new BufferedReader(fr);
                    for (String record = br.readLine(); record != null; record = br
                            .readLine()) {
                        StringTokenizer st = new StringTokenizer(record, "*");
                        nextTokens(st, 2);
                        String codiceStudio = st.nextToken().toLowerCase();
                        record = record.toUpperCase();
                        if (codiciStudioGRC.containsKey(codiceStudio)) {
                            ((Vector) codiciStudioGRC.get(codiceStudio))
                                    .addElement(record);
                        } else {
                            codiciStudioGRC.put(codiceStudio, new MyVector(
                                    new String[]{record}));
                        }
                    }
                    br.close();
                }
            } catch (IOException ioe) {
                errori.addElement("E");
                errori
                        .addElement("Base informativa danneggiata (14): impossibile accedere al file grcfile.txt. Reinstallare il pacchetto.");
                codiciStudioGRC = null;
                return null;
            }
        }
        return codiciStudioGRC;
    }

    /**
     * Built once; later calls return the cached table even if the data directory changes.
     */
    private Hashtable getListaFilesDati() {
        if (listaFilesDati == null) {
            listaFilesDati = new Hashtable();
            File dati = new File(IConst.PATH_INIZIALE + IConst.DIR_DATI);
            String[] lista = dati.list();
            for (int i = 0; i < lista.length; i++) {
                listaFilesDati.put(lista[i], "");
            }
        }
        return listaFilesDati;
    }

    /**
     * Returns the field itself, so callers see messages added later and any change they make
     * affects this instance.
     */
    public Vector getMessaggio() {
        return errori;
    }

    /**
     * Reads atti2007.prm from the data directory once; a missing file throws before the vector is
     * created, so a later call retries, but a failure during reading leaves the partly filled
     * vector cached.
     */
    private Vector getRecordsFileInstallati()
            throws IOException {
        if (recordsFileInstallatiOrdinato == null) {
            File fileInstallati = new File(IConst.PATH_INIZIALE
                    + IConst.DIR_DATI + "atti2007.prm");
            FileReader fr = new FileReader(fileInstallati);
            recordsFileInstallatiOrdinato = new MyVector();
            BufferedReader br = new BufferedReader(fr);
            for (String record = br.readLine(); record != null; record = br
                    .readLine()) {
                addElementInRecordsFileInstallati(record);
            }
            br.close();
        }
        return recordsFileInstallatiOrdinato;
    }

    /**
     * Adds each line of file with the same ordering and duplicate rules; the vector must already
     * exist, so getRecordsFileInstallati has to run first.
     */
    private void merge(File file) throws IOException {
        BufferedReader br = new BufferedReader(new FileReader(file));
        for (String record = br.readLine(); record != null; record = br
                .readLine()) {
            addElementInRecordsFileInstallati(record);
        }
        br.close();
    }

    /**
     * Discards the next numeroTokens tokens, throwing NoSuchElementException when too few remain;
     * after nextTokens(st, 2) on "a*b*c", st.nextToken() returns "c".
     */
    private static void nextTokens(StringTokenizer st, int numeroTokens) {
        for (int i = 0; i < numeroTokens; i++) {
            st.nextToken();
        }
    }

    // ricostruisce le righe del file guida a partire dai file di archivio indicati
    private void rigeneraFileGuida(Vector nomifile) {

        // Each archive is loaded into a ServizioPosizioneSet; its RigaFileGuida value, when
        // present, is appended to the guide file, otherwise the archive is deleted. The first I/O
        // failure stops the loop with error (15) or (16), and lines appended before it stay.
        int j = 0;

        String[] elementi = new String[nomifile.size()];

        for (Enumeration e = nomifile.elements(); e.hasMoreElements();) {
            String stringa = (String) e.nextElement();
            elementi[j] = stringa;
            j++;
        }

        try {
            for (int i = 0; i < elementi.length; i++) {
                FileInputStream file = new FileInputStream(IConst.PATH_INIZIALE
                        + IConst.DIR_ARCHIVI + elementi[i]);

                ServizioPosizioneSet s = new ServizioPosizioneSet();

                s.load(file);

                file.close();

                String rigafileguida = s.getProperty("RigaFileGuida");

                // A new appending writer per archive, closed right away, so each line is on disk
                // before the next archive is read.
                if (rigafileguida != null) {
                    FileWriter fw = new FileWriter(IConst.PATH_INIZIALE
                            + IConst.FILE_STUDI, true);
                    BufferedWriter bw = new BufferedWriter(fw);
                    bw.write(rigafileguida);
                    bw.newLine();
                    bw.close();
                } else {
                    File filedelete = new File(IConst.PATH_INIZIALE
                            + IConst.DIR_ARCHIVI + elementi[i]);
                    filedelete.delete();
                }
            }
        } catch (FileNotFoundException fnfe) {
            errori.addElement("E");
            errori
                    .addElement("Base informativa danneggiata (15): impossibile trovare il file studi.txt. Reinstallare il pacchetto.");
        } catch (IOException ioe) {
            errori.addElement("E");
            errori
                    .addElement("Base informativa danneggiata (16): impossibile accedere al file studi.txt. Reinstallare il pacchetto.");
        }
    }

    /**
     * Writes each element of records, which must be a String, as one line to file, appending when
     * append is true and overwriting otherwise.
     */
    private static void write(File file, Vector records, boolean append)
            throws IOException {

        FileWriter fw = new FileWriter(file.getPath(), append);

        BufferedWriter bw = new BufferedWriter(fw);

        for (int i = 0; i < records.size(); i++) {
            bw.write((String) records.elementAt(i));
            bw.newLine();
        }
        bw.close();
    }

}
