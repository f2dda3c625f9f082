package zallavo.IDTE.parametri2012.motore;

import zallavo.IDTE.parametri2012.motore.common.CausaliE003;
import zallavo.IDTE.parametri2012.motore.common.CausaliE004;
import zallavo.IDTE.parametri2012.motore.common.CausaliE005;
import zallavo.IDTE.parametri2012.motore.common.CausaliE008;
import zallavo.IDTE.parametri2012.motore.parser.ClusterCounter;
import zallavo.IDTE.parametri2012.motore.resources.ActivityInspector;
import zallavo.IDTE.parametri2012.motore.resources.ArchivesManager;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Logger;

/**
 * Base of the calculation engine. Subclasses supply the declared data and the specific steps,
 * while calcola fixes the order of checks and computations and buildResult picks the output.
 */
public abstract class Calcolatore {

	Logger logger = Logger.getLogger("motorep2012");

	protected final String MESI = "MESI";
	protected final String TM = "TM";
	protected final String QT = "QT";
	protected final String QM = "QM";

	/**
	 * base annua di 365 giorni;
	 */
	protected static final BigDecimal GG_365 = new BigDecimal(365);

	/**
	 * numero di mesi della base annua;
	 */
	protected static final BigDecimal MM_12 = new BigDecimal(12);

	protected static final BigDecimal MLN_15 = new BigDecimal(15000).setScale(0, RoundingMode.HALF_EVEN);
	protected static final BigDecimal MLN_24 = new BigDecimal(24000).setScale(0, RoundingMode.HALF_EVEN);
	protected static final BigDecimal MLN_30 = new BigDecimal(30000).setScale(0, RoundingMode.HALF_EVEN);
	protected static final BigDecimal MLN_36 = new BigDecimal(36000).setScale(0, RoundingMode.HALF_EVEN);

	protected static final BigDecimal MLD_10 = new BigDecimal(10000000).setScale(0, RoundingMode.HALF_EVEN);

	/**
	 * Percentuale maggiorazione a 22%
	 */
	protected static final BigDecimal PERCENTUALE_22 = new BigDecimal(0.22);

	/**
	 * Percentuale maggiorazione a 20%;
	 */
	protected static final BigDecimal PERCENTUALE_20 = new BigDecimal(0.2);

	/**
	 * Percentuale maggiorazione a 70%;
	 */
	protected static final BigDecimal PERCENTUALE_70 = new BigDecimal(0.7);

	/**
	 * Evaluates to 0.1, and NFA_09 to 0.9, both with scale 1.
	 */
	protected static final BigDecimal NFA_01 = new BigDecimal(10).setScale(1, RoundingMode.HALF_EVEN).divide(new BigDecimal(100));

	protected static final BigDecimal NFA_09 = new BigDecimal(90).setScale(1, RoundingMode.HALF_EVEN).divide(new BigDecimal(100));

	/**
	 * Array contenente i valori 24000,30000, 36000 e 24000;
	 */
	protected static final BigDecimal[] CONST_M_MLN = new BigDecimal[] { MLN_24, MLN_30, MLN_36, MLN_24 };

	protected static final BigDecimal LIT = new BigDecimal(1936.27);

	/**
	 * la lista di chiavi per costruire il risultato di calcolo. E' costruita a partire dall'attività oppure, se specificata, da una lista esterna passata come parametro di ingresso.
	 */
	protected List resultKeys;

	/**
	 * mappa con i parametri di ingresso del calcolo
	 */
	protected Map parametri;

	/**
	 * Risultato contenente {chiave,valore} con valori puntuali (eventualmente valorizzati) delle variabili richieste in signuta al calcolo.
	 */
	protected Map result;

	/**
	 * sono le probabilità di appartenenza al cluster per una data attività.
	 */
	protected Map<Integer, BigDecimal> probabilitaAppartenenzaCluster;

	protected ActivityInspector activityInspector;

	protected ClusterCounter clusterCounter;

	protected List<Integer> clusters;

	/**
	 * somma dell’esponenziale delle distanze mahalanobis
	 */
	protected BigDecimal ted2;

	/**
	 * distanze mahalanobis di un’osservazione da ogni possibile cluster;
	 */
	protected Map<Integer, BigDecimal> d2;

	/**
	 * raccolta degli esponenziali delle distanze non ancora sommati;
	 */
	protected Map<Integer, BigDecimal> ed2;

