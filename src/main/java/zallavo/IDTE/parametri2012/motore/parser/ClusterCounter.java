package zallavo.IDTE.parametri2012.motore.parser;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads cluster numbers per activity from files named by prefix and suffix through ResourceLoader.
 * Each line has the form "activity;cluster".
 */
public class ClusterCounter extends ResourceLoader{

	/**
	 * Prefissi dei file usati come fonti dei cluster: "COEFF", "DMEAN" e "INVER"
	 */
	public static final String[] SOURCES = {"COEFF", "DMEAN", "INVER"};
	/**
	 * Prefisso del file di caricamento dei dati
	 */
	private String prefix;
	/**
	 * Suffisso del file di caricamento dei dati
	 */
	private String suffix;
	
	/**
	 * Richiede in ingresso il suffisso dei file da elaborare per la lettura 
	 * dei cluster in essi memorizzati.
	 * @param suffix Suffisso del file da leggere.
	 */
	public ClusterCounter(String suffix){
		this(null, null, suffix);
	}
	
	/**
	 * Richiede in ingresso il prefisso e il suffisso del file da elaborare per la lettura 
	 * dei cluster in esso memorizzati.
	 * @param prefix Prefisso del file.
	 * @param suffix Suffisso del file da leggere.
	 */
	public ClusterCounter(String prefix, String suffix){
		this(null, prefix, suffix);
	}
	
	/**
	 * Richiede in ingresso il suffisso dei file da elaborare per la lettura 
	 * dei cluster in essi memorizzati e il percorso nel quale andranno letti 
	 * i file.
	 * @param path percorso dal quale leggere il file.
	 * @param suffix Suffisso del file da leggere.
	 */
	public ClusterCounter(File path, String suffix){
		this(path, null, suffix);
	}
	
	/**
	 * Richiede in ingresso il percorso, il prefisso e il suffisso del file da elaborare
	 * per la lettura dei cluster in esso memorizzati.
	 * @param path Percorso dal quale leggere il file.
	 * @param prefix Prefisso del file.
	 * @param suffix Suffisso del file da leggere.
	 */
	public ClusterCounter(File path, String prefix, String suffix){
		super(path);
		this.prefix = prefix;
		this.suffix = suffix;
	}
	
	public Map<String, List<Integer>> getClusters() throws NumberFormatException, IOException{
		// A typed null local avoids the ambiguity of getClusters(null) between the String and List
		// overloads. Null means no activity filter.
		List<String> activities = null;
		return this.getClusters(activities);
	}
	
	/**
	 * Returns null when the activity appears in no file.
	 */
	public List<Integer> getClusters(String activity) throws NumberFormatException, IOException{
		Map<String, List<Integer>> map = this.getClusters(Arrays.asList(new String[]{activity}));
		return map.get(activity);
	}
	
	public Map<String, List<Integer>> getClusters(List<String> activities) throws NumberFormatException, IOException{
		Map<String, List<Integer>> clustersForActivity = new LinkedHashMap<String, List<Integer>>();
		String[] listOfPrefixs = null;
		if (this.prefix != null){
			listOfPrefixs = new String[]{prefix};
		} else{
			listOfPrefixs = SOURCES;
		}
		// With no prefix, the three SOURCES files are read in order and merged into one map.
		for(String prefixSelected : listOfPrefixs){
			BufferedReader reader = getSource(prefixSelected, this.suffix);
			try {
				String line = null;
				while ((line = reader.readLine()) != null){
					// A blank line ends the current file: later lines in it are ignored and the next
					// prefix is read.
					if ("".equals(line.trim())){
						break;
					}
					// A line without ";" throws ArrayIndexOutOfBoundsException. A cluster that is not
					// an integer throws NumberFormatException.
					String[] elements = line.split(";");
					if (activities != null && !activities.contains(elements[0])){
						continue;
					}
					if (!clustersForActivity.containsKey(elements[0])){
						clustersForActivity.put(elements[0], new ArrayList<Integer>());
					}
					Integer cluster = Integer.valueOf(elements[1]);
					// Each cluster is kept once per activity, in first-seen order across files.
					// Activities also keep first-seen order.
					if (!clustersForActivity.get(elements[0]).contains(cluster)){
						clustersForActivity.get(elements[0]).add(cluster);
					}
				}
			} finally {
				reader.close();
			}
		}
		return clustersForActivity;
	}
}
