package zallavo.IDTE.parametri2012.motore.resources;

import zallavo.IDTE.parametri2012.motore.parser.ResourceLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Builds the list of known activities from dati/attivita.prm, and maps each activity to the
 * archive suffixes whose COEFF, DMATR, DMEAN, DUMMY and INVER files mention it.
 */
public class ActivityInspector extends ResourceLoader {

	Logger logger = Logger.getLogger("motorep2012");
	
	private static final String[] PREFIXS = new String[] {
		"COEFF",
		"DMATR",
		"DMEAN",
		"DUMMY",
		"INVER"
		};
	private static final String[] SUFFIXS = new String[] {
		"ALT",
		"CMM",
		"MAN",
		"PRO",
		"SER"
		};
	
	/**
	 * Crea un ActivityInspector che legge gli archivi COEFF, DMATR, DMEAN,
	 * DUMMY e INVER per ricavare l'elenco delle attivita' e le relative
	 * abbinabilita'.
	 * 
	 * @param repoFolder la directory con i file COEFF, DMATR, 
	 * DMEAN, DUMMY e INVER.
	 */
	public ActivityInspector(File repoFolder) {
		super(repoFolder);

		// Taxpayer type "2" may use the ALT, CMM, MAN and SER archives, and type "1" only PRO.
		// getSuffix(taxpayer, activity) picks an archive through this table.
		this.mTaxpayerToSectors.put("2", Arrays.asList(new String[] { "ALT", "CMM", "MAN", "SER" }));
		this.mTaxpayerToSectors.put("1", Arrays.asList(new String[] { "PRO" }));
		
		this.lActivitiesIn = new ArrayList<String>();
		this.lActivitiesOut = new ArrayList<String>();
		
		// Must run after the two lists are created, because init() adds to them.
		init();
	}

	public ActivityInspector() {
		this(null);
	}
	
	private List<String> lActivitiesIn;
	private List<String> lActivitiesOut;
	
	private Map<String, List<String>> mActivityToSector = new LinkedHashMap<String, List<String>>();
	private Map<String, List<String>> mSectorToActivity = new LinkedHashMap<String, List<String>>();
	private Map<String, List<String>> mTaxpayerToSectors = new LinkedHashMap<String, List<String>>();
	
	private void init() {
		// Resolved against the working directory, not against repoFolder.
		File datiFolder = new File("dati");
		
		File attivitaFile = new File(datiFolder, "attivita.prm");
		// -- lettura file attivita
		if(attivitaFile.exists() && attivitaFile.isFile()) {
			try (BufferedReader br = new BufferedReader(new FileReader(attivitaFile))) {
				String line = null;
				// Reading stops at the first blank line, so any lines after it are ignored.
				while((line = br.readLine()) != null 
						&& !"".equals(line.trim())) {

					// Each line is split on '*' and needs at least two fields. For example "0*X1"
					// puts X1 in the out list, and any first field other than "0" puts it in the
					// in list.
					String[] row = line.split("\\x2A");
					
					if("0".equals(row[0]))
						this.lActivitiesOut.add(row[1]);
					else
						this.lActivitiesIn.add(row[1]);
				}
			} catch (FileNotFoundException fnfe) {
				this.logger.warning(new StringBuilder("File delle attivita' non trovato. File: ")
					.append(attivitaFile.getAbsolutePath())
					.toString());
				this.logger.log(Level.FINE, "Dettaglio del problema nella lettura del file.", fnfe);
			} catch (IOException ioe) {
				this.logger.warning(new StringBuilder("Problema nella lettura del file delle attivita'. File: ")
					.append(attivitaFile.getAbsolutePath())
					.toString());
				this.logger.log(Level.FINE, "Dettaglio del problema nella lettura del file.", ioe);
			}
		} else {
			this.logger.warning(new StringBuilder("File delle attivita' non trovato. File: ")
				.append(attivitaFile.getAbsolutePath())
				.toString());
		}
		
		
		// Scans all 25 prefix/suffix archives. A missing or unreadable archive is logged and
		// skipped, so the maps hold only what could be read.
		for(String prefix : PREFIXS)
			for(String suffix : SUFFIXS) 
				try (BufferedReader br = getSource(prefix, suffix)) {
					String line = null;
					while((line = br.readLine()) != null 
							&& !"".equals(line.trim())) {
						
						// The first ';' field is the activity code.
						String[] elements = line.split(";");
						
						// The contains checks keep one entry per activity/suffix pair, even when
						// the same activity appears in several prefix files or on several lines.
						// Lists keep the order of first appearance.
						if(!this.mActivityToSector.containsKey(elements[0]))
							this.mActivityToSector.put(elements[0], new ArrayList<String>());
						
						if(!this.mActivityToSector.get(elements[0]).contains(suffix))
							this.mActivityToSector.get(elements[0]).add(suffix);
						
						if(!this.mSectorToActivity.containsKey(suffix))
							this.mSectorToActivity.put(suffix, new ArrayList<String>());
						
						if(!this.mSectorToActivity.get(suffix).contains(elements[0]))
							this.mSectorToActivity.get(suffix).add(elements[0]);
					}
				} catch (FileNotFoundException fnfe) {
					this.logger.log(Level.WARNING, new StringBuilder("Resource [")
						.append(prefix)
						.append(".")
						.append(suffix)
						.append("] not found.").toString());
				} catch (IOException e) {
					this.logger.log(Level.WARNING, new StringBuilder("Resource [")
						.append(prefix)
						.append(".")
						.append(suffix)
						.append("] not found.").toString(), e);
				}
	}
	