	protected BigDecimal[] M;

	/**
	 * differenze tra i valori dichiarati e le medie di ciascun cluster;
	 */
	protected Map<Integer, BigDecimal[]> medie;

	protected Map<Integer, BigDecimal[]> inverse;

	/**
	 * prodotto delle differenze di ciascun cluster per la matrice inversa;
	 */
	protected Map<Integer, BigDecimal[]> a;

	/**
	 * variabili calcolate dal motore.
	 */
	protected TreeMap<String, BigDecimal> variabili;

	protected TreeMap<String, String> esitiCalcolo;

	/**
	 * 
	 * @param parametri
	 *            parametri di ingresso del calcolo
	 */
	protected Calcolatore(Map parametri) {
		this.parametri = parametri;
		init();
	}

	/**
	 * Built once per instance. Later calls return the cached counter even if a different suffix is
	 * passed.
	 */
	protected synchronized ClusterCounter getClusterCounter(String suffissoArchivio) {
		if (clusterCounter == null) {
			clusterCounter = new ClusterCounter("COEFF", suffissoArchivio);
		}
		return clusterCounter;
	}

	/**
	 * Restituisce la lista di chiavi che identificano tutto l'ouput a cui l'attività di riferimento è preposta.
	 */
	protected abstract List<String> getChiaviOutput();

	public final Map getParametri() {
		return parametri;
	}

	@SuppressWarnings("unchecked")
	public final <T> T getParametro(Class<T> type, String paramName) {
		return type.cast(parametri.get(paramName));
	}

	public final Map<String, BigDecimal> getVariabiliCalcolate() {
		return variabili;
	}

	/**
	 * T003 "2" selects CalcolatoreImpresa and "1" selects CalcolatoreProfessionista; any other
	 * value is E005. resultKeys may be null, in which case buildResult falls back to
	 * getChiaviOutput.
	 */
	public static Calcolatore getInstance(Map parametri, List resultKeys) throws CalcolatoreException {
		// costruisco il calcolatore ad hoc
		Calcolatore calcolatore = null;
		if ("2".equals(parametri.get("T003"))) {
			calcolatore = new CalcolatoreImpresa(parametri);
		} else if ("1".equals(parametri.get("T003"))) {
			calcolatore = new CalcolatoreProfessionista(parametri);
		} else {
			throw new CalcolatoreException("E005", new StringBuilder(CausaliE005.TIPOLOGIA_CONTRIBUENTE_ERRATO.getDescrizione()).append(". Trovato: ").append(parametri.get("T003")).toString(),
					CausaliE005.TIPOLOGIA_CONTRIBUENTE_ERRATO.getCodice());
		}
		calcolatore.resultKeys = resultKeys;
		return calcolatore;
	}

	protected boolean isAttivitaEsclusa() {
		String suffisso = activityInspector.getSuffix((String) parametri.get("T003"), (String) parametri.get("T002"));
		// A null suffix means no archive exists for this taxpayer type and activity, so the
		// activity counts as excluded.
		if (suffisso == null) {
			return true;
		} else {
			return false;
		}
	}

	protected abstract Integer recuperaFlagNuoveAttivitaProduttive();

	protected abstract BigDecimal recuperaGiorniAttivita();

	protected abstract Integer recuperaCodicePerGiorniAttivita();

	protected abstract Integer recuperaFlagEsenzioneIVA();

	protected abstract BigDecimal[] recuperaM();

	protected BigDecimal recuperaW() {
		// setScale removes the binary error of the double literal. W is 0.02, or 0.019 when the
		// new-activities flag is 1.
		BigDecimal w = new BigDecimal(0.02).setScale(2, RoundingMode.HALF_EVEN);

		// FLAG Nuove Attività Produttive 1 = Si
		logger.fine(new StringBuilder(">>> FLAG NUOVE ATTIVITA PRODUTTIVE : ").append(recuperaFlagNuoveAttivitaProduttive()).append(" <<<").toString());

		if (1 == recuperaFlagNuoveAttivitaProduttive()) {
			w = new BigDecimal(0.019).setScale(3, RoundingMode.HALF_EVEN);
		}
		logger.fine(new StringBuilder(">>> W: ").append(w).append(" <<<").toString());
		return w;
	}

	protected abstract BigDecimal[] getDichiarato();

