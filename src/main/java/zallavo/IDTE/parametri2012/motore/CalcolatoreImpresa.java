/*
 * Estimates a business's revenue from coded entries in parametri and derives the extra revenue
 * (CP012) and the VAT due on it (CP013). The methods share the inherited variabili map, so their
 * order matters. analisiDiscriminante fills CP003 to CP010. analisiDiRegressione then builds the
 * regression inputs CV, COMP_TOT, SERVIZI, STOCK and CV2. calcolaRicaviCompensiStimati combines
 * archive coefficients per cluster into point and minimum estimates. calcolaMaggiorRicavoCompensi
 * reads those " ANNUALE" estimates, and calcolaAliquotaMedia reads the resulting MAGGIOR_RICAVO; a
 * missing earlier value surfaces as a NullPointerException on a null BigDecimal.
 */
package zallavo.IDTE.parametri2012.motore;

import zallavo.IDTE.parametri2012.motore.common.CausaliE001;
import zallavo.IDTE.parametri2012.motore.common.CausaliE007;
import zallavo.IDTE.parametri2012.motore.common.CausaliE008;
import zallavo.IDTE.parametri2012.motore.common.CausaliE009;
import zallavo.IDTE.parametri2012.motore.resources.ArchivesManager;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Gestisce il calcolo del maggior ricavo per Impresa.
 * 
 */
public class CalcolatoreImpresa extends Calcolatore {

	/**
	 * Every trace in this class goes to the "motorep2012" logger at FINE level, so the
	 * step-by-step figures only show when that level is enabled.
	 */
	Logger logger = Logger.getLogger("motorep2012");

	public static final String ALIQUOTA_IVA_MEDIA = "CP001";
	public static final String COSTO_DEL_VENDUTO = "CP003";
	public static final String COSTO_PER_LA_PRODUZIONE_DI_SERVIZI = "CP004";
	/**
	 * Composite key holding the rounded sum of the inputs behind CP003 and CP004; it is the first
	 * regression variable in preparaVettoriB_C.
	 */
	public static final String CV = "CP003+CP004";
	public static final String SPESE_PER_IL_PERSONALE = "CP005";
	public static final String ACQUISTI_DI_SERVIZI = "CP006";
	public static final String VALORE_DEI_BENI_STRUMENTALI = "CP007";
	public static final String QUOTE_SPETTANTI_AI_COLLABORATORI_FAMILIARI = "CP008";
	public static final String PARTECIPAZIONE_AGLI_UTILI = "CP009";
	public static final String QUOTE_DI_AMMORTAMENTO = "CP010";
	public static final String COMP_TOT = "COMP_TOT";
	public static final String SERVIZI = "SERVIZI";
	public static final String RICAVI_DICHIARATI = "CP011";
	public static final String MAGGIOR_RICAVO = "CP012";
	public static final String CV2 = "CV2";
	public static final String IVA_DOVUTA = "CP013";
	public static final String RICAVO_FINALE_PUNTUALE = "CP014";
	/**
	 * Not a CP code. This key and RICAVO_FINALE_PUNTUALE also exist with a " ANNUALE" suffix,
	 * which holds the yearly figure before rimodulaSuiGiorniDiAttivita is applied.
	 */
	public static final String RICAVO_FINALE_MINIMO = "RICAVO FINALE MINIMO";
	public static final String QUOTE_SOCI = "CP015";
	public static final String STOCK = "CP016";
	public static final String PART_UTI = "CP017";
	public static final String QUO_FAMI = "CP018";

	/**
	 * Returned by getChiaviOutput: the outcome codes E001 to E009 first, then the CP keys; CP002
	 * is never put in variabili and is added only by buildResult.
	 */
	private static final List<String> CHIAVI_OUTPUT = Arrays.asList("E001", "E002", "E003", "E004", "E005", "E006",
			"E007", "E008", "E009", //
			ALIQUOTA_IVA_MEDIA, "CP002", COSTO_DEL_VENDUTO, COSTO_PER_LA_PRODUZIONE_DI_SERVIZI, SPESE_PER_IL_PERSONALE,
			ACQUISTI_DI_SERVIZI, VALORE_DEI_BENI_STRUMENTALI, QUOTE_SPETTANTI_AI_COLLABORATORI_FAMILIARI,
			PARTECIPAZIONE_AGLI_UTILI, QUOTE_DI_AMMORTAMENTO, RICAVI_DICHIARATI, MAGGIOR_RICAVO, IVA_DOVUTA,
			RICAVO_FINALE_PUNTUALE, QUOTE_SOCI, QUOTE_SOCI, STOCK, PART_UTI, QUO_FAMI);

	/**
	 * The raw parameter map goes straight to the superclass, which owns it; every getter below
	 * reads from it by code.
	 */
	protected CalcolatoreImpresa(Map parametri) {
		super(parametri);
	}

	@Override
	protected List<String> getChiaviOutput() {
		return CHIAVI_OUTPUT;
	}

