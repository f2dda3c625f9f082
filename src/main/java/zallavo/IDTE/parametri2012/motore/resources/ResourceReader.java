package zallavo.IDTE.parametri2012.motore.resources;

import zallavo.IDTE.parametri2012.motore.parser.Mapper;
import zallavo.IDTE.parametri2012.motore.parser.MatrixMapper;
import zallavo.IDTE.parametri2012.motore.parser.ResourceConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Questa classe permette l'accesso alle risorse contenute all'interno di file
 * o del classpath. Essa presenta i metodi per interagire con i mappers in 
 * modo da rendere l'output dei dati in maniera standardizzata.
 */
public class ResourceReader {
	
	/**
	 * Each instance wraps one open source and consumes it in parse(), so a new instance is needed
	 * for every read.
	 */
	static Logger logger = Logger.getLogger("motorep2012");
	
	private static Properties config;

	private ResourceReader(Mapper mapper, BufferedReader source) {
		this.mapper = mapper;
		this.source = source;
	}
	
	/**
	 * Recupera dal file di configurazione il path per accedere al 
	 * file di definizione del mapper.
	 * 
	 * @param definition il nome associato alla definizione del mapper
	 */
	private synchronized static String getFilenameMapper(String definition) {
		// The configuration is loaded once and shared. It maps names like "COEFF.SER" to mapper
		// definition files. Synchronization keeps concurrent first calls from loading it twice.
		if(config == null) {
			Properties props = new Properties();
			BufferedReader reader;
			try {
				reader = new BufferedReader(
						new InputStreamReader(
								ResourceReader.class.getResourceAsStream("/zallavo/IDTE/parametri2012/motore/resources/definitions/config.properties")));
				props.load(reader);
				config = props;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return config.getProperty(definition);
	}
	
	/**
	 * Statico "Factory method" per la generazione di istanze
	 * di {@link ResourceReader} per mezzo di {@link Mapper}.
	 * 
	 * @param attivita l'identificativo dell'attivita 
	 * 			(usato solo per il log)
	 * @param prefissoArchivio il prefisso del tipo di file
	 * @param suffissoArchivio il suffisso del file
	 */
	public static ResourceReader getInstance(String attivita, 
			String prefissoArchivio, String suffissoArchivio ) {
		
		logger.fine(new StringBuilder(String.valueOf(attivita)).append(" - ").append(prefissoArchivio).append(" - ").append(suffissoArchivio).toString());
		
		ResourceReader reader = null;

		/*
		 * Costruzione della definizione del mapper a partire dal nome dell'archivio
		 */
		String nMapper = new StringBuilder(String.valueOf(prefissoArchivio)).append(".").append(suffissoArchivio).toString();
		String dfMapper = getFilenameMapper(nMapper);
		// With no definition for "prefix.suffix", getInstance returns null, and callers must
		// expect that.
		String mapPN = ((dfMapper == null) ? null : new StringBuilder(ResourceConstants.BASE_PATH_RESOURCES_DEFINITION).append(dfMapper).toString());
		
		if(mapPN != null) {
			
			Properties mapping = new Properties();
			try (BufferedReader mapSource = new BufferedReader(
						new InputStreamReader(
								ResourceReader.class.getResourceAsStream(mapPN)))) {
				// If loading fails, the warning is logged and the mapper is still built from
				// whatever properties were read.
				mapping.load(mapSource);
			} catch(IOException e) {
				logger.log(Level.WARNING, new StringBuilder("Resource mapper [")
					.append(prefissoArchivio)
					.append(".")
					.append(suffissoArchivio)
					.append("] not found.").toString(), e);
			}
			
			Mapper mapper = new MatrixMapper(mapping);
			
			String filename = new StringBuilder(String.valueOf(prefissoArchivio))
				.append(".")
				.append(suffissoArchivio).toString();
			String filepathname = new StringBuilder(ResourceConstants.BASE_PATH_RESOURCES)
				.append(filename).toString();
			
			// il file nella directory corrente ha la precedenza sulla risorsa del classpath
			File file = new File(filename);
			BufferedReader source = null;
			try {
				if(file.exists()) {
					source = new BufferedReader(new FileReader(file));
				} else {
					source = new BufferedReader(
							new InputStreamReader(
									ResourceReader.class.getResourceAsStream(filepathname)));
				}
				reader = new ResourceReader(mapper, source);
			} catch (FileNotFoundException | NullPointerException e) {
				// getResourceAsStream returns null for a missing resource, and InputStreamReader
				// then throws NullPointerException.
				logger.log(Level.WARNING, new StringBuilder("Resource [")
					.append(prefissoArchivio)
					.append(".")
					.append(suffissoArchivio)
					.append("] not found.").toString(), e);
			}
		} 
		
		return reader;
	}

	private Mapper mapper;
	private BufferedReader source;
	
	/**
	 * Esegue il mapping delle righe del file risorsa per mezzo del {@link Mapper} configurato,
	 * aggregando solo le righe le cui chiavi coincidono con i parametri forniti.
	 * 
	 * @param parameters i valori dei campi chiave da cercare
	 * @throws Exception
	 */
	public Map parse(LinkedHashMap parameters) throws Exception {
		
		LinkedHashMap listItems = new LinkedHashMap();
		
		try {
			String line = null;
			Map item = null;
			
			// esegue un loop fin quando legge qualcosa dalla sorgente dati
			while((line = this.source.readLine()) != null 
					&& !"".equals(line.trim())) {

				item = this.mapper.getData(line);
				// Reads from the row only the fields named in the filter, so they can be compared
				// with it.
				LinkedHashMap keys = this.mapper.getKeys(item, parameters.keySet());
				
				// SE tutti i valori relativi ai campi chiave forniti 
				// sono MATCHed con quelli forniti dalla riga contenuto nel file
				// Uses Map equality, so every filter value must equal the row's value with the
				// same type. An Integer cluster never equals a String "3".
				boolean found = keys.equals(parameters);
				
				// SE la riga deve essere caricata, aggiungi al gruppo
				if(found) 
					this.mapper.aggregate(listItems, item);
				
			}
		} catch (IOException e) {
			// A read error is swallowed, and the rows aggregated so far are still returned.
			e.printStackTrace();
		} finally {
			this.source.close();
		}
		
		return listItems;
	}
}