	/**
	 * calcola medie cluster - var x riespresso
	 *
	 * @param attivita
	 * 
	 * @throws CalcolatoreException
	 */
	protected void calcolaMedieDelleDifferenze(String attivita, String suffissoArchivio, List<Integer> clusters) throws CalcolatoreException {
		BigDecimal[] v = getDichiarato();

		// mappa con le differenze tra dichiarato e medie di ciascun cluster
		medie = new TreeMap<Integer, BigDecimal[]>();

		for (Integer cluster : clusters) {
			BigDecimal[] m = ArchivesManager.getMedieCluster(attivita, cluster, suffissoArchivio);

			BigDecimal[] medieCluster = new BigDecimal[m.length];

			// Each cluster's means must have at least as many entries as the declared vector.
			// Entries past the declared length stay null.
			for (int iDichiarato = 0; iDichiarato < v.length; iDichiarato++) {
				medieCluster[iDichiarato] = v[iDichiarato].subtract(m[iDichiarato]);
			}

			logger.fine(new StringBuilder("medie cluster calcolate [").append(cluster).append("] : ").append(Arrays.asList(medieCluster)).toString());

			medie.put(cluster, medieCluster);

		}
	}

	/**
	 * calcola discriminante
	 *
	 * @throws CalcolatoreException
	 */
	protected void calcolaDiscriminante(String attivita, String suffissoArchivio) throws CalcolatoreException {
		// Needs medie filled by calcolaMedieDelleDifferenze first. a[c] is the difference vector
		// times the inverse matrix, and d2[c] is a[c] dotted with the same differences. The inner
		// loop runs over the matrix size, so each difference vector must be at least that long.
		BigDecimal[][] inverse = ArchivesManager.getInverse(attivita, suffissoArchivio);

		// mappa di vettori (numerici)
		a = new LinkedHashMap<Integer, BigDecimal[]>();

		for (Integer cluster : medie.keySet()) {
			BigDecimal[] aCluster = new BigDecimal[inverse.length];

			for (int i = 0; i < aCluster.length; i++) {
				for (int j = 0; j < aCluster.length; j++) {
					if (aCluster[i] == null)
						aCluster[i] = BigDecimal.ZERO;
					aCluster[i] = aCluster[i].add(medie.get(cluster)[j].multiply(inverse[j][i]));
				}
			}
			a.put(cluster, aCluster);
			logger.fine(new StringBuilder(">>> a[").append(cluster).append("]: ").append(Arrays.asList(aCluster)).append(" <<<").toString());
		}

		// mappa di numeri
		d2 = new LinkedHashMap<Integer, BigDecimal>();

		for (Integer cluster : a.keySet()) {
			BigDecimal d2Cluster = BigDecimal.ZERO;

			for (int i = 0; i < a.get(cluster).length; i++) {
				d2Cluster = d2Cluster.add(a.get(cluster)[i].multiply(medie.get(cluster)[i]));
			}

			d2.put(cluster, d2Cluster);
			logger.fine(new StringBuilder(">>> d2[").append(cluster).append("]: ").append(d2Cluster).append(" <<<").toString());
		}
	}