	@Override
	protected Integer recuperaFlagNuoveAttivitaProduttive() {
		return getParametro(Integer.class, "P03101");
	}

	@Override
	protected BigDecimal recuperaGiorniAttivita() {
		// The value is built as ZERO plus the parameter, so a null P05202 makes BigDecimal.add
		// throw a NullPointerException rather than yield zero.
		BigDecimal gg = BigDecimal.ZERO.add(getParametro(BigDecimal.class, "P05202"));
		return gg;
	}

	@Override
	protected Integer recuperaFlagEsenzioneIVA() {
		return getParametro(Integer.class, "P02501");
	}

	@Override
	protected BigDecimal[] recuperaM() {
		// Each of the four slots stays zero unless its key is present and non-null; P03201,
		// P03301, P03401 and P03501 fill indexes 0 to 3 in that order.
		BigDecimal[] vM = { BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO }; // valori default
		if (parametri.containsKey("P03201") && (parametri.get("P03201") != null)) {
			vM[0] = vM[0].add(getParametro(BigDecimal.class, "P03201"));
		}
		if (parametri.containsKey("P03301") && (parametri.get("P03301") != null)) {
			vM[1] = vM[1].add(getParametro(BigDecimal.class, "P03301"));
		}
		if (parametri.containsKey("P03401") && (parametri.get("P03401") != null)) {
			vM[2] = vM[2].add(getParametro(BigDecimal.class, "P03401"));
		}
		if (parametri.containsKey("P03501") && (parametri.get("P03501") != null)) {
			vM[3] = vM[3].add(getParametro(BigDecimal.class, "P03501"));
		}
		return vM;
	}

	// ************************************************************************************
	// Analisi Discriminante
	//

	@Override
	protected void analisiDiscriminante() throws CalcolatoreException {

		// CP003 is P00101 minus P00501 plus P00901, each annualised, and it can go negative; for
		// example 100 - 30 + 10 gives 80, while 50 - 80 + 0 gives -30, which buildResult later
		// splits into sign and magnitude.
		variabili.put(COSTO_DEL_VENDUTO, arrotonda(BigDecimal.ZERO.add(getImportoSuBaseAnnua("P00101"))
				.subtract(getImportoSuBaseAnnua("P00501")).add(getImportoSuBaseAnnua("P00901"))));
		variabili.put(COSTO_PER_LA_PRODUZIONE_DI_SERVIZI, arrotonda(BigDecimal.ZERO.add(getImportoSuBaseAnnua("P01001"))));
		variabili.put(SPESE_PER_IL_PERSONALE, arrotonda(BigDecimal.ZERO.add(getImportoSuBaseAnnua("P01101"))));
		variabili.put(ACQUISTI_DI_SERVIZI, arrotonda(BigDecimal.ZERO.add(getImportoSuBaseAnnua("P01201"))));
		variabili.put(VALORE_DEI_BENI_STRUMENTALI, arrotonda(BigDecimal.ZERO.add(getImportoSuBaseAnnua("P01501"))));
		// P01302 is optional: an absent key yields zero instead of an annualised value.
		variabili.put(QUOTE_SPETTANTI_AI_COLLABORATORI_FAMILIARI, arrotonda(BigDecimal.ZERO.add(parametri
				.containsKey("P01302") ? getImportoSuBaseAnnua("P01302") : BigDecimal.ZERO)));
		variabili.put(PARTECIPAZIONE_AGLI_UTILI, arrotonda(BigDecimal.ZERO.add(getImportoSuBaseAnnua("P01402"))));

		// somma quote ammortamenti dichiarate
		BigDecimal quoteAmmortamentoDichiarate = BigDecimal.ZERO//
				.add(getParametro(BigDecimal.class, "P01801")) //
				.subtract(getParametro(BigDecimal.class, "P01901")) //
				.subtract(getParametro(BigDecimal.class, "P02001")) //
				.add(getParametro(BigDecimal.class, "P02101")) //
				.subtract(getParametro(BigDecimal.class, "P02201"));

		// The declared depreciation (P01801 - P01901 - P02001 + P02101 - P02201) is scaled to a
		// full year before the sign check, so only the scaled figure is tested.
		variabili.put(QUOTE_DI_AMMORTAMENTO, rapportaQuotaAmmortamentoSuBaseAnnua(quoteAmmortamentoDichiarate));

		// Test di Congruità per evitare risultati negativi in CP010
		if (BigDecimal.ZERO.compareTo(variabili.get(QUOTE_DI_AMMORTAMENTO)) == 1) {
			throw new CalcolatoreException("E009", new StringBuilder(CausaliE009.VARIABILI_NEGATIVE //
					.getDescrizione()).append(". Valore calcolato per ").append(QUOTE_DI_AMMORTAMENTO) //
					.append(": ").append(variabili.get(QUOTE_DI_AMMORTAMENTO)).toString(),
					CausaliE009.VARIABILI_NEGATIVE.getCodice());
		}
	}

