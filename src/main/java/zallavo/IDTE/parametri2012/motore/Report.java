/*
 * Counts processed records in three outcome categories plus a running total, and writes them as
 * fixed-width text lines either to a file or into a string. The file defaults to RESULT.OUT in the
 * working directory. increment raises one category and the total together, so the total always
 * equals the sum of the other three. store and toString go through the same private writer and
 * give identical text.
 */
package zallavo.IDTE.parametri2012.motore;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Report {

	Logger logger = Logger.getLogger("motorep2012");
	
	public static final String REPORT_FILENAME = "RESULT.OUT";
	public static final String ERROR_FILENAME = "ERROR.OUT";
	
	private static final String TROVATI = "records elaborati";
	public static final String ELABORATI_CON_ERRORE = "records elaborati con errore";
	public static final String NON_ELABORATI = "records non elaborati";
	public static final String ELABORATI_SENZA_ERRORE = "records elaborati senza errori";
	
	/**
	 * Excludes TROVATI, so callers cannot raise the total on its own; increment ignores any key
	 * not in this list.
	 */
	private static final List<String> keysValid = Arrays.asList(new String[]{
			ELABORATI_CON_ERRORE,
			NON_ELABORATI,
			ELABORATI_SENZA_ERRORE
	});
	
	// Pattern which pads numbers with leading zeros to at least 6 digits
    private static final String PATTERN = "000000";
 
    // Format the string with the pattern defined above
    private static final DecimalFormat formatter = new DecimalFormat(PATTERN);
		
	private File reportFile = null;
	/**
	 * Insertion-ordered; the constructor starts all four counters at zero.
	 */
	private LinkedHashMap<String, Integer> report;
	
	public Report() {
		this(null);
	}
	
	public Report(File reportFile) {
		if (reportFile != null) {
			this.reportFile = reportFile;
		} else {
			this.reportFile = new File(REPORT_FILENAME);
		}
		report = new LinkedHashMap<String, Integer>();
		report.put(TROVATI,0);
		report.put(ELABORATI_CON_ERRORE,0);
		report.put(NON_ELABORATI,0);
		report.put(ELABORATI_SENZA_ERRORE,0);
	}
	
	private void store(BufferedWriter out) {
		try {
			// scrivo la chiave e il suo valore
			for (String key : new String[]{
					TROVATI,
					ELABORATI_CON_ERRORE,
					NON_ELABORATI,
					ELABORATI_SENZA_ERRORE
			}) {
				// Each line is the counter padded to at least six digits, a space, the label and
				// CRLF; a count of 7 gives "000007 records elaborati con errore".
				String line = formatter.format(report.get(key)) + " " + key + "\r\n";
				out.write(line);
				// Flushing after each line pushes the text into the underlying writer, even though
				// toString never closes its BufferedWriter.
				out.flush();
			}
		} catch (IOException ioe) {
			logger.log(Level.WARNING, "Problema nel salvataggio del REPORT sul file: " + REPORT_FILENAME, ioe);
		}
	}
	
	public void increment(String key) {
		if (keysValid.contains(key)) {
			report.put(key, report.get(key) + 1);
			report.put(TROVATI,report.get(TROVATI) + 1);
		}
	}
	
	public void store() {
		BufferedWriter out = null;
		try {
			// FileWriter replaces any earlier content of the report file.
			out = new BufferedWriter(new FileWriter(reportFile));
			store(out);
		} catch (IOException ioe) {
			logger.log(Level.WARNING, "Problema nel salvataggio del REPORT sul file: " + REPORT_FILENAME, ioe);
		} finally {
			if (out != null) {
				try {
					
					out.flush();
					out.close();
				} catch(IOException ioe) {
					logger.log(Level.WARNING, "Problema nella chiusura del REPORT sul file: " + REPORT_FILENAME, ioe);
				}
			}
		}
	}
	
	@Override
	public String toString() {
		StringWriter sw = new StringWriter();
		BufferedWriter out = new BufferedWriter(sw);
		store(out);
		return sw.toString();
	}
}
