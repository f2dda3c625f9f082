package zallavo.IDTE.parametri2012.motore.parser;

import zallavo.IDTE.parametri2012.motore.common.CausaliE008;
import zallavo.IDTE.parametri2012.motore.common.Constants;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;

/**
 * La classe astratta definisce i method da implementare per recuperare i
 * parametri dal file di espressioni in formato-SAS .
 * <p>
 * Il dizionario delle variabili è una proprierties che mappa l'attributo con la
 * posizione di inizio, fine e tipizzazione.
 */
public abstract class Mapper{
	Logger logger = Logger.getLogger("motorep2012");
	/**
	 * Definisce il tipo per "Alpha Numerico"
	 */
	private static final String TYPE_AN = "AN",
		TYPE_N = "N", TYPE_SAS = "SAS ";
	/**
	 * Flag di separazione degli attributi di mapping
	 */
	protected static final String DELIM = ";";
	/**
	 * Flag per indicazione delle chiavi di interesse
	 */
	protected static final String FILTER_KEYS = "filter.keys";
	/**
	 * Chiavi di interesse indicate nella proprietà "filter.keys".
	 */
	protected List<String> filterKeys;
	/**
	 * Il dizionario delle variabili è una proprierties che mappa l'attributo
	 * con la posizione di inizio, fine e tipizzazione.
	 */
	protected LinkedHashMap<String, String[]> attributesMapping;
	
	/**
	 * Mapper per i formattatori.
	 */
	private Map<String, SASFormatter> formatters = new HashMap<String, SASFormatter>(); 
	
	/**
	 * Si occupa della generazione della mappa e dell'elenco dei file-mapper.
	 * 
	 * @param mapping
	 *            Definisce le associazioni tra keys dei parametri con le
	 *            espressioni in formato-SAS.
	 */
	public Mapper(Properties mapping) {
		// filter.keys is removed first so it never becomes a field. init runs before the attribute
		// table is built, so a subclass can still change the mapping. Because this is the
		// constructor, init runs before subclass field initialisers.
		this.initFilterKeys(mapping);
		this.init(mapping);
		this.initAttributesMapper(mapping);
	}
	
	/**
	 * Metodo per l'inizializzazione delle chiavi di interesse nel map finale
	 * dei parametri.
	 * @param mapping Definisce le associazioni tra keys dei parametri con le
	 *            espressioni in formato-SAS.
	 */
	private void initFilterKeys(Properties mapping){
		String filter = mapping.getProperty(FILTER_KEYS);
		if (filter != null) {
			this.filterKeys = Arrays.asList(mapping.getProperty(FILTER_KEYS).split(DELIM));
			mapping.remove(FILTER_KEYS);
		}
	}

	protected abstract void init(Properties mapping);
	
	/**
	 * Inizializza la tabella associativa di decodifica.
	 * <p>
	 * Il dizionario delle variabili è una proprierties che mappa l'attributo
	 * con la posizione di inizio, fine e tipizzazione.
	 * @param mapping Definisce le associazioni tra keys dei parametri con le
	 *            espressioni in formato-SAS.
	 */
	private void initAttributesMapper(Properties mapping){
		this.attributesMapping = new LinkedHashMap<String, String[]>();
		Set<String> keys = mapping.stringPropertyNames();
		for(String key : keys){
			// Each value has the form "begin;end;…;type", with optional NULLABLE, "code.value" and
			// check expression in positions 4 to 6. Begin and end are 1-based and inclusive.
			// Insertion order follows stringPropertyNames, which Properties does not tie to the
			// file order.
			this.attributesMapping.put(key, mapping.get(key).toString().trim().split(DELIM));
		}
	}
	