	/**
	 * Restituisce la lista dei suffissi dei file con tutti i 
	 * Campioni Rappresentativi dei Clusters per l'attivita'.
	 * 
	 * @param activity identificativo dell'attivita'
	 */
	public List<String> getSuffix(String activity) {
		// Returns null for an activity not found in any archive.
		return this.mActivityToSector.get(activity);
	}
	
	/**
	 * Restituisce il suffisso del file che contiene i dati relativi
	 * all'attivita' specificata e alla tipologia di partita iva.
	 * 
	 * @param taxpayer il tipo di partita iva (2 o 1)
	 * @param activity l'identificativo dell'attivita'
	 */
	public String getSuffix(String taxpayer, String activity) {
		
		String found = null;
		
		// The loop does not break, so the last matching suffix wins. For example, an activity
		// listed under CMM and then SER, with taxpayer "2", yields SER.
		List<String> suffixs = getSuffix(activity);
		
		if(suffixs != null) {
			for(String suffix : suffixs) {
				if("2".endsWith(taxpayer) 
						&& this.mTaxpayerToSectors.get("2").contains(suffix))
					found = suffix;
				
				if("1".endsWith(taxpayer) 
						&& this.mTaxpayerToSectors.get("1").contains(suffix))
					found = suffix;
			}
			
			return found;
		} else {
			// Null when the activity is unknown or none of its suffixes belongs to the taxpayer
			// type.
			return found;
		}
	}
	
	/**
	 * Verifica se l'attivita' e' valida, ossia 
	 * se e' una delle attivita' presenti nel file <i>attivita</i>.
	 * 
	 * @param activity l'identificativo dell'attivita'
	 * @return true se l'attivita' e' una di quelle previste, altrimenti false.
	 */
	public boolean isValid(String activity) {
		// An activity is valid if it is in either list, whatever its first field was.
		return this.lActivitiesIn.contains(activity) || this.lActivitiesOut.contains(activity);
	}
	
	/**
	 * Verifica se e' necessario fare i controlli sulla base del file <i>attivita</i>.
	 * 
	 * @param activity l'identificativo dell'attivita'
	 * @return true se l'attivita' e' tra quelle per cui i controlli sono obbligatori, altrimenti false.
	 */
	public boolean isToCheck(String activity) {
		// Only activities whose first field was not "0" need the checks.
		return this.lActivitiesIn.contains(activity);
	}
}