	@Override
	protected BigDecimal rapportaQuotaAmmortamentoSuBaseAnnua(BigDecimal valore) {
		// The scaling depends on the code in P05201. Codes 1 and 4 double the value (1200 becomes
		// 2400). Codes 2 and 3 multiply by GG_365 and divide by the days of activity, keeping the
		// dividend's scale. Any other code returns the value unchanged.
		BigDecimal giorniAttivita = recuperaGiorniAttivita();
		BigDecimal result = valore;

		switch (recuperaCodicePerGiorniAttivita()) {
			case 1:
			case 4:
				// doppio della quota di ammortamento
				result = valore.multiply(new BigDecimal(2));
				break;
			case 2:
			case 3:
				// rapporto gg attivita su gg anno
				result = arrotonda(valore.multiply(GG_365).divide(giorniAttivita, RoundingMode.HALF_DOWN));
				break;
		}
		return result;
	}

	@Override
	protected Integer recuperaCodicePerGiorniAttivita() {
		return getParametro(Integer.class, "P05201");
	}

	@Override
	protected BigDecimal calcolaValoreBeniStrumentali() {
		// For the listed T002 codes whose P01701 exceeds P01501 times PERCENTUALE_70,
		// PERCENTUALE_20 of both P01601 and P01701 is taken off P01501. Every other case deducts
		// only PERCENTUALE_20 of P01601. The threshold is compared in double precision.
		final List<String> ATTIVITA = Arrays.asList("51110", "51120", "51130", "51140", "51150", "51160", "51170",
				"51180", "51190", "60210", "60220", "60230", "60240", "60250", "93011", "93012");

		// Reading CP007 here means analisiDiscriminante must already have run, or ZERO.add
		// receives null.
		BigDecimal valoreBeniStrumentali = BigDecimal.ZERO.add(variabili.get(VALORE_DEI_BENI_STRUMENTALI));
		if (ATTIVITA.contains(parametri.get("T002")) && //
				(getImportoSuBaseAnnua("P01501").doubleValue() * PERCENTUALE_70.doubleValue()) < getImportoSuBaseAnnua("P01701").doubleValue()) {
			valoreBeniStrumentali = BigDecimal.ZERO.add(getImportoSuBaseAnnua("P01501")) //
					.subtract(PERCENTUALE_20.multiply(getImportoSuBaseAnnua("P01601"))) //
					.subtract(PERCENTUALE_20.multiply(getImportoSuBaseAnnua("P01701")));

		} else {
			valoreBeniStrumentali = BigDecimal.ZERO.add(getImportoSuBaseAnnua("P01501")) //
					.subtract(PERCENTUALE_20.multiply(getImportoSuBaseAnnua("P01601")));
		}
		return arrotonda(valoreBeniStrumentali);
	}

	// ************************************************************************************
	// Analisi di Regressione
	//

	@Override
	protected void analisiDiRegressione() throws CalcolatoreException {
		// CV repeats the CP003 formula and adds P01001, rounding only once, so it can differ from
		// CP003 + CP004 by a rounding unit.
		variabili.put(CV, arrotonda(BigDecimal.ZERO.add(getImportoSuBaseAnnua("P00101"))
				.subtract(getImportoSuBaseAnnua("P00501")).add(getImportoSuBaseAnnua("P00901"))
				.add(getImportoSuBaseAnnua("P01001"))));

		// QUO_FAMI scales P01301 by MLN_15 over MM_12, then rimodula it to a year; without the key
		// it is zero. PART_UTI below does the same with P01401.
		variabili.put(QUO_FAMI, parametri.containsKey("P01301") ? arrotonda(rimodulaSuBaseAnnua(BigDecimal.ZERO //
				.add(getParametro(BigDecimal.class, "P01301").multiply(MLN_15) //
				.divide(MM_12)))) : BigDecimal.ZERO);

		variabili.put(PART_UTI, parametri.containsKey("P01401") ? arrotonda(rimodulaSuBaseAnnua(BigDecimal.ZERO //
				.add(getParametro(BigDecimal.class, "P01401").multiply(MLN_15) //
				.divide(MM_12)))) : BigDecimal.ZERO);

		variabili.put(QUOTE_SOCI, calcolaQuoteSoci());

		// COMP_TOT adds personnel cost P01101 to QUO_FAMI, PART_UTI and QUOTE_SOCI, so those three
		// must be stored first.
		variabili.put(COMP_TOT, arrotonda(BigDecimal.ZERO //
				.add(getImportoSuBaseAnnua("P01101")) // personale
				.add(variabili.get(QUO_FAMI)) //
				.add(variabili.get(PART_UTI)) //
				.add(variabili.get(QUOTE_SOCI))));

		variabili.put(SERVIZI, arrotonda(BigDecimal.ZERO.add(getImportoSuBaseAnnua("P01201"))));

		variabili.put(STOCK, arrotonda(calcolaValoreBeniStrumentali()));

		// CV2 is CV squared, e.g. a CV of 300 gives 90000; it is the fifth regression variable.
		variabili.put(CV2, arrotonda(BigDecimal.ZERO.add(variabili.get(CV)).multiply(variabili.get(CV))));
	}