	/**
	 * Metodo per il recupero del formattatore utile nel contesto richiesto.
	 * Il formattatore viene creato alla prima richiesta per la tipizzazione
	 * indicata e memorizzato per riutilizzi successivi.
	 * 
	 * @param type
	 *            Tipizzazione del formattatore richiesto
	 * @return Formattatore per la tipizzazione richiesta.
	 */
	private SASFormatter getFormatter(String type){
		// One formatter per type string, created on first use.
		if (!formatters.containsKey(type)){
			formatters.put(type, new SASFormatter(type));
		}
		return formatters.get(type);
	}
	
	private void putValue(String key, Map params, StringBuffer buffer) throws MapperException{
		// Keys with no mapping are skipped.
		if (this.attributesMapping.containsKey(key)){
			String[] mapper = this.attributesMapping.get(key);
			int beginIndex = Integer.parseInt(mapper[0]) - 1;
			int endIndex = Integer.parseInt(mapper[1]);
			String formattedValue = null;
			// The formatted value should be exactly end-begin+1 characters long. replace does not
			// pad, so any other length shifts every later field of the line.
			if (TYPE_AN.equals(mapper[3])){
				formattedValue = (String)params.get(key);
			} else if (TYPE_N.equals(mapper[3])){
				// N fields use a SAS pattern with the field width and no decimals: "5;10;…;N"
				// gives begin 4, end 10 and "SAS 6.0".
				formattedValue = this.getFormatter(TYPE_SAS + (endIndex - beginIndex) + ".0").format((Number)params.get(key));
			} else if (mapper[3].startsWith(TYPE_SAS)){
				formattedValue = this.getFormatter(mapper[3]).format((Number)params.get(key));
			}
			// A value of another type, a missing AN value or a field past the end of the line is
			// not written: it raises a MapperException.
			if (formattedValue == null || beginIndex > buffer.length()) {
				throw new MapperException(key, mapper[3], String.valueOf(params.get(key)), "Il valore non puo' essere scritto nella riga.");
			}
			//Si sostituisce il nuovo valore nel buffer
			buffer.replace(beginIndex, endIndex, formattedValue);
		}
	}

	/**
	 * Metodo che, preso in input una stringa da interrogare, restituisce il valore
	 * contenuto nella posizione richiesta e tipizzato su richiesta.
	 * @param key Chiave del parametro nel dizionario delle variabili.
	 * @param line riga di riferimento.
	 * @return
	 * 		valore richiesto convertito nella tipizzazione richiesta.
	 * @throws MapperException
	 */
	private Object getValue(String key, String line) throws MapperException {
		Object value = null;
		String[] mapper = this.attributesMapping.get(key);
		// mapper[0] and mapper[1] are read outside the try, so a missing position is not turned
		// into a MapperException.
		int beginIndex = Integer.parseInt(mapper[0]) - 1;
		int endIndex = Integer.parseInt(mapper[1]);
		String sValue = null;
		try{
			// A line shorter than end is reported by the catch below.
			sValue = line.substring(beginIndex, endIndex);
			// A blank field yields null, and getData then leaves the key out.
			if (!"".equals(sValue.trim())) {
				if (TYPE_AN.equals(mapper[3])) {
					// Alphanumeric values keep their padding spaces.
					value = sValue;
				} else if (TYPE_N.equals(mapper[3])) {
					NumberConverter converter = new NumberConverter(mapper, key, sValue);
					value = converter.decode(Integer.class);
				} else if (mapper[3].startsWith(TYPE_SAS)) {
					NumberConverter converter = new NumberConverter(mapper, key, sValue);
					// The digits after the dot in "SAS w.d" give the scale, and values are
					// truncated toward zero. With "SAS 8.2", "12.349" gives 12.34 and "-1.239"
					// gives -1.23.
					int decimal = Integer.parseInt(mapper[3].split(NumberConverter.REGEXP_PUNTO)[1]);
					BigDecimal number = converter.decode(BigDecimal.class);
					// decode returns null for a non-numeric NULLABLE field.
					if (number != null) {
						number = number.setScale(decimal, RoundingMode.DOWN);
					}
					value = number;
				} else {
					throw new MapperException(key, mapper[3], sValue);
				}
			}
		} catch(IndexOutOfBoundsException e){
			// Raised when the line ends before the field, or the type column or the decimals of a
			// SAS pattern are missing.
			throw new MapperException(key, null, sValue, "Parametro non trovato");
		}
		return value;	
	}

