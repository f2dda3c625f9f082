/*
 * Reads a text file of records one line at a time and runs each line through ParamsConverter
 * parsing, Calcolatore computation and converter update. It writes the updated line, or the
 * original one, to the destination. Each record's outcome codes are mapped to one Report category,
 * and the counters are saved and logged once the file is done. When source and destination are the
 * same file, output goes to a sibling ".tmp" file, which is copied back over the source and then
 * deleted.
 */
package zallavo.IDTE.parametri2012.motore;

import zallavo.IDTE.parametri2012.motore.common.CausaliE008;
import zallavo.IDTE.parametri2012.motore.param.ParametriException;
import zallavo.IDTE.parametri2012.motore.param.ParamsConverter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RicaviManager {

	Logger logger = Logger.getLogger("motorep2012");
	
	private File source = null;
	private File destination = null;
	private Report report = null;
	
	public RicaviManager(File file) {
		this(file, file);
	}
	
	public RicaviManager(File source, File destination) {
		this.source = source;
		this.destination = destination;
		report = new Report();
	}
	
	/**
	 * Chooses one category by priority: E002 first, then any of E003 to E007, E009, or E008 whose
	 * value is neither "13" nor "14"; everything else counts as having no errors.
	 */
	private void updateReport(Map esiti) {
		
		if (esiti.containsKey("E002")) {
			// Presenza di dati non conformi
			report.increment(Report.ELABORATI_CON_ERRORE);
		} else 	if ( esiti.containsKey("E003") ||
				 esiti.containsKey("E004") ||
				 esiti.containsKey("E005") ||
				 esiti.containsKey("E006") ||
				 esiti.containsKey("E007") ||
				 esiti.containsKey("E009") ||
				 esiti.containsKey("E008") && !Arrays.asList(new String[] { "13", "14" }).contains(esiti.get("E008"))
				 ) {
			// Because && binds tighter than ||, the "13"/"14" exemption applies only to E008.
			// {E008: "13"} falls through to the else branch, while {E008: "99"} lands here. The
			// value must equal the String "13" or "14" to be exempted.
			report.increment(Report.NON_ELABORATI);
		} else {
			// Nessun errore
			report.increment(Report.ELABORATI_SENZA_ERRORE);
		}
	}
	
	private String validateLine(int counter, String line) {
		
		String result = null;
		ParamsConverter converter = null;
		Calcolatore calcolatore = null;
		// Starts as an empty map so that the catch blocks can record a code when parsing or
		// calculation fails before calcola returns.
		Map esiti = new LinkedHashMap();
		
		try {
			
			// If getInstance throws, converter stays null, no update runs, and the method returns
			// null; the caller then writes the line unchanged.
			converter = ParamsConverter.getInstance(line);
			
			/* Parsing in carico al converter */
			Map parametri = converter.parse();
			
			logger.info(String.format("Parametri recuperati del modello n.ro [%s]: %s", counter, parametri));
			
			/* Calcoli in carico al calcolatore */
			calcolatore = Calcolatore.getInstance(parametri, converter.getResultKeys());
			
			// On success, the calculator's own map replaces the empty one, and that map is what
			// update and updateReport receive.
			esiti = calcolatore.calcola();
			
		} catch (ParametriException pe) {
			// The exception's code and value become the record's outcome. The WARNING entry
			// carries the message and the FINE entry carries the stack trace.
			esiti.put(pe.getCode(), pe.getValue());
			logger.log(Level.WARNING, 
					new StringBuilder()
						.append("Problema nell'interpretare i dati dichiarati del modello n.ro [")
						.append(counter)
						.append("]. ")
						.append(pe.getMessage())
					.toString()
			);

			logger.log(Level.FINE, 
					new StringBuilder()
						.append("Problema nell'interpretare i dati dichiarati del modello n.ro [")
						.append(counter)
						.append("].")
					.toString(), pe);
		} catch (CalcolatoreException ce) {
			esiti.put(ce.getCode(), ce.getValue());
			logger.log(Level.WARNING, new StringBuilder()
				.append("Problema durante le verifiche di congruità del modello n.ro [")
				.append(counter)
				.append("]. ")
				.append(ce.getMessage())
				.toString()
				);
			logger.log(Level.FINE, 
					new StringBuilder()
						.append("Problema durante le verifiche di congruità del modello n.ro [")
						.append(counter)
						.append("].")
					.toString(), ce);
		} catch (RuntimeException re) {
			// An unexpected failure, such as a blank amount that the calculation reads, stops only
			// this record, with E008/99.
			esiti.put("E008", CausaliE008.PROBLEMA_INATTESO.getCodice());
			logger.log(Level.WARNING, 
					new StringBuilder()
						.append("Problema inatteso nel calcolo del modello n.ro [")
						.append(counter)
						.append("].")
					.toString(), re);
		} finally {
			// Runs on every path, so every record is counted once in the report, and whenever a
			// converter exists its update receives the outcome codes, error codes included.
			logger.info(String.format("Esito dei calcoli effettuati sul modello modello [%s]: %s", counter, esiti));
			
			/* Updating dei dati in carico al converter */
			if (converter != null) {
				try {
					result = converter.update(esiti);
				} catch (ParametriException pe) {
					// The record keeps no result, so the report counts it as not processed.
					esiti.put(pe.getCode(), pe.getValue());
					logger.log(Level.SEVERE, 
							new StringBuilder()
								.append("Problema inatteso nelle verifiche fatte sul modello n.ro [")
								.append(counter)
								.append("].")
							.toString(), pe);
				}
			}
			updateReport(esiti);
		}
		
		// Null when no converter was built or update failed; validateAll then writes the original
		// line.
		return result;
	}
	
	
	public void validateAll() {

		BufferedReader input = null;
		BufferedWriter output = null;
		File temporaryDestination = null;
		
		try {
			
			temporaryDestination = destination;
			// Si copiera' su un file temporaneo prima di riscriverlo sull'originale!
			if (source.equals(destination)) {
				// For the destination "dati.txt", this gives "dati.txt.tmp" in the source's
				// directory.
				temporaryDestination = new File(source.getParentFile(), new StringBuilder().append(destination.getName()).append(".tmp").toString());
			}
			
			output = new BufferedWriter(new FileWriter(temporaryDestination));
			
			input = new BufferedReader(new FileReader(source));
			
			String line = null;
			String validatedLine = null;
			int iLine = 0;
			
			// Processing ends at end of file or at the first blank or whitespace-only line; later
			// lines are neither read nor written to the output.
			while ((line = input.readLine()) != null && !line.trim().isEmpty()) {
				
				iLine++;
				
				validatedLine = validateLine(iLine, line);
				
				// A record that could not be updated is written back unchanged.
				output.write(validatedLine != null ? validatedLine : line);
				output.newLine();
			} 
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					logger.log(Level.SEVERE, new StringBuilder().append("Problema nella chiusura del file: ").append(source.getName()).toString(), e);
				}
			}
			if (output != null) {
				try {
					output.flush();
					// Closing first ensures every line is written out before the temporary file is
					// copied back.
					output.close();
					
					// Ricopia il file temporaneo sul file di input
					if (source.equals(destination)) {
						FileChannel in = new FileInputStream(temporaryDestination).getChannel();
						// Opening a FileOutputStream truncates the source, and transferFrom then
						// copies the temporary file's full size starting at position 0.
						FileChannel out = new FileOutputStream(source).getChannel();
						// Copia zerocopy
						// (questo trasferimento è potenzialmente molto più efficiente, poiché i byte non devono essere copiati nel livello utente)
						out.transferFrom(in, 0, in.size());
						out.close();
						in.close();
						
						// The result of the delete is only logged, at FINE.
						boolean success = temporaryDestination.delete();
						logger.log(Level.FINE, 
								new StringBuilder()
									.append("Esito rinominazione del file ")
									.append(temporaryDestination.getName())
									.append(" -> ")
									.append(destination.getName())
									.append(": ")
									.append(success).toString());
					}
				} catch (IOException e) {
					logger.log(Level.SEVERE, new StringBuilder().append("Problema nella chiusura del file: ").append(source.getName()).toString(), e);
				}
			}
			
			// gestione del RESULT.OUT
			report.store();
			
			// The leading line separator puts the counter table on its own lines in the log.
			logger.info(new StringBuilder()
					.append(System.getProperty("line.separator"))
					.append(report.toString())
					.toString());
			
		}
	}
	
}