	// ************************************************************************************
	// Maggior Ricavo
	//

	@Override
	protected boolean calcolaMaggiorRicavoCompensi() throws CalcolatoreException {
		// A true return means no further step should run; it is set on negative declared revenue
		// and on a congruous result.
		boolean stopAll = false;

		boolean isCongruo = false;
		try {
			// Declared revenue is P02303 + P02402 - P02401 + P00701 - P00801 - P00301 + P00401.
			// Each term is annualised only if its key is present, so an absent key counts as zero.
			BigDecimal ricaviDichiarati = arrotonda( //
					BigDecimal.ZERO.add(parametri.containsKey("P02303") ? getImportoSuBaseAnnua("P02303") : BigDecimal.ZERO) //
							.add(parametri.containsKey("P02402") ? getImportoSuBaseAnnua("P02402") : BigDecimal.ZERO) //
							.subtract(parametri.containsKey("P02401") ? getImportoSuBaseAnnua("P02401") : BigDecimal.ZERO) //
							.add(parametri.containsKey("P00701") ? getImportoSuBaseAnnua("P00701") : BigDecimal.ZERO) //
							.subtract(parametri.containsKey("P00801") ? getImportoSuBaseAnnua("P00801") : BigDecimal.ZERO) //
							.subtract(parametri.containsKey("P00301") ? getImportoSuBaseAnnua("P00301") : BigDecimal.ZERO) //
							.add(parametri.containsKey("P00401") ? getImportoSuBaseAnnua("P00401") : BigDecimal.ZERO) //
			);

			// Negative revenue records E009 and stops without storing CP011 or CP012; the finally
			// block still marks E001 as not congruous.
			if (ricaviDichiarati.doubleValue() < 0) {
				stopAll = true; // blocca tutto
				esitiCalcolo.put("E009", CausaliE009.VARIABILI_NEGATIVE.getCodice());

			} else {
				variabili.put(RICAVI_DICHIARATI, ricaviDichiarati);
				logger.fine(new StringBuilder("RICAVI_DICHIARATI [") //
						.append(RICAVI_DICHIARATI).append("]: ") //
						.append(variabili.get(RICAVI_DICHIARATI)) //
						.toString());

				List<String> attivitaEscluse = Arrays.asList("52472", "51473", "52471", "5050A", "5050B");
				// compareTo not equal to 1 means revenue is at least MLD_10. Excluded activities
				// only record E007 and continue; the others throw, and the finally block still
				// sets E001.
				if (MLD_10.compareTo(variabili.get(RICAVI_DICHIARATI)) != 1) {
					String attivita = (String) parametri.get("T002");
					if (!attivitaEscluse.contains(attivita)) {
						// attivita' non escluse, e superiori a 10mln vanno bloccate
						throw new CalcolatoreException("E007", //
								new StringBuilder(CausaliE007.COMPENSO_SUPERIORE_10MLD.getDescrizione()) //
										.append(". Importo: ").append(variabili.get(RICAVI_DICHIARATI)) //
										.toString(),
								CausaliE007.COMPENSO_SUPERIORE_10MLD.getCodice());
					}
					// Se attivita' esclusa la loggo e continuo
					esitiCalcolo.put("E007", CausaliE007.COMPENSO_SUPERIORE_10MLD.getCodice());
				}

				// Written by calcolaRicaviCompensiStimati; if that step has not run, this is null
				// and subtract throws a NullPointerException.
				BigDecimal ricavoFinalePuntualeAnnuale = variabili.get(RICAVO_FINALE_PUNTUALE.concat(" ANNUALE"));

				BigDecimal maggiorRicavo = ricavoFinalePuntualeAnnuale.subtract(ricaviDichiarati);
				logger.fine(new StringBuilder(">>> RFP: ").append(ricavoFinalePuntualeAnnuale).append(" - RD:") //
						.append(ricaviDichiarati).append(" = MR: ").append(maggiorRicavo).toString());

				// Only a strictly positive gap between estimate and declaration is penalised; a
				// zero gap counts as congruous.
				if (BigDecimal.ZERO.compareTo(maggiorRicavo) == -1) { // maggiorRicavo > 0
					isCongruo = false;

					BigDecimal ricavoFinaleMinimoAnnuale = variabili.get(RICAVO_FINALE_MINIMO.concat(" ANNUALE"));
					BigDecimal intervalloDiConfidenzaAnnuale = ricavoFinalePuntualeAnnuale.subtract(ricavoFinaleMinimoAnnuale);

					BigDecimal w = recuperaW();
					// f95 is the gap over the confidence interval times w, computed in double.
					// With a gap of 2000, an interval of 8000 and w of 1 it is 0.25. A zero
					// interval gives Infinity, which new BigDecimal rejects with
					// NumberFormatException, reported as E008 below.
					BigDecimal f95Annuale = new BigDecimal((maggiorRicavo.doubleValue() / intervalloDiConfidenzaAnnuale
							.doubleValue()) * w.doubleValue());
					// fd is the squared relative gap: with a point estimate of 10000 and a gap of
					// 2000 it is 0.2 squared, 0.04, so nfa becomes 0.29.
					BigDecimal fdAnnuale = new BigDecimal(Math.pow(((ricavoFinalePuntualeAnnuale.doubleValue() - ricaviDichiarati
							.doubleValue()) / ricavoFinalePuntualeAnnuale.doubleValue()), 2));

					BigDecimal nfaAnnuale = f95Annuale.add(fdAnnuale);

					// La Normalizzazione va fatta a livello annuale
					if (NFA_01.compareTo(nfaAnnuale) == 1) {
						nfaAnnuale = NFA_01;
					} else if (NFA_09.compareTo(nfaAnnuale) == -1) {
						nfaAnnuale = NFA_09;
					}

					// Continuing the example, 2000 times 0.29 gives 580. Anything under 500 is
					// raised to 500, and only afterwards is the day rimodulation applied, so the
					// final figure can fall below 500.
					maggiorRicavo = maggiorRicavo.multiply(nfaAnnuale);
					maggiorRicavo = arrotonda(maggiorRicavo);
					if (maggiorRicavo.doubleValue() < 500) {
						maggiorRicavo = new BigDecimal(500).setScale(0, RoundingMode.DOWN);
					}

					maggiorRicavo = arrotonda(rimodulaSuiGiorniDiAttivita(maggiorRicavo));

				} else {
					// A zero or negative gap gives no extra revenue and a congruous outcome.
					maggiorRicavo = BigDecimal.ZERO;
					isCongruo = true;
				}

				logger.fine(new StringBuilder(">>> MAGGIOR RICAVO: ") //
						.append(maggiorRicavo).append(" <<<").toString());

				variabili.put(MAGGIOR_RICAVO, maggiorRicavo);
			}

		} catch (NumberFormatException e) {
			throw new CalcolatoreException("E008", //
					"Problema nel calcolo del maggior ricavo.", //
					CausaliE008.PROBLEMA_INATTESO.getCodice(), e);
		} finally {
			// Runs on every path, including the E007 throw and the NumberFormatException, so E001
			// is always recorded; only a normal congruous path marks it congruous.
			esitiCalcolo.put("E001",
					isCongruo ? CausaliE001.MAGGIOR_RIVAVO_COMPENSO_CONGRUO.getCodice() : CausaliE001.MAGGIOR_RIVAVO_COMPENSO_NON_CONGRUO.getCodice());

			// Se congruo blocco il calcolatore
			if (isCongruo) {
				// Dropping these keys keeps the point estimate and the zero extra revenue out of
				// variabili for a congruous result.
				variabili.remove(RICAVO_FINALE_PUNTUALE);
				variabili.remove(MAGGIOR_RICAVO);
				stopAll = true;
			}
		}
		return stopAll;
	}