	/**
	 * Restituisce l'insieme delle chiavi definite nel mapper, nell'ordine
	 * di definizione.
	 */
	public Set getKeys(){
		return this.attributesMapping.keySet();
	}


	public LinkedHashMap getKeys(Map data, Set<String> keyNames){
		LinkedHashMap keys = new LinkedHashMap();
		// Names absent from data map to null.
		for (String key : keyNames) {
			keys.put(key, data.get(key));
		}
		return keys;
	}

	/**
	 * Metodo per il recupero di tutti i parametri presenti nel formato SAS
	 * secondo il mapping da cui istanziata la classe.
	 * 
	 * @param line
	 *            Sorgente da decodificare
	 * @return Tutti i parametri decodificati tramite i mapper in un Map
	 *         (LinkedHasMap) contenente la key del formato-SAS con associato un
	 *         java.lang.Object tipizzato in base al file di mapping.
	 * @throws MapperException
	 *             Qualora si verificasse un problema nella decodifica del line.
	 */
	public Map getData(String line) throws MapperException {
		LinkedHashMap data = new LinkedHashMap();
		for (String attribute : this.attributesMapping.keySet()) {
			Object value = getValue(attribute, line);
			if (value != null) data.put(attribute, value);
		}
		// Subclass hook, run after all fields are read. Null values have already been left out.
		this.extraMapping(data);
		return data;
	}

	/**
	 * Metodo per la scrittura di tutti i parametri definiti nella Map.
	 * 
	 * @param line Rappresenta lo stato del documento da dove partire alla scrittura 
	 * dei nuovi dati.
	 * @param params Lista di parametri che vann a popolare il line.
	 * @return Stringa che rappresenta la stessa riga da cui partire con i
	 *         parametri aggiornati.
	 */
	public String putData(String line, Map params) throws MapperException{
		StringBuffer buffer = new StringBuffer(line);
		// Iterates the params, not the mapping. If two mapped ranges overlap, the later key wins.
		for(Object attribute : params.keySet()){
			this.putValue((String)attribute, params, buffer);
		}
		return buffer.toString();
	}
	
	protected abstract void extraMapping(LinkedHashMap data);
	
	public abstract void aggregate(Map data, Map extra);

	/**
	 * Parses one numeric field and checks it against the optional rules of its mapping.
	 */
	class NumberConverter {
		private static final String NULLABLE = "NULLABLE",
				REGEXP_PUNTO = "\\x2E", REGEXP_PUNTO_PUNTO = "\\x2E\\x2E",
				REGEXP_VIRGOLA = "\\x2C";

		private boolean nullable = false;
		private String key, value, pattern, checkExpression;
		private String[] checkError = new String[2];

		public NumberConverter(String[] mapper, String key, String value) {
			if (4 < mapper.length)
				this.nullable = NULLABLE.equals(mapper[4]);
			// The "code.value" pair is split on the dot. Without it, or with an empty column, both
			// stay null, and decode falls back to E008/01.
			if (5 < mapper.length && mapper[5] != null && !"".equals(mapper[5]))
				this.checkError = mapper[5].split(REGEXP_PUNTO);
			// The check is a comma list of allowed values, a "min..max" range or one exact value.
			if (6 < mapper.length && mapper[6] != null)
				this.checkExpression = mapper[6];
			this.pattern = mapper[3];
			this.key = key;
			this.value = value;
		}

