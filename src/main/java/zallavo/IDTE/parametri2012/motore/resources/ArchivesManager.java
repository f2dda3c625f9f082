/*
 * Loads and caches the regression archives that ResourceReader reads: coefficient maps, cluster
 * means, inverse matrices, dummy vectors and per-cluster inverse matrices. Each public getter
 * builds a key of the form "[suffix - activity]" and looks it up in a static map. When the key is
 * absent it calls the matching private loader, which opens a reader on the archive prefix and
 * suffix, filters rows by activity and, where relevant, cluster, and converts the parsed Matrix
 * into arrays. The caches are static, so every caller in the process shares them, and any failure
 * while loading becomes a CalcolatoreException with code E008.
 */
package zallavo.IDTE.parametri2012.motore.resources;

import zallavo.IDTE.parametri2012.motore.CalcolatoreException;
import zallavo.IDTE.parametri2012.motore.common.CausaliE008;
import zallavo.IDTE.parametri2012.motore.parser.MapperException;
import zallavo.IDTE.parametri2012.motore.parser.Matrix;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;

public class ArchivesManager {

	/**
	 * The inner map goes from cluster to the map parsed from COEFF. After loading, its cr and d
	 * entries hold BigDecimal vectors, while vd is left as parsed.
	 */
	private static Map<String, Map<Integer, Map>> coeff = new LinkedHashMap<String, Map<Integer, Map>>(); 	//coeff[String (suffisso-archivio + attività)][Integer (Cluster)]
	private static Map<String, Integer[]> dummy = new LinkedHashMap<String, Integer[]>(); 					//dummy[String (suffisso-archivio + attività)]
	private static Map<String, Map<Integer, BigDecimal[]>> mean = new LinkedHashMap<String, Map<Integer, BigDecimal[]>>(); 	//mean[String (suffisso-archivio + attività)][Integer (Cluster)]
	private static Map<String, BigDecimal[][]> inverse = new LinkedHashMap<String, BigDecimal[][]>(); 	//inverse[String (suffisso-archivio + attività)]
	private static Map<String, Map<Integer, BigDecimal[][]>> inveinte = new LinkedHashMap<String, Map<Integer, BigDecimal[][]>>(); //inveinte[String (suffisso-archivio + attività)][Integer (Cluster)]

	/**
	 * Keys of the parsed COEFF map: getVD reads vd, getCoefficientiDiRegressione reads cr and
	 * getCoefficientiVariabiliDummy reads d.
	 */
	public static final String COEFF_VD = "vd";
	public static final String COEFF_CR = "cr";
	public static final String COEFF_D = "d";

	

	
	private static BigDecimal[] loadMedieCluster(String attivita, Integer cluster, String suffissoArchivio) throws CalcolatoreException
	{
		BigDecimal mean[] = null;
		try
		{
			// getInstance returns null when the archive has no mapper definition or its source
			// cannot be opened; the NullPointerException from parse is then caught below and
			// reported as E008.
			ResourceReader reader = ResourceReader.getInstance(attivita, "DMEAN", suffissoArchivio);
			LinkedHashMap filter = new LinkedHashMap();
			filter.put("ca", attivita);
			// parse compares the filter by Map equality, so the cluster stays an Integer and must
			// match the type the mapper yields for that column.
			filter.put("cluster", cluster);
			Map data = reader.parse(filter);
			
			Matrix matrix = (Matrix) data.get("mean");
			Logger.getLogger("motorep2012").fine(new StringBuilder("Medie Cluster: ")
					.append(matrix.toString()).toString());
			BigDecimal[][] mean2D = matrix.toMatrix(new BigDecimal[matrix.getRowSize()][matrix.getColumnSize()]);
			// Only the first row of the mean matrix is kept as the cluster's mean vector.
			mean = mean2D[0];
		}
		catch(Throwable t)
		{
			t.printStackTrace();
			throw new CalcolatoreException("E008", new StringBuilder("Problema nel recupero delle medie cluster per l'attivita': ").append(attivita).toString(),
				CausaliE008.PROBLEMA_INATTESO.getCodice());
		}
		return mean;
	}

	private static BigDecimal[][] loadInverse(String attivita, String suffissoArchivio) throws CalcolatoreException
	{
		BigDecimal inverse[][] = null;
		try
		{
			ResourceReader reader = ResourceReader.getInstance(attivita, "DMATR", suffissoArchivio);
			LinkedHashMap filter = new LinkedHashMap();
			filter.put("ca", attivita);
			Map data = reader.parse(filter);
			Matrix matrix = (Matrix) data.get("inverse");
			// When the parsed data has no inverse entry the method returns null instead of
			// failing.
			if ( matrix != null) { 
				// Both dimensions use the row count, so the matrix is read as square.
				inverse = matrix.toMatrix(new BigDecimal[matrix.getRowSize()][matrix.getRowSize()]);
			}

		}
		catch(Throwable t)
		{
			t.printStackTrace();
			throw new CalcolatoreException("E008", new StringBuilder("Problema nel recupero delle INVERSE per l'attivita': ").append(attivita).toString(),
					CausaliE008.PROBLEMA_INATTESO.getCodice());         

		}
		return inverse;
	}