	@Override
	protected BigDecimal[] getDichiarato() {
		// Seven declared values in a fixed order: CV, then CP005 to CP010. Each must already be in
		// variabili or its slot is null.
		BigDecimal[] v = new BigDecimal[7];
		int element = 0;
		v[element++] = variabili.get(CV);
		v[element++] = variabili.get(SPESE_PER_IL_PERSONALE);
		v[element++] = variabili.get(ACQUISTI_DI_SERVIZI);
		v[element++] = variabili.get(VALORE_DEI_BENI_STRUMENTALI);
		v[element++] = variabili.get(QUOTE_SPETTANTI_AI_COLLABORATORI_FAMILIARI);
		v[element++] = variabili.get(PARTECIPAZIONE_AGLI_UTILI);
		v[element++] = variabili.get(QUOTE_DI_AMMORTAMENTO);
		return v;
	}

	@Override
	protected void calcolaAliquotaMedia() {
		// Skipped entirely when P02501 equals 1; in that case CP001 and CP013 are never set.
		if (1 != recuperaFlagEsenzioneIVA()) {

			BigDecimal result = null;
			BigDecimal numeratore = BigDecimal.ZERO //
					.add(getImportoSuBaseAnnua("P02801")) //
					.subtract(getImportoSuBaseAnnua("P02802")) //
					.add(getImportoSuBaseAnnua("P02803")) //
					.add(getImportoSuBaseAnnua("P02901")) //
					.subtract(getImportoSuBaseAnnua("P03001"));

			// A non-positive numerator becomes zero, so the rate cannot go negative.
			if (numeratore.doubleValue() <= 0) {
				numeratore = BigDecimal.ZERO;
			}

			BigDecimal denominatore = BigDecimal.ZERO.add(getImportoSuBaseAnnua("P02601")) //
					.add(getImportoSuBaseAnnua("P02701"));

			// With no denominator the rate falls back to PERCENTUALE_22, which is also the upper
			// cap.
			if (denominatore.equals(BigDecimal.ZERO)) {
				result = PERCENTUALE_22;
			} else {
				// The ratio is computed in double, truncated through tronca with 10000, and capped
				// at PERCENTUALE_22.
				result = tronca((numeratore.doubleValue() / denominatore.doubleValue()), 10000);
				if (result.compareTo(PERCENTUALE_22) > 0) {
					result = PERCENTUALE_22;
				}
			}

			// CP001 stores the rate times 10000, truncated. CP013 multiplies MAGGIOR_RICAVO by the
			// uncapped-scale rate, so it needs MAGGIOR_RICAVO, which the congruous path removes.
			variabili.put(ALIQUOTA_IVA_MEDIA, tronca(result.multiply(new BigDecimal(10000))));
			variabili.put(IVA_DOVUTA, arrotonda(variabili.get(MAGGIOR_RICAVO).multiply(result)));
		}
	}