		private <T> boolean inSet(Class<T> type, String[] array, T number)
				throws SecurityException, NoSuchMethodException,
				IllegalArgumentException, InstantiationException,
				IllegalAccessException, InvocationTargetException {
			boolean found = false;
			for (int iElement = 0; iElement < array.length; iElement++) {
				// equals is used, so with BigDecimal the scale counts: "1.0" does not match a
				// value read as "1".
				found = newInstance(type, array[iElement]).equals(number);
				if (found)
					break;
			}
			return found;
		}

		private <T> boolean inRange(Class<T> type, String[] array, T number)
				throws SecurityException, NoSuchMethodException,
				IllegalArgumentException, InstantiationException,
				IllegalAccessException, InvocationTargetException {
			BigDecimal min = newInstance(BigDecimal.class, array[0]),
					max = newInstance(BigDecimal.class, array[1]);
			// Both ends are inclusive. compareTo ignores scale, unlike the set and exact checks.
			return ((min.compareTo(new BigDecimal(number.toString())) != 1) && (max
					.compareTo(new BigDecimal(number.toString())) != -1));
		}

		private <T> void validate(Class<T> type, T number)
				throws MapperException, SecurityException,
				NoSuchMethodException, IllegalArgumentException,
				InstantiationException, IllegalAccessException,
				InvocationTargetException {
			if (this.checkExpression != null) {
				// Commas are tested before "..", so an expression with both is taken as a set.
				if (-1 != this.checkExpression.indexOf(",")) {
					if (!inSet(type, this.checkExpression
							.split(REGEXP_VIRGOLA), number)) {
						throw new MapperException(this.key, this.pattern,
								this.value, this.checkError[0],
								this.checkError[1],
								"Il dato puo' assumere solo uno dei seguenti valori ("
										+ this.checkExpression + ").");
					}
				} else if (-1 != this.checkExpression.indexOf("..")) {
					if (!inRange(type, this.checkExpression
							.split(REGEXP_PUNTO_PUNTO), number)) {
						throw new MapperException(this.key, this.pattern,
								this.value, this.checkError[0],
								this.checkError[1],
								"Il dato puo' assumere un valore nell'intervallo ("
										+ this.checkExpression + ").");
					}
				} else if (!newInstance(type, this.checkExpression)
						.equals(number)) {
					throw new MapperException(this.key, this.pattern,
							this.value, this.checkError[0], this.checkError[1],
							"Il dato deve valere (" + this.checkExpression
									+ ").");
				}
			}
		}

		private <T> T newInstance(Class<T> type, String value)
				throws SecurityException, NoSuchMethodException,
				IllegalArgumentException, InstantiationException,
				IllegalAccessException, InvocationTargetException {
			// Uses the String constructor of Integer or BigDecimal. Its exceptions arrive wrapped
			// in InvocationTargetException, hence the getCause check in decode.
			Constructor<T> constructor = type.getConstructor(String.class);
			return constructor.newInstance(value.trim());
		}

		public <T> T decode(Class<T> type) throws MapperException {
			T number = null;
			try {
				number = this.newInstance(type, this.value.trim());
				this.validate(type, number);
			} catch (MapperException pe) {
				throw pe;
			} catch (Throwable t) {
				// Any NumberFormatException from a constructor, including one parsing a check
				// value, is treated as non-numeric input.
				if (t.getCause() instanceof NumberFormatException) {
					// A non-numeric NULLABLE field returns null without error.
					if (!this.nullable) {
						String errorCode = (this.checkError[0] != null) ? this.checkError[0]
								: Constants.E008;
						String errorValue = (this.checkError[1] != null) ? this.checkError[1]
								: CausaliE008.VARIABILI_NON_NUMERICHE
										.getCodice();
						throw new MapperException(this.key, this.pattern,
								this.value, errorCode, errorValue, t.getCause());
					}
				} else {
					// Other failures do not use the error code from the mapping.
					throw new MapperException(
							this.key,
							"Problema inatteso nel decodificare il valore numerico associato al parametro.",
							this.value, t);
				}
			}
			return number;
		}
	}
}