	/**
	 * Calcola la probabilita' di appartenenza al Cluster.
	 * 
	 * @throws CalcolatoreException
	 */
	protected void calcolaProbabilitaAppartenenzaCluster() throws CalcolatoreException {

		probabilitaAppartenenzaCluster = new TreeMap<Integer, BigDecimal>();

		String contribuente = getParametro(String.class, "T003");
		String attivita = getParametro(String.class, "T002");
		String suffissoArchivio = activityInspector.getSuffix(contribuente, attivita);

		try {
			List<Integer> clusters = getClusterCounter(suffissoArchivio).getClusters(attivita);
			int clustersFound = clusters.size();

			// No cluster at all is a blocking error. A single cluster gets probability 1 without
			// computing any distance.
			switch (clustersFound) {
			case 0:
				throw new CalcolatoreException("E008", new StringBuilder("NON esiste nessun cluster associato all'attivita': ").append(attivita).toString(), CausaliE008.PROBLEMA_INATTESO.getCodice());
			case 1:
				// caso di cluster singolo
				probabilitaAppartenenzaCluster.put(clusters.get(0), BigDecimal.ONE);
				break;
			default:
				calcolaMedieDelleDifferenze(attivita, suffissoArchivio, clusters);
				calcolaDiscriminante(attivita, suffissoArchivio);

				// calcolo probabilità di appartenenza al cluster

				ted2 = BigDecimal.ZERO;
				ed2 = new LinkedHashMap<Integer, BigDecimal>();

				for (Integer cluster : d2.keySet()) {
					BigDecimal ed2Cluster = BigDecimal.ZERO;
					logger.finest(new StringBuilder(">>> d2[").append(cluster).append("]: ").append(d2.get(cluster)).append(" <<<").toString());
					// Above this distance the exponential term is left at zero instead of being
					// computed.
					if (d2.get(cluster).doubleValue() <= 1416.7928) {
						ed2Cluster = new BigDecimal(Math.exp(-0.5 * d2.get(cluster).doubleValue()));
					}
					ed2.put(cluster, ed2Cluster);
					logger.finest(new StringBuilder(">>> ed2[").append(cluster).append("]: ").append(ed2.get(cluster)).append(" <<<").toString());
					ted2 = ted2.add(ed2.get(cluster));
				}
				logger.finest(new StringBuilder(">>> ted2: ").append(ted2).append(" <<<").toString());

				for (Integer cluster : ed2.keySet()) {
					// Probability is exp(-d2/2) divided by the sum of all terms. For example, d2
					// of 0 and 2 gives terms 1 and 0.368, so about 0.731 and 0.269. If every term
					// is zero, each cluster gets 1/n.
					probabilitaAppartenenzaCluster.put(cluster, ted2.compareTo(BigDecimal.ZERO) == 0 ? new BigDecimal(1.0 / clustersFound) : new BigDecimal(ed2.get(cluster).doubleValue() / ted2.doubleValue()));
				}

				logger.finest(new StringBuilder("Probabilita' di appartenenza al Cluster: ").append(probabilitaAppartenenzaCluster).toString());
				break;
			}

		} catch (NumberFormatException e) {
			throw new CalcolatoreException("E008", new StringBuilder("Problema nel recupero dei dati ARCHIVIO COEFF per l'attivita': ").append(attivita).toString(), CausaliE008.PROBLEMA_INATTESO.getCodice(), e);
		} catch (IOException e) {
			throw new CalcolatoreException("E008", new StringBuilder("Problema nel recupero dei dati ARCHIVIO COEFF per l'attivita': ").append(attivita).toString(), CausaliE008.PROBLEMA_INATTESO.getCodice(), e);
		}
	}

	protected abstract void calcolaRicaviCompensiStimati() throws CalcolatoreException;

	protected void calcolaMesi() {
		BigDecimal giorni = recuperaGiorniAttivita();
		// For example, 182 days give 182*12/365 = 5.98356 months, and 365 days give 12.00000.
		BigDecimal mesi = new BigDecimal((giorni.doubleValue() * 12) / 365).setScale(5, RoundingMode.HALF_EVEN);
		logger.finest(new StringBuilder(">>> MESI: ").append(mesi).append(" <<<").toString());
		variabili.put(MESI, mesi);
	}

	protected BigDecimal calcolaQuoteSoci() {
		BigDecimal[] m = recuperaM();

		BigDecimal tm = BigDecimal.ZERO;
		BigDecimal qt = BigDecimal.ZERO;
		for (int iElement = 0; iElement < m.length; iElement++) {
			tm = tm.add(m[iElement]);
			qt = qt.add(m[iElement].multiply(CONST_M_MLN[iElement]));
		}
		// Division with no scale throws ArithmeticException on a non-terminating quotient. That
		// cannot occur here, since every weight is a multiple of 12.
		qt = qt.divide(MM_12);

		variabili.put(TM, tm);
		variabili.put(QT, qt);

		BigDecimal quoteSoci = BigDecimal.ZERO;
		if (tm.compareTo(BigDecimal.ZERO) == 1) {
			// Reads MESI, so calcolaMesi must have run. Example: M = {1,0,0,1} gives TM 2 and QT
			// 4000. With 12 months QM is 24000, above QT, so the quota stays zero.
			BigDecimal qm = new BigDecimal((qt.doubleValue() * variabili.get(MESI).doubleValue()) / tm.doubleValue());
			variabili.put(QM, qm);
			// The difference is annualised and rounded only when QM does not exceed QT.
			if (qm.compareTo(qt) != 1) {
				quoteSoci = arrotonda(rimodulaSuBaseAnnua(qt.subtract(qm)));
			}
		}

		return quoteSoci;
	}