	/**
	 * Pairs each non-zero regression coefficient cr[i] with variable v[i], using the order CV,
	 * COMP_TOT, SERVIZI, STOCK, CV2. For example, cr = {2, 0, 1, 0, 0} gives b = {2, 1} and c =
	 * {CV, SERVIZI}. Non-zero dummy coefficients follow, each paired with v[vd - 1] times
	 * dummy[i].
	 */
	protected Map<String, BigDecimal[]> preparaVettoriB_C(Integer vd, Integer[] dummy, BigDecimal[] cr, BigDecimal[] d)
			throws CalcolatoreException {
		BigDecimal[] v = { variabili.get(CV), variabili.get(COMP_TOT), variabili.get(SERVIZI), variabili.get(STOCK), variabili.get(CV2) };

		List<BigDecimal> b = new ArrayList<BigDecimal>();
		List<BigDecimal> c = new ArrayList<BigDecimal>();

		for (int i = 0; i < cr.length; i++) { // Sulla base dei coefficienti reali
			if (BigDecimal.ZERO.compareTo(cr[i]) != 0) {
				b.add(cr[i]);
				c.add(v[i]); // elemento del vettore impresa;
			}
		}

		// vd is 1-based: vd = 2 with dummy[i] = 1 pairs d[i] with COMP_TOT, while dummy[i] = 0
		// pairs it with zero.
		if (vd != null) {
			for (int i = 0; i < d.length; i++) { // Sulla base delle dummy calcolate
				if (BigDecimal.ZERO.compareTo(d[i]) != 0) {
					b.add(d[i]);
					c.add(new BigDecimal(v[vd.intValue() - 1]
							.doubleValue() * dummy[i].intValue())); // (elemento nel vettore impresa x valore della dummy)
				}
			}
		}

		// The keys "b" and "c" are read back by calcolaRicaviCompensiStimati; b[i] and c[i] always
		// stay aligned.
		Map<String, BigDecimal[]> vettori = new LinkedHashMap<String, BigDecimal[]>();
		logger.fine(new StringBuilder("b: ").append(b).toString());
		logger.fine(new StringBuilder("c: ").append(c).toString());
		vettori.put("b", b.toArray(new BigDecimal[b.size()]));
		vettori.put("c", c.toArray(new BigDecimal[c.size()]));

		return vettori;
	}

	// ************************************************************************************
	// Ricavi e compensi 'stimati'
	//