	protected static Map loadCoeff(String attivita, Integer cluster, String suffissoArchivio) throws CalcolatoreException
	{
		Map coeff = null;
		try
		{
			ResourceReader reader = ResourceReader.getInstance(attivita, "COEFF", suffissoArchivio);
			LinkedHashMap filter = new LinkedHashMap();
			filter.put("ca", attivita);
			filter.put("cluster", cluster);
			coeff = reader.parse(filter);
			// vd is not converted here; getVD reads it back with a cast to Integer.
			for(String name : new String[] { COEFF_CR, COEFF_D })
			{
				if(coeff.containsKey(name))
				{
					Matrix matrix = (Matrix)coeff.get(name);
					Logger.getLogger("motorep2012").fine(new StringBuilder("(").append(attivita).append(",").append(cluster).append(",").append(suffissoArchivio).
							append(") - ").append(name).append(": ").append(matrix.toString()).toString());
					BigDecimal coeff2D[][] = matrix.toMatrix(new BigDecimal[matrix.getRowSize()][matrix.getColumnSize()]);
					// si conserva solo l'ultima riga della matrice
					BigDecimal coeffVector[] = coeff2D[matrix.getRowSize() - 1];
					// Replaces the Matrix in the parsed map with a plain vector, so the getters
					// can cast cr and d to BigDecimal[]. For a 3 by 5 matrix, the row at index 2
					// is stored.
					coeff.put(name, coeffVector);
				}
			}

		}
		catch(Throwable t)
		{
			String msgErr = new StringBuilder("Problema nel recupero dei dati ARCHIVIO COEFF per l'attivita': ").append(attivita).toString();
			t.printStackTrace();
			throw new CalcolatoreException("E008", msgErr,
					CausaliE008.PROBLEMA_INATTESO.getCodice());
		}
		return coeff;
	}

	private static Integer[] loadDummy(String attivita, String suffissoArchivio) throws CalcolatoreException
	{
		Integer dummy[] = null;
		try
		{
			ResourceReader reader = ResourceReader.getInstance(attivita, "DUMMY", suffissoArchivio);
			LinkedHashMap filter = new LinkedHashMap();
			filter.put("ca", attivita);
			Map data = reader.parse(filter);
			Matrix matrix = (Matrix)data.get("dummy");
			Logger.getLogger("motorep2012").fine(new StringBuilder("(").append(attivita).append(",").append(suffissoArchivio).
					append(") - dummy: ").append(matrix.toString()).toString());
			// Keeps only the first row of the dummy matrix, read as Integer values.
			dummy = matrix.toMatrix(new Integer[matrix.getRowSize()][matrix.getColumnSize()])[0];

		} catch (Throwable t) {
			t.printStackTrace();
			throw new CalcolatoreException("E008", new StringBuilder("Problema nel recupero del DUMMY per l'attivita': ").append(attivita).toString(),
					CausaliE008.PROBLEMA_INATTESO.getCodice());
		}
		return dummy;
	}

	private static BigDecimal[][] loadInveinte(String attivita, Integer cluster, String suffissoArchivio) throws CalcolatoreException
	{
		BigDecimal inveinte[][] = null;
		try
		{
			ResourceReader reader = ResourceReader.getInstance(attivita, "INVER", suffissoArchivio);
			LinkedHashMap filter = new LinkedHashMap();
			filter.put("ca", attivita);
			filter.put("cluster", cluster);
			Map data = reader.parse(filter);
			Matrix matrix = (Matrix)data.get("inveinte");
			Logger.getLogger("motorep2012").fine(new StringBuilder("(").append(attivita).append(",").append(cluster).append(",").append(suffissoArchivio).
					append(") - inveinte: ").append(matrix.toString()).toString());
			inveinte = matrix.toMatrix(new BigDecimal[matrix.getRowSize()][matrix.getColumnSize()]);
		}
		catch(MapperException me)
		{
			Logger.getLogger("motorep2012").info(me.getMessage());
			throw new CalcolatoreException("E008", new StringBuilder("Problema nel recupero della matrice delle [inveinte] per l'attivita'/cluster: ").append(attivita).append("/").append(cluster).toString(),
					CausaliE008.PROBLEMA_INATTESO.getCodice(), me);
		}
		catch(Throwable t)
		{
			t.printStackTrace();
			throw new CalcolatoreException("E008", new StringBuilder("Problema nel recupero della matrice delle [inveinte] per l'attivita'/cluster: ").append(attivita).append("/").append(cluster).toString(),
					CausaliE008.PROBLEMA_INATTESO.getCodice());
		}
		return inveinte;
	}