	protected abstract BigDecimal calcolaValoreBeniStrumentali();

	protected BigDecimal getImportoSuBaseAnnua(String paramName) {
		BigDecimal valore = getParametro(BigDecimal.class, paramName);
		return rimodulaSuBaseAnnua(valore);
	}

	protected BigDecimal arrotonda(BigDecimal valore) {
		// Rounds away from zero only when the part past the unit, at three decimals, is at least
		// 0.501. So 12.6 gives 13, 12.5 gives 12, and -3.7 gives -4.
		double b, c, den = 1000;
		double number = valore.setScale(3, RoundingMode.HALF_EVEN).doubleValue();

		b = (long) number;
		c = (number * den) - (b * den);

		if (Math.abs(c) >= (500D + 1)) {
			if (b < 0) {
				b--;
			} else {
				b++;
			}
		}
		return new BigDecimal(b).setScale(0, RoundingMode.DOWN);
	}

	protected BigDecimal tronca(BigDecimal valore) {
		double den = 1000;
		// Truncates toward zero at three decimals; for example, 2.71828 gives 2.718.
		double b = (long) (valore.doubleValue() * den);
		return new BigDecimal(b / den).setScale(3, RoundingMode.HALF_EVEN);
	}

	protected BigDecimal tronca(double valore, int den) {
		// Scale is the digit count of den minus one, so it matches only powers of ten. With den
		// 100, 3.14159 becomes 3.14.
		int scale = (Integer.toString(den).length() - 1);

		long b = (long) (valore * den);
		return new BigDecimal((double) b / den).setScale(scale, RoundingMode.HALF_EVEN);
	}

	/**
	 * I compensi vanno riproporzionati a 365 giorni.
	 * 
	 * @param valore
	 * @return
	 */
	protected BigDecimal rimodulaSuBaseAnnua(BigDecimal valore) {
		BigDecimal giorni = recuperaGiorniAttivita();
		BigDecimal result = null;
		// compareTo ignores scale, so 365.00 days also skips the rescaling. Example: 1000 over 182
		// days gives 1000*365/182 ≈ 2005.49. Zero days make the double quotient infinite, and the
		// BigDecimal constructor throws NumberFormatException.
		if (GG_365.compareTo(giorni) != 0) {
			// riparametrazione
			result = new BigDecimal((valore.doubleValue() * 365) / giorni.intValue());
		} else {
			result = valore;
		}
		return result;
	}

	protected BigDecimal rimodulaSuiGiorniDiAttivita(BigDecimal importo) {
		BigDecimal giorni = recuperaGiorniAttivita();
		BigDecimal result = null;
		// The quotient keeps the scale of importo*giorni before arrotonda.
		if (GG_365.compareTo(giorni) != 0) {
			// riparametrazione
			result = arrotonda(importo.multiply(giorni).divide(GG_365, RoundingMode.HALF_DOWN));
		} else {
			result = importo;
		}
		return result;
	}

	protected abstract BigDecimal rapportaQuotaAmmortamentoSuBaseAnnua(BigDecimal quota);

	/**
	 * Inizializza l'oggetto.
	 */
	protected void init() {
		// inizializzo l'oggetto in cui finiscono le variabili calcolate
		variabili = new TreeMap<String, BigDecimal>();
		esitiCalcolo = new TreeMap<String, String>();

		// inizializzo l'oggetto preposto a fornire informazioni sulle attività
		activityInspector = new ActivityInspector();
	}

	protected abstract void calcolaAliquotaMedia();

	protected abstract void analisiDiscriminante() throws CalcolatoreException;

	protected abstract void analisiDiRegressione() throws CalcolatoreException;

	protected abstract boolean calcolaMaggiorRicavoCompensi() throws CalcolatoreException;

	@SuppressWarnings("unchecked")
	protected Map buildResult() {
		Map result = new TreeMap();
		// Explicit keys take precedence over the activity's own list. For each key a computed
		// variable wins over an outcome with the same name, and keys found in neither map are left
		// out.
		List<String> chiaviOutput = resultKeys != null ? resultKeys : getChiaviOutput();
		// costruisco l'esito in uscita dal foglio, dove i dati devono finire valorizzati.
		for (String resultKey : chiaviOutput) {
			if (variabili.containsKey(resultKey)) {
				result.put(resultKey, variabili.get(resultKey));
			}
			else if(esitiCalcolo.containsKey(resultKey))
				result.put(resultKey, esitiCalcolo.get(resultKey));
		}
		return result;
	}