	@Override
	protected void calcolaRicaviCompensiStimati() throws CalcolatoreException {
		// Recupero i parametri "a priori"
		String contribuente = (String) parametri.get("T003");
		String attivita = (String) parametri.get("T002");

		// The suffix picks which archive set supplies the dummies, clusters, coefficients and
		// inveinte matrices for this taxpayer and activity.
		String suffissoArchivio = activityInspector.getSuffix(contribuente, attivita);
		Integer[] dummy = ArchivesManager.getDummy(attivita, suffissoArchivio);

		try {
			boolean flagFarmacie = "52310".equals(attivita);

			// probabilitaAppartenenzaCluster must hold a probability for every cluster listed
			// here, or multiply receives null.
			List<Integer> clusters = getClusterCounter(suffissoArchivio).getClusters(attivita);
			Map<Integer, BigDecimal> ricavoStimatoPuntuale = new LinkedHashMap<Integer, BigDecimal>();
			Map<Integer, BigDecimal> ricavoStimatoMinimo = new LinkedHashMap<Integer, BigDecimal>();

			BigDecimal ricavoFinalePuntuale = BigDecimal.ZERO;
			BigDecimal ricavoFinaleMinimo = BigDecimal.ZERO;

			for (Integer cluster : clusters) {
				Map<String, BigDecimal[]> vettori = preparaVettoriB_C(//
						ArchivesManager.getVD(attivita, cluster, suffissoArchivio), // valore Dummy (VD)
						dummy, //
						ArchivesManager.getCoefficientiDiRegressione(attivita, cluster, suffissoArchivio), //
						ArchivesManager.getCoefficientiVariabiliDummy(attivita, cluster, suffissoArchivio));

				BigDecimal[][] inveinte = ArchivesManager.getInveinte(attivita, cluster, suffissoArchivio);

				BigDecimal[] b = vettori.get("b");
				BigDecimal[] c = vettori.get("c");
				BigDecimal[] aa = new BigDecimal[inveinte.length];

				// prodotto scalare c*b
				ricavoStimatoPuntuale.put(cluster, BigDecimal.ZERO);
				// The dot product runs over inveinte.length entries, so b and c need at least as
				// many elements as the matrix has rows.
				for (int iElement = 0; iElement < inveinte.length; iElement++) {
					ricavoStimatoPuntuale.put(cluster, new BigDecimal(ricavoStimatoPuntuale.get(cluster).doubleValue() + b[iElement].doubleValue()
							* c[iElement].doubleValue()));
				}

				// A negative cluster estimate is floored at zero before it is weighted.
				if (BigDecimal.ZERO.compareTo(ricavoStimatoPuntuale.get(cluster)) == 1) {
					ricavoStimatoPuntuale.put(cluster, BigDecimal.ZERO);
				}

				// Aggiunge il puntuale finale del cluster, pesato con la rispettiva probabilita' di appartenenza
				ricavoFinalePuntuale = ricavoFinalePuntuale.add(ricavoStimatoPuntuale.get(cluster) //
						.multiply(probabilitaAppartenenzaCluster.get(cluster)));

				logger.fine(new StringBuilder("[").append(cluster).append("] - ") //
						.append("ricavo Stimato puntuale [") //
						.append(ricavoStimatoPuntuale.get(cluster)) //
						.append("] - Probabilita' Appartenenza al Cluster [") //
						.append(probabilitaAppartenenzaCluster.get(cluster)) //
						.append("]").toString()); //

				// Calcolo intervallare: aa(k) = sommatoria(j) c(j)*inveinte(j,k)
				for (int k = 0; k < inveinte.length; k++) { // riga
					for (int j = 0; j < inveinte.length; j++) { // colonna
						logger.fine(new StringBuilder(String.valueOf(j)).append(": aa(").append(k)//
								.append(") + ").append("c(").append(j)//
								.append(")* inveinte(").append(j)//
								.append(")(").append(k).append(") = ")//
								.append(aa[k]).append(" + ")//
								.append(c[j]).append(" * ")//
								.append(inveinte[j][k])//
								.toString());

						aa[k] = new BigDecimal((aa[k] == null ? 0D : aa[k].doubleValue()) + //
								c[j].doubleValue() * inveinte[j][k].doubleValue());
					}

					logger.fine(new StringBuilder(" -> ").append(aa[k])
							.append(" = aa(").append(k).append(")")//
							.toString());
				}
				logger.fine(new StringBuilder("aa -> ").append(Arrays.asList(aa)).toString());

				// cxxc = sommatoria(k) aa(k)*c(k)
				BigDecimal cxxc = BigDecimal.ZERO;
				for (int k = 0; k < inveinte.length; k++) {
					cxxc = cxxc.add(aa[k].multiply(c[k]));
					logger.fine(new StringBuilder(String.valueOf(k)).append("-").append("(cxxc:")//
							.append(cxxc).append(" = aa[").append(k).append("]:")//
							.append(aa[k]).append(" x c[").append(k).append("]:")//
							.append(c[k])//
							.append(" )").toString());
				}
				logger.fine(new StringBuilder(" = ").append(cxxc).toString());

				// A negative cxxc makes Math.sqrt return NaN, which new BigDecimal rejects with
				// NumberFormatException, reported as E008.
				ricavoStimatoMinimo.put(cluster, new BigDecimal(//
						ricavoStimatoPuntuale.get(cluster).doubleValue() - 1.64D * //
						Math.sqrt(cxxc.doubleValue())));

				logger.fine(new StringBuilder("Ricavo Stimato Puntuale Cluster [").append(cluster).append("]: ") //
						.append(ricavoStimatoMinimo.get(cluster)).toString());
				if (BigDecimal.ZERO.compareTo(ricavoStimatoMinimo.get(cluster)) == 1) {
					ricavoStimatoMinimo.put(cluster, BigDecimal.ZERO);
				}
				logger.fine(new StringBuilder("Ricavo Stimato Minimo(") //
						.append(cluster).append(")").append(ricavoStimatoMinimo.get(cluster)) //
						.toString());

				// Modello probabilita
				BigDecimal rsm = ricavoStimatoMinimo.get(cluster);
				BigDecimal p = probabilitaAppartenenzaCluster.get(cluster);

				// The minimum is weighted by the same cluster probability as the point estimate.
				ricavoFinaleMinimo = ricavoFinaleMinimo.add(rsm.multiply(p));
			}

			// Riduzione del 2% per le farmacie
			if (flagFarmacie) {
				// Both totals shrink to 98% before any value is stored, so the annual and the
				// rimodulated figures carry the reduction.
				ricavoFinaleMinimo = ricavoFinaleMinimo.multiply(new BigDecimal("0.98"));
				ricavoFinalePuntuale = ricavoFinalePuntuale.multiply(new BigDecimal("0.98"));
			}

			// The annual value, before rimodulation, feeds calcolaMaggiorRicavoCompensi; the
			// rimodulated one goes under the plain key.
			variabili.put(RICAVO_FINALE_PUNTUALE.concat(" ANNUALE"), tronca(ricavoFinalePuntuale));
			ricavoFinalePuntuale = tronca(rimodulaSuiGiorniDiAttivita(ricavoFinalePuntuale));
			variabili.put(RICAVO_FINALE_PUNTUALE, ricavoFinalePuntuale);
			logger.fine(new StringBuilder("Ricavo Finale Puntuale : ")
					.append(variabili.get(RICAVO_FINALE_PUNTUALE.concat(" ANNUALE"))).append(" -> ")//
					.append(variabili.get(RICAVO_FINALE_PUNTUALE)).toString());

			variabili.put(RICAVO_FINALE_MINIMO.concat(" ANNUALE"), tronca(ricavoFinaleMinimo));
			ricavoFinaleMinimo = tronca(rimodulaSuiGiorniDiAttivita(ricavoFinaleMinimo));
			variabili.put(RICAVO_FINALE_MINIMO, ricavoFinaleMinimo);
			logger.fine(new StringBuilder("Ricavo Finale Minimo:   ")
					.append(variabili.get(RICAVO_FINALE_MINIMO.concat(" ANNUALE"))).append(" - > ")//
					.append(variabili.get(RICAVO_FINALE_MINIMO)).toString());

		} catch (NumberFormatException e) {
			throw new CalcolatoreException("E008", //
					new StringBuilder("Problema nel recupero dei dati ") //
							.append("ARCHIVIO COEFF per l'attivita': ").append(attivita).toString(), //
					CausaliE008.PROBLEMA_INATTESO.getCodice());
		} catch (IOException e) {
			throw new CalcolatoreException("E008", //
					new StringBuilder("Problema nel recupero dei dati ") //
							.append("ARCHIVIO COEFF per l'attivita': ").append(attivita).toString(), //
					CausaliE008.PROBLEMA_INATTESO.getCodice());
		}

	}

