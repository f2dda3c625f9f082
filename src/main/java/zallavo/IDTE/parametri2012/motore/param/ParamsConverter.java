package zallavo.IDTE.parametri2012.motore.param;

import zallavo.IDTE.parametri2012.motore.common.CausaliE005;
import zallavo.IDTE.parametri2012.motore.common.CausaliE006;
import zallavo.IDTE.parametri2012.motore.common.CausaliE008;
import zallavo.IDTE.parametri2012.motore.common.Constants;
import zallavo.IDTE.parametri2012.motore.parser.Mapper;
import zallavo.IDTE.parametri2012.motore.parser.MapperException;
import zallavo.IDTE.parametri2012.motore.parser.ParametriMapper;
import zallavo.IDTE.parametri2012.motore.parser.ResourceConstants;
import zallavo.IDTE.parametri2012.motore.parser.ResourceLoader;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * La classe legge un input formato-SAS, si occupa di raccogliere i mapper
 * corretti e di convertire il tutto in una mappa di parametri (con tipizzazione correttamente inferita).
 */
public class ParamsConverter extends ResourceLoader {
	/**
	 * Flag per indicazione del file di mapper relativo alla testata contenente la definizione di file al caricamento.
	 */
	private static final String DEF_MAPPING_PARAMS_HEADER = "common.properties";
	/**
	 * Flag per indicazione del file di mapper relativo alla testata contenente la definizione di file al salvataggio.
	 */
	private static final String DEF_MAPPING_RESULT_HEADER = "result.properties";
	
	/**
	 * Flag per indicazione del mapper di testata
	 */
	private static final String MAP_PARAMS_HEADER = "params.header";
	/**
	 * Flag per indicazione del mapper del body
	 */
	private static final String MAP_PARAMS_BODY = "params.body";
	/**
	 * Flag per indicazione del mapper laddove presente
	 */
	private static final String MAP_PARAMS_FOOTER = "params.footer";
	/**
	 * Flag per indicazione del mapper di testata dei risultati
	 */
	private static final String MAP_RESULT_HEADER = "result.header";
	/**
	 * Flag per indicazione del mapper del body dei risultati
	 */
	private static final String MAP_RESULT_BODY = "result.body";
		
	/**
	 * Contiene i mapper da utilizzare per la decodifica dal formato SAS.
	 */
	private Map<String, Mapper> mappers = new TreeMap<String, Mapper>();
	/**
	 * Dati da leggere
	 */
	private String source = null;
	
	/**
	 * Costruttore, richiede in input i dati da cui ricavare i parametri in ingresso
	 * e carica i mapper di testata.
	 * @param source Dati da leggere
	 * @throws FileNotFoundException Qualora la risorsa richiesta non dovesse essere trovata
	 * @throws IOException Qualora si verificasse un errore di I/O nel recupero delle risorse necessarie per costruire l'oggetto.
	 */
	private ParamsConverter(String source) throws FileNotFoundException, IOException{
		// Only the two header mappers can be loaded here. The body, footer and result-body mappers
		// depend on the taxpayer type and model read from the data, so initMappers adds them
		// during parse.
		this.mappers.put(MAP_PARAMS_HEADER, getMapper(ResourceConstants.BASE_PATH_PARAMS_DEFINITION + DEF_MAPPING_PARAMS_HEADER));
		this.mappers.put(MAP_RESULT_HEADER, getMapper(ResourceConstants.BASE_PATH_PARAMS_DEFINITION + DEF_MAPPING_RESULT_HEADER));
		this.source = source;
	}
	
	/**
	 * Any failure to load the header mappers becomes E008 with reason 99.
	 */
	public static ParamsConverter getInstance(String source) throws ParametriException{
		try{
			return new ParamsConverter(source);
		} catch (FileNotFoundException e){
			throw new ParametriException(Constants.E008,
					"Problema nel recupero dei file di testata dei mapper.", CausaliE008.PROBLEMA_INATTESO.getCodice(), e);
		} catch (IOException e){
			throw new ParametriException(Constants.E008,
					"Problema nel recupero dei file di testata dei mapper.", CausaliE008.PROBLEMA_INATTESO.getCodice(), e);
		}		
	}
	
	/**
	 * The header must hold T003 and T004. A missing one makes toString throw NullPointerException,
	 * which parse reports as E008/99.
	 */
	private void initMappers(Map header) throws Exception{
		String contribuente = header.get(Constants.TIPOLOGIA_CONTRIBUENTE).toString();
		String modello = header.get(Constants.MODELLO).toString();
		try{
			// If the footer or result-body file cannot be loaded, E005 lists the accepted types
			// and the original cause is dropped.
			this.mappers.put(MAP_PARAMS_FOOTER, 
				getMapper(new StringBuilder(ResourceConstants.BASE_PATH_PARAMS_DEFINITION).append(contribuente).append(".properties").toString()));
			this.mappers.put(MAP_RESULT_BODY,
				getMapper(new StringBuilder(ResourceConstants.BASE_PATH_PARAMS_DEFINITION).append(contribuente).append(".result.properties").toString()));
		} catch(Exception e){
			throw new ParametriException(Constants.E005, CausaliE005.TIPOLOGIA_CONTRIBUENTE_ERRATO.getDescrizione() + " (" + Arrays.toString(Constants.CONTRIBUENTI) + ")", CausaliE005.TIPOLOGIA_CONTRIBUENTE_ERRATO.getCodice());
		} 
		try{
			// The body file name also carries the model: type "2" and model "M" give
			// "2.M.properties". A failure yields E006 with the model found.
			this.mappers.put(MAP_PARAMS_BODY,
				getMapper(new StringBuilder(ResourceConstants.BASE_PATH_PARAMS_DEFINITION).append(contribuente).append(".").append(modello).append(".properties").toString()));
		} catch(Exception e){
			throw new ParametriException(Constants.E006, CausaliE006.MODELLO_ERRATO.getDescrizione() + ". Trovato: " + modello, CausaliE006.MODELLO_ERRATO.getCodice());
		}
	}
	