	public Map getResult() {
		return buildResult();
	}

	protected abstract void verificheBloccantiSpecifiche() throws CalcolatoreException;

	/**
	 * Questo metodo raccoglie tutte le verifiche dei dati in ingresso al motore che, quando violate, bloccano il calcolo.
	 * 
	 * @throws CalcolatoreException
	 */
	protected void verificheBloccanti() throws CalcolatoreException {
		// BigDecimal.equals also compares scale, so only 365 at scale 0 passes without a code. Any
		// other day count needs a code from 1 to 4.
		if (!GG_365.equals(recuperaGiorniAttivita()) && !Arrays.asList(1, 2, 3, 4).contains(recuperaCodicePerGiorniAttivita())) {
			throw new CalcolatoreException("E008", new StringBuilder(CausaliE008.GIORNI_ATTIVITA_NON_COERENTE_CON_FLAG.getDescrizione()).append(". Trovato: ").append(recuperaCodicePerGiorniAttivita()).toString(),
					CausaliE008.GIORNI_ATTIVITA_NON_COERENTE_CON_FLAG.getCodice());
		}
		verificheBloccantiSpecifiche();
	}

	protected abstract void verificheNonBloccantiSpecifiche();

	protected void verificheNonBloccanti() {
		verificheNonBloccantiSpecifiche();
	}

	/**
	 * Esegue le operazioni di calcolo.
	 * 
	 * @return una mappa con le variabili identificate dalle chiavi di output.
	 * @throws CalcolatoreException
	 */
	public Map calcola() throws CalcolatoreException {

		// Blocking checks run before any activity lookup, so their errors take precedence over
		// E004 and E003.
		verificheBloccanti();
		verificheNonBloccanti();

		String contribuente = getParametro(String.class, "T003");
		String attivita = getParametro(String.class, "T002");
		String identificativo = new StringBuilder(String.valueOf(contribuente)).append("/").append(attivita).toString();

		//
		// controllo che l'attività sia valida
		//
		if (!activityInspector.isValid(attivita)) {
			throw new CalcolatoreException("E004", new StringBuilder(CausaliE004.ATTIVITA_ERRATA.getDescrizione()).append(". Codice contribuente/Attivita': ").append(identificativo).toString(),
					CausaliE004.ATTIVITA_ERRATA.getCodice());
		}
		// Only activities flagged for checking and having an archive suffix are computed. Both
		// other paths end in E003.
		if (activityInspector.isToCheck(attivita)) {
			if (!isAttivitaEsclusa()) {
				try {
					// calcolaMesi fills MESI, which calcolaQuoteSoci reads from variabili.
					calcolaMesi();
					analisiDiscriminante();
					analisiDiRegressione();

					calcolaProbabilitaAppartenenzaCluster();
					calcolaRicaviCompensiStimati();

					// A true return skips calcolaAliquotaMedia. The result is still built from
					// whatever was computed.
					boolean stop = calcolaMaggiorRicavoCompensi();
					if (!stop) {
						calcolaAliquotaMedia();
					}

					// recupero l'esito finale
					Map result = buildResult();

					return result;
				} catch (CalcolatoreException ce) {
					// esco fuori con una exception perché si è verificato un problema durante il calcolo
					throw ce;
				} finally {
					// Logs the variables whether the calculation completed or threw.
					logger.finest(new StringBuilder(">>> Esito del calcolo: ").append(variabili).append(" <<<").toString());
				}
			} else {
				throw new CalcolatoreException("E003", new StringBuilder(CausaliE003.ATTIVITA_ESCLUSA.getDescrizione()).append(". Codice contribuente/Attivita': ").append(identificativo).toString(),
						CausaliE003.ATTIVITA_ESCLUSA.getCodice());
			}
		} else {
			throw new CalcolatoreException("E003", new StringBuilder(CausaliE003.ATTIVITA_ESCLUSA.getDescrizione()).append(". Codice contribuente/Attivita': ").append(identificativo).toString(),
					CausaliE003.ATTIVITA_ESCLUSA.getCodice());
		}
	}
}