	// ************************************************************************************
	// Verifiche Specifiche
	//

	@Override
	protected void verificheBloccantiSpecifiche() throws CalcolatoreException {
		// P01601 plus P01701 must not exceed P01501, otherwise the run stops with E008 and the sum
		// in the message.
		BigDecimal valoreComplessivo = getParametro(BigDecimal.class, "P01501");
		BigDecimal somma = getParametro(BigDecimal.class, "P01601").add(getParametro(BigDecimal.class, "P01701"));
		if (somma.compareTo(valoreComplessivo) == 1) {
			throw new CalcolatoreException("E008", //
					new StringBuilder(CausaliE008.IMPORTO_BENI_STRUMENTALI_NON_CONGRUI //
							.getDescrizione()).append(". Trovato: ").append( //
							somma).toString(),
					CausaliE008.IMPORTO_BENI_STRUMENTALI_NON_CONGRUI.getCodice());
		}
	}

	@Override
	protected void verificheNonBloccantiSpecifiche() {
		// An amount in P01302 without a non-zero P01301 only records a warning. Both checks write
		// key E008, so when both apply the second code replaces the first.
		BigDecimal p01302 = getParametro(BigDecimal.class, "P01302");
		BigDecimal p01301 = getParametro(BigDecimal.class, "P01301");
		if ((p01302 != null) && !BigDecimal.ZERO.equals(p01302)) {
			if ((p01301 == null) || BigDecimal.ZERO.equals(p01301)) {
				esitiCalcolo.put("E008", CausaliE008.MESI_COLLABORATORI_FAMILIARI_MANCANTE.getCodice());
			}
		}

		BigDecimal p01402 = getParametro(BigDecimal.class, "P01402");
		BigDecimal p01401 = getParametro(BigDecimal.class, "P01401");
		if ((p01402 != null) && !BigDecimal.ZERO.equals(p01402)) {
			if ((p01401 == null) || BigDecimal.ZERO.equals(p01401)) {
				esitiCalcolo.put("E008", CausaliE008.MESI_PARTECIPAZIONI_MANCANTE.getCodice());
			}
		}
	}

	@Override
	protected Map buildResult() {
		// CP002 carries the sign of CP003 and CP003 its magnitude: -150 becomes "-" and 150, while
		// 0 becomes "+" and 0.
		Map result = super.buildResult();
		if (variabili.containsKey(COSTO_DEL_VENDUTO)) {
			result.put("CP002", (variabili.get(COSTO_DEL_VENDUTO).compareTo(BigDecimal.ZERO) == -1) ? "-" : "+");
			result.put(COSTO_DEL_VENDUTO, variabili.get(COSTO_DEL_VENDUTO).abs());
		}
		return result;
	}

}