	/**
	 * Returns header keys first, then result-body keys. This works only after parse has run
	 * initMappers; before that the result-body mapper is absent and get returns null.
	 */
	public List getResultKeys(){
		List keys = new ArrayList(this.mappers.get(MAP_RESULT_HEADER).getKeys());
		keys.addAll(this.mappers.get(MAP_RESULT_BODY).getKeys());
		return keys;
	}

	/**
	 * Metodo per il recupero dei mapper di riferimento. 
	 * @param sourceName posizione del file di configurazione.
	 * @return Restituisce l'oggetto mapper.
	 * @throws FileNotFoundException Qualora la risorsa richiesta non dovesse essere trovata
	 * @throws IOException Qualora si verificasse un errore di I/O nel recupero delle risorse necessarie per costruire l'oggetto.
	 */
	private ParametriMapper getMapper (String sourceName) throws FileNotFoundException, IOException{
		Properties mapping = new Properties();
		try (BufferedReader reader = getSource(sourceName)) {
			mapping.load(reader);
		}
		return new ParametriMapper(mapping);
	}
	
	public String getSource() {
		return this.source;
	}

	/**
	 * Metodo per la lettura dei parametri di ingresso.
	 * Restituisce un map con tutti i parametri necessari per l'analisi.
	 * @throws ParametriException Qualora si verificasse un problema nel recupero o nella decodifica dei parametri.
	 */
	public Map parse() throws ParametriException{
		// LinkedHashMap keeps the header, body and footer values in insertion order.
		Map parametri = new LinkedHashMap(); 
		try {
			if (this.source == null || "".equals(this.source.trim())){
				throw new ParametriException(Constants.E008, 
						"Problema nel recupero dei file di testata dei mapper.", CausaliE008.PROBLEMA_INATTESO.getCodice());
			}
			// The header must be read first, because initMappers picks the remaining mappers from
			// its T003 and T004 values.
			parametri.putAll(this.mappers.get(MAP_PARAMS_HEADER).getData(this.source));
			this.initMappers(parametri);
			// putAll replaces equal keys, so footer values win over body values and body values
			// win over header values.
			parametri.putAll(this.mappers.get(MAP_PARAMS_BODY).getData(this.source));
			parametri.putAll(this.mappers.get(MAP_PARAMS_FOOTER).getData(this.source));			
		} catch(IOException ioe){
			throw new ParametriException(Constants.E008,
					"Problema nel recupero dei file di testata dei mapper.", CausaliE008.PROBLEMA_INATTESO.getCodice(), ioe);
		} catch (MapperException me){
			// A MapperException without its own code becomes E008/99. One with a code keeps its
			// code and value.
			if (me.getErrorCode() == null){
				throw new ParametriException(Constants.E008, 
						"Problema nella decodifica dei dati mapper. Message: " + me.getMessage(), CausaliE008.PROBLEMA_INATTESO.getCodice(), me);
			} else{
				throw new ParametriException(me.getErrorCode(), me.getMessage(), me.getErrorValue(), me);
			}
		} catch (ParametriException pe){
			// Rethrown as is, so the Throwable catch below does not rewrap the E005, E006 or E008
			// raised in this block.
			throw pe;
		} catch(Throwable e){
			throw new ParametriException(Constants.E008,
					"Problema nel recupero dei file di testata dei mapper.", CausaliE008.PROBLEMA_INATTESO.getCodice(), e);
		}
		return parametri;
	}
	
	public String update(Map parametri) throws ParametriException{
		try{
			// The mappers write into a copy of the source. Positions not covered by the result
			// mappers keep their original text.
			String destination = this.source;
			destination = this.mappers.get(MAP_RESULT_HEADER).putData(destination, parametri);
			// Before parse the result-body mapper is missing, so only the result header is
			// written.
			if (this.mappers.containsKey(MAP_RESULT_BODY)){
				destination = this.mappers.get(MAP_RESULT_BODY).putData(destination, parametri);
			}
			return destination;
		} catch (MapperException me){
			throw new ParametriException(Constants.E008,
					"Problema nell'aggiornamento dei dati riportati nel modello.", CausaliE008.PROBLEMA_INATTESO.getCodice(), me);
		}
	}
}