	//---------------------- READ
	public static BigDecimal[] getCoefficientiDiRegressione(String attivita, Integer cluster, String suffissoArchivio) throws CalcolatoreException
	{
		// Every getter uses this key format, and each archive type has its own map, so equal keys
		// never collide across archives. For example, suffix "ALT" with activity "A1" gives "[ALT
		// - A1]".
		String key = new StringBuilder("[").append(suffissoArchivio).append(" - ").append(attivita).append("]").toString();
		if(!coeff.containsKey(key) || !coeff.get(key).containsKey(cluster))
		{
			// A new inner map holding only this cluster replaces any existing one for the key.
			// Clusters loaded earlier under the same key are therefore dropped and read again on
			// their next request.
			Map variabili = new LinkedHashMap();
			// If loadCoeff throws, nothing is stored, so the next call reads the archive again.
			variabili.put(cluster, loadCoeff(attivita, cluster, suffissoArchivio));
			coeff.put(key, variabili);
		}
		return (BigDecimal[])coeff.get(key).get(cluster).get(COEFF_CR);
	}
	
	public static Integer getVD(String attivita, Integer cluster, String suffissoArchivio) throws CalcolatoreException
	{
		String key = new StringBuilder("[").append(suffissoArchivio).append(" - ").append(attivita).append("]").toString();
		if(!coeff.containsKey(key) || !coeff.get(key).containsKey(cluster))
		{
			Map variabili = new LinkedHashMap();
			variabili.put(cluster, loadCoeff(attivita, cluster, suffissoArchivio));
			coeff.put(key, variabili);
		}
		// The cast succeeds only if the mapper produced an Integer for vd; any other type raises
		// ClassCastException.
		return (Integer)coeff.get(key).get(cluster).get(COEFF_VD);
	}

	public static BigDecimal[] getCoefficientiVariabiliDummy(String attivita, Integer cluster, String suffissoArchivio) throws CalcolatoreException
	{
		String key = new StringBuilder("[").append(suffissoArchivio).append(" - ").append(attivita).append("]").toString();
		if(!coeff.containsKey(key) || !coeff.get(key).containsKey(cluster))
		{
			Map variabili = new LinkedHashMap();
			variabili.put(cluster, loadCoeff(attivita, cluster, suffissoArchivio));
			coeff.put(key, variabili);
		}
		return (BigDecimal[])coeff.get(key).get(cluster).get(COEFF_D);
	}

	public static BigDecimal[] getMedieCluster(String attivita, Integer cluster, String suffissoArchivio) throws CalcolatoreException
	{
		String key = new StringBuilder("[").append(suffissoArchivio).append(" - ").append(attivita).append("]").toString();
		// Follows the same rule as the coefficient cache: one cluster per inner map, and a miss on
		// a cluster replaces the whole entry.
		if(!mean.containsKey(key) || !mean.get(key).containsKey(cluster))
		{
			Map matrice = new LinkedHashMap();
			matrice.put(cluster, loadMedieCluster(attivita, cluster, suffissoArchivio));
			mean.put(key, matrice);
		}
		return mean.get(key).get(cluster);
	}

	public static BigDecimal[][] getInverse(String attivita, String suffissoArchivio) throws CalcolatoreException
	{
		String key = new StringBuilder("[").append(suffissoArchivio).append(" - ").append(attivita).append("]").toString();
		// The check uses containsKey rather than a null test, so a null returned by loadInverse is
		// cached too and the archive is not read again for that key.
		if(!inverse.containsKey(key))
			inverse.put(key, loadInverse(attivita, suffissoArchivio));
		return inverse.get(key);
	}

	public static Integer[] getDummy(String attivita, String suffissoArchivio) throws CalcolatoreException
	{
		String key = new StringBuilder("[").append(suffissoArchivio).append(" - ").append(attivita).append("]").toString();
		// Dummy and inverse data depend only on activity and suffix, so each key holds exactly one
		// value and no cluster level is involved.
		if(!dummy.containsKey(key))
			dummy.put(key, loadDummy(attivita, suffissoArchivio));
		return dummy.get(key);
	}

	public static BigDecimal[][] getInveinte(String attivita, Integer cluster, String suffissoArchivio) throws CalcolatoreException
	{
		String key = new StringBuilder("[").append(suffissoArchivio).append(" - ").append(attivita).append("]").toString();
		// The same replacement rule applies here: caching a new cluster discards the clusters
		// already held for the key.
		if(!inveinte.containsKey(key) || !inveinte.get(key).containsKey(cluster))
		{
			Map matrix = new LinkedHashMap();
			matrix.put(cluster, loadInveinte(attivita, cluster, suffissoArchivio));
			inveinte.put(key, matrix);
		}
		return inveinte.get(key).get(cluster);
	}

}
