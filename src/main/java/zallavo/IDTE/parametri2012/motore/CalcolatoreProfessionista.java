/*
 * Computes, for a professional taxpayer, an estimated fee from declared costs and compares it with
 * the declared fees to derive any extra fees and the VAT due on them. Inputs are read from the
 * inherited `parametri` map under Q/T codes. Working values go into the shared `variabili` map
 * under CQ keys and a few internal keys, and outcome codes go into `esitiCalcolo`. The methods
 * depend on each other's entries, so they must run in this order: `analisiDiscriminante`,
 * `analisiDiRegressione`, `calcolaRicaviCompensiStimati`, `calcolaMaggiorRicavoCompensi`,
 * `calcolaAliquotaMedia`. Per-cluster estimates use regression coefficients and a matrix from
 * `ArchivesManager`, weighted by the inherited `probabilitaAppartenenzaCluster`.
 */
package zallavo.IDTE.parametri2012.motore;

import zallavo.IDTE.parametri2012.motore.common.CausaliE001;
import zallavo.IDTE.parametri2012.motore.common.CausaliE007;
import zallavo.IDTE.parametri2012.motore.common.CausaliE008;
import zallavo.IDTE.parametri2012.motore.common.CausaliE009;
import zallavo.IDTE.parametri2012.motore.parser.ClusterCounter;
import zallavo.IDTE.parametri2012.motore.resources.ArchivesManager;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class CalcolatoreProfessionista extends Calcolatore {

    Logger logger = Logger.getLogger("motorep2012");

    public static final String ALIQUOTA_IVA_MEDIA = "CQ001";

    public static final String COMPENSI_A_TERZI = "CQ002";
    public static final String CONSUMI = "CQ003";
    public static final String QUOTE_DI_AMMORTAMENTO = "CQ004";
    public static final String SPESE_PER_IL_PERSONALE = "CQ005";
    public static final String SPESE_PER_I_COLLABORATORI = "CQ006";
    public static final String VALORE_DEI_BENI_STRUMENTALI = "CQ007";
    public static final String ALTRE_SPESE = "CQ008";

    public static final String COMP_TOT = "COMP_TOT";

    public static final String COMPENSI_DICHIARATI = "CQ009";
    public static final String MAGGIORI_COMPENSI = "CQ010";
    public static final String IVA_DOVUTA = "CQ011";

    public static final String COMPENSO_FINALE_PUNTUALE = "CQ012";
    public static final String COMPENSO_FINALE_MINIMO = "COMPENSO_FINALE_MINIMO";
    public static final String QUOTE_SOCI = "CQ013";

    public static final String BENI = "CQ014";

    /**
     * Ordered keys reported by `getChiaviOutput`: outcome codes E001–E009 first, then the CQ
     * codes. `COMP_TOT` and `COMPENSO_FINALE_MINIMO` are left out, so they stay internal working
     * values.
     */
    private static final List<String> CHIAVI_OUTPUT;

    static {
        String[] elencoCodici = {"E001", "E002", "E003", "E004", "E005", "E006", "E007", "E008", "E009", ALIQUOTA_IVA_MEDIA, COMPENSI_A_TERZI, CONSUMI, QUOTE_DI_AMMORTAMENTO, SPESE_PER_IL_PERSONALE, SPESE_PER_I_COLLABORATORI, VALORE_DEI_BENI_STRUMENTALI,
                    ALTRE_SPESE, COMPENSI_DICHIARATI, MAGGIORI_COMPENSI, IVA_DOVUTA, COMPENSO_FINALE_PUNTUALE, QUOTE_SOCI, BENI};
        // `Arrays.asList` gives a fixed-size list, so adding to or removing from the returned keys
        // throws `UnsupportedOperationException`.
        CHIAVI_OUTPUT = Arrays.asList(elencoCodici);
    }

    protected CalcolatoreProfessionista(Map parametri) {
        super(parametri);
    }

    @Override
    protected List<String> getChiaviOutput() {
        return CHIAVI_OUTPUT;
    }

    @Override
    protected Integer recuperaFlagNuoveAttivitaProduttive() {
        return getParametro(Integer.class, "Q01701");
    }

    @Override
    protected BigDecimal recuperaGiorniAttivita() {
        // Unlike `recuperaM`, there is no presence check here, so a null Q02302 makes `add` throw
        // `NullPointerException`.
        return BigDecimal.ZERO.add(getParametro(BigDecimal.class, "Q02302"));
    }

    @Override
    protected Integer recuperaFlagEsenzioneIVA() {
        return getParametro(Integer.class, "Q01201");
    }

    @Override
    protected BigDecimal[] recuperaM() {
        // Each of the four slots defaults to zero and is filled only when its key is present with
        // a non-null value, so missing inputs count as zero instead of failing.
        BigDecimal[] vM = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        if (parametri.containsKey("Q01801") && parametri.get("Q01801") != null) {
            vM[0] = vM[0].add(getParametro(BigDecimal.class, "Q01801"));
        }
        if (parametri.containsKey("Q01901") && parametri.get("Q01901") != null) {
            vM[1] = vM[1].add(getParametro(BigDecimal.class, "Q01901"));
        }
        if (parametri.containsKey("Q02001") && parametri.get("Q02001") != null) {
            vM[2] = vM[2].add(getParametro(BigDecimal.class, "Q02001"));

        }
        if (parametri.containsKey("Q02101") && parametri.get("Q02101") != null) {
            vM[3] = vM[3].add(getParametro(BigDecimal.class, "Q02101"));
        }
        return vM;
    }

    @Override
    protected void analisiDiscriminante() throws CalcolatoreException {
        // Each cost is converted to an annual amount and then rounded; note that CQ005 comes from
        // Q00601 and CQ006 from Q00501.
        variabili.put(COMPENSI_A_TERZI, arrotonda(getImportoSuBaseAnnua("Q00101")));
        variabili.put(CONSUMI, arrotonda(getImportoSuBaseAnnua("Q00201")));
        variabili.put(SPESE_PER_IL_PERSONALE, arrotonda(getImportoSuBaseAnnua("Q00601")));
        variabili.put(SPESE_PER_I_COLLABORATORI, arrotonda(getImportoSuBaseAnnua("Q00501")));
        variabili.put(VALORE_DEI_BENI_STRUMENTALI, arrotonda(getImportoSuBaseAnnua("Q00301")));
        variabili.put(ALTRE_SPESE, arrotonda(getImportoSuBaseAnnua("Q01001")));
        // Amortisation is Q00701 + Q00801 − Q00901, for example 1000 + 200 − 300 = 900. It is
        // annualised only through `rapportaQuotaAmmortamentoSuBaseAnnua` and is not rounded.
        BigDecimal quoteAmmortamentoDichiarato = (BigDecimal.ZERO.add(getParametro(BigDecimal.class, "Q00701"))).add(getParametro(BigDecimal.class, "Q00801")).subtract(getParametro(BigDecimal.class, "Q00901"));
        variabili.put(QUOTE_DI_AMMORTAMENTO, rapportaQuotaAmmortamentoSuBaseAnnua(quoteAmmortamentoDichiarato));

        // `ZERO.compareTo(x) == 1` means x is negative, which happens when Q00901 exceeds the
        // other two. That case blocks with E009 and reports the computed value.
        if (BigDecimal.ZERO.compareTo(variabili.get(QUOTE_DI_AMMORTAMENTO)) == 1) {
            throw new CalcolatoreException("E009", CausaliE009.VARIABILI_NEGATIVE.getDescrizione() 
                    + ". Valore calcolato per " + QUOTE_DI_AMMORTAMENTO + ": " + variabili.get(QUOTE_DI_AMMORTAMENTO),
                    CausaliE009.VARIABILI_NEGATIVE.getCodice()); 
        }


    }

    @Override
    protected void analisiDiRegressione() throws CalcolatoreException {
        variabili.put(QUOTE_SOCI, calcolaQuoteSoci());

        // Adds the three personnel-type costs to `QUOTE_SOCI`. This needs `analisiDiscriminante`
        // to have filled them first; otherwise `get` returns null and `add` fails.
        variabili.put(COMP_TOT, variabili.get(COMPENSI_A_TERZI).add(variabili.get(SPESE_PER_IL_PERSONALE)).add(variabili.get(SPESE_PER_I_COLLABORATORI)).add(variabili.get(QUOTE_SOCI)));
        variabili.put(BENI, arrotonda(calcolaValoreBeniStrumentali()));

    }

    @Override
    protected BigDecimal calcolaValoreBeniStrumentali() {
        // Annual instrumental goods value less `PERCENTUALE_20` times the annualised Q00401.
        return variabili.get(VALORE_DEI_BENI_STRUMENTALI).subtract(getImportoSuBaseAnnua("Q00401").multiply(PERCENTUALE_20));
    }

    @Override
    protected boolean calcolaMaggiorRicavoCompensi() throws CalcolatoreException {

        boolean stopAll = false;
        boolean isCongruo = false;

        try {
            // A missing Q01101 counts as zero declared fees.
            variabili.put(COMPENSI_DICHIARATI, arrotonda(BigDecimal.ZERO.add(parametri.containsKey("Q01101") ? getImportoSuBaseAnnua("Q01101") : BigDecimal.ZERO)));

            logger.fine("COMPENSI DICHIARATI [" + COMPENSI_DICHIARATI + "]: " + variabili.get(COMPENSI_DICHIARATI));
            
            // `compareTo != 1` means the declared amount is greater than or equal to `MLD_10`,
            // which blocks with E007.
            if (MLD_10.compareTo(variabili.get(COMPENSI_DICHIARATI)) != 1)
            {
                throw new CalcolatoreException("E007", CausaliE007.COMPENSO_SUPERIORE_10MLD.getDescrizione() 
                        + ". Importo: " + variabili.get(COMPENSI_DICHIARATI), CausaliE007.COMPENSO_SUPERIORE_10MLD.getCodice());
            }

            // Annual point estimate stored by `calcolaRicaviCompensiStimati`. If that method has
            // not run first, this is null and the subtraction below throws.
            BigDecimal ricavoFinalePuntualeAnnuale = variabili.get("COMPENSO FINALE PUNTUALE ANNUALE");
            BigDecimal ricaviDichiarati = variabili.get(COMPENSI_DICHIARATI);

            BigDecimal maggiorRicavo = ricavoFinalePuntualeAnnuale.subtract(ricaviDichiarati);
            logger.fine(">>> RFP: " + ricavoFinalePuntualeAnnuale + " - RD:" + ricaviDichiarati + " = MR: "+ maggiorRicavo);
            // A strictly positive gap between the estimate and the declared amount means the
            // return is not congruous; a zero or negative gap takes the else branch.
            if (BigDecimal.ZERO.compareTo(maggiorRicavo) == -1)
            {
                isCongruo = false;

                BigDecimal ricavoFinaleMinimoAnnuale = variabili.get("COMPENSO FINALE MINIMO ANNUALE");
                BigDecimal intervalloDiConfidenzaAnnuale = ricavoFinalePuntualeAnnuale.subtract(ricavoFinaleMinimoAnnuale);

                BigDecimal w = recuperaW();

                // Example with w = 0.5, point estimate 100000, declared 80000 and minimum 60000.
                // f95 = 20000·0.5/40000 = 0.25 and fd = (20000/100000)² = 0.04, giving nfa 0.29
                // and extra fees 20000·0.29 = 5800. If the point and minimum are equal, the
                // division yields Infinity or NaN, and `new BigDecimal(double)` then throws
                // `NumberFormatException`, which is caught below.
                BigDecimal f95Annuale = new BigDecimal((maggiorRicavo.doubleValue() * w.doubleValue()) / intervalloDiConfidenzaAnnuale.doubleValue());
                BigDecimal fdAnnuale = new BigDecimal(Math.pow((ricavoFinalePuntualeAnnuale.doubleValue() - ricaviDichiarati.doubleValue()) / ricavoFinalePuntualeAnnuale.doubleValue(), 2));
                BigDecimal nfaAnnuale = f95Annuale.add(fdAnnuale);

                // Clamps the factor into the range `NFA_01` to `NFA_09` before it scales the gap.
                if (NFA_01.compareTo(nfaAnnuale) == 1) {
                    nfaAnnuale = NFA_01;
                } else if (NFA_09.compareTo(nfaAnnuale) == -1) {
                    nfaAnnuale = NFA_09;
                }
                maggiorRicavo = maggiorRicavo.multiply(nfaAnnuale);
                maggiorRicavo = arrotonda(maggiorRicavo);

                // The 500 floor applies to the annual amount before rescaling to days of activity,
                // so a partial year can end below 500.
                if (maggiorRicavo.doubleValue() < 500) {
                    maggiorRicavo = new BigDecimal(500).setScale(0, RoundingMode.DOWN);
                }
                maggiorRicavo = arrotonda( rimodulaSuiGiorniDiAttivita(maggiorRicavo));
            }
            else
            {
                maggiorRicavo = BigDecimal.ZERO;
                isCongruo = true;
            }
            
            logger.fine(">>> MAGGIOR COMPENSI: " + maggiorRicavo + " <<<");
            variabili.put(MAGGIORI_COMPENSI, maggiorRicavo);

        } catch (NumberFormatException e) {
            throw new CalcolatoreException("E008", "Problema nel calcolo del maggior compenso.", CausaliE008.PROBLEMA_INATTESO.getCodice(), e);
        } finally {

            // Runs even after an exception; `isCongruo` is then still false, so the non-congruous
            // code is recorded. When congruous, the point estimate and extra fees are dropped from
            // the outputs and the method returns true.
            esitiCalcolo.put("E001", isCongruo ? CausaliE001.MAGGIOR_RIVAVO_COMPENSO_CONGRUO.getCodice() : CausaliE001.MAGGIOR_RIVAVO_COMPENSO_NON_CONGRUO.getCodice());
            if (isCongruo) {
                variabili.remove(COMPENSO_FINALE_PUNTUALE);
                variabili.remove(MAGGIORI_COMPENSI);
                stopAll = true;
            }
        }
        return stopAll;
    }

    @Override
    protected void calcolaAliquotaMedia() {
        // Skipped when the exemption flag is 1. A null flag fails when it is unboxed for this
        // comparison.
        if (1 != recuperaFlagEsenzioneIVA()) {
            BigDecimal result = null;
            // Annual Q01501 − Q01502 + Q01503 − Q01601, floored at zero so that the rate is never
            // negative.
            BigDecimal numeratore = (BigDecimal.ZERO.add(getImportoSuBaseAnnua("Q01501"))).subtract(getImportoSuBaseAnnua("Q01502")).add(getImportoSuBaseAnnua("Q01503")).subtract(getImportoSuBaseAnnua("Q01601"));

            if (numeratore.doubleValue() <= 0.0) {
                numeratore = BigDecimal.ZERO;
            }

            BigDecimal denominatore = (BigDecimal.ZERO.add(getImportoSuBaseAnnua("Q01301"))).add(getImportoSuBaseAnnua("Q01401"));

            // With no taxable base the rate defaults to PERCENTUALE_22, and the same value caps
            // any computed rate.
            if (denominatore.equals(BigDecimal.ZERO)) {
                result = PERCENTUALE_22;
            } else {
                result = tronca(numeratore.doubleValue() / (denominatore.doubleValue()), 10000);
                if (result.compareTo(PERCENTUALE_22) > 0) {
                    result = PERCENTUALE_22;
                }
            }
            // Tronca(ALIQUOTA * 10000)
            variabili.put(ALIQUOTA_IVA_MEDIA, tronca(result.multiply(new BigDecimal(10000))));

            // Arrotonda(MAGGIOR RICAVO (10) * ALIQUOTA)
            variabili.put(IVA_DOVUTA, arrotonda(variabili.get(MAGGIORI_COMPENSI).multiply(result)));
        }
    }

    @Override
    protected Integer recuperaCodicePerGiorniAttivita() {
        return getParametro(Integer.class, "Q02301");
    }

    @Override
    protected BigDecimal rapportaQuotaAmmortamentoSuBaseAnnua(BigDecimal valore) {

        BigDecimal giorniAttivita = recuperaGiorniAttivita();
        BigDecimal result = valore;
        // Rescaling happens only for fewer than 365 days and codes 1–4. With integer amounts,
        // 900·365/200 = 1642.5, which `HALF_DOWN` at the dividend's scale turns into 1642.
        if (GG_365.compareTo(giorniAttivita) == 1) {
            switch (recuperaCodicePerGiorniAttivita()) {
                case 1:
                case 2:
                case 3:
                case 4:
                    // Zero days would throw ArithmeticException.
                    result = valore.multiply(GG_365).divide(giorniAttivita, RoundingMode.HALF_DOWN);
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    @Override
    protected BigDecimal[] getDichiarato() {
        // Seven declared values in a fixed order; callers depend on these positions.
        BigDecimal[] v = new BigDecimal[7];
        int element = 0;

        v[element++] = variabili.get(COMPENSI_A_TERZI);
        v[element++] = variabili.get(CONSUMI);
        v[element++] = variabili.get(QUOTE_DI_AMMORTAMENTO);
        v[element++] = variabili.get(SPESE_PER_IL_PERSONALE);
        v[element++] = variabili.get(SPESE_PER_I_COLLABORATORI);
        v[element++] = variabili.get(VALORE_DEI_BENI_STRUMENTALI);
        v[element++] = variabili.get(ALTRE_SPESE);

        return v;
    }

    private Map<String, BigDecimal[]> preparaVettoriB_C(BigDecimal[] cr) throws CalcolatoreException {

        // Positions in `cr` match this order: `COMP_TOT`, `CONSUMI`, `BENI`, `ALTRE_SPESE`. Zero
        // coefficients are dropped together with their variable, so `b` and `c` stay parallel but
        // may be shorter.
        BigDecimal[] v = {variabili.get(COMP_TOT), variabili.get(CONSUMI), variabili.get(BENI), variabili.get(ALTRE_SPESE)};
        List<BigDecimal> b = new ArrayList<BigDecimal>();
        List<BigDecimal> c = new ArrayList<BigDecimal>();

        for (int i = 0; i < cr.length; i++) {
            if (BigDecimal.ZERO.compareTo(cr[i]) != 0) {
                b.add(cr[i]);
                c.add(v[i]);
            }
        }
        logger.fine("b: " + b);
        logger.fine("c: " + c);

        Map<String, BigDecimal[]> vettori = new LinkedHashMap<String, BigDecimal[]>();
        vettori.put("b", b.toArray(new BigDecimal[b.size()]));
        vettori.put("c", c.toArray(new BigDecimal[c.size()]));
        return vettori;
    }

    @Override
    protected void calcolaRicaviCompensiStimati() throws CalcolatoreException {

        String contribuente = (String)parametri.get("T003");
        String attivita = (String)parametri.get("T002");
        // The taxpayer code (T003) and activity code (T002) select the archive suffix used for
        // both the cluster list and the coefficients.
        String suffissoArchivio = activityInspector.getSuffix(contribuente, attivita);

        ClusterCounter counter = new ClusterCounter("COEFF", suffissoArchivio);
        try
        {
            List<Integer> clusters = counter.getClusters(attivita);
            Map<Integer, BigDecimal> compensoStimatoPuntuale = new LinkedHashMap<Integer, BigDecimal>();
            Map<Integer, BigDecimal> compensoStimatoMinimo = new LinkedHashMap<Integer, BigDecimal>();

            BigDecimal compensoFinalePuntuale = BigDecimal.ZERO;
            BigDecimal compensoFinaleMinimo = BigDecimal.ZERO;

            for (Integer cluster : clusters) {

                Map<String, BigDecimal[]> vettori = preparaVettoriB_C(ArchivesManager.getCoefficientiDiRegressione(attivita, cluster, suffissoArchivio));
                BigDecimal[][] inveinte = ArchivesManager.getInveinte(attivita, cluster, suffissoArchivio);

                BigDecimal[] b = vettori.get("b");
                BigDecimal[] c = vettori.get("c");

                BigDecimal[] aa = new BigDecimal[inveinte.length];
                compensoStimatoPuntuale.put(cluster, BigDecimal.ZERO);
                for (int iElement = 0; iElement < inveinte.length; iElement++) {

                    // The point estimate is the dot product of `b` and `c` over `inveinte.length`
                    // terms, so both vectors must be at least that long.
                    compensoStimatoPuntuale.put(cluster, new BigDecimal(compensoStimatoPuntuale.get(cluster).doubleValue() + (b[iElement].doubleValue() * c[iElement].doubleValue())));
                }

                // A negative point estimate is clamped to zero before it is weighted.
                if (BigDecimal.ZERO.compareTo(compensoStimatoPuntuale.get(cluster)) == 1) {
                    compensoStimatoPuntuale.put(cluster, BigDecimal.ZERO);
                }

                // The final point estimate is the probability-weighted sum over clusters.
                compensoFinalePuntuale = compensoFinalePuntuale.add(compensoStimatoPuntuale.get(cluster).multiply(probabilitaAppartenenzaCluster.get(cluster)));
                logger.fine("[" + cluster + "] - Compenso Stimato puntuale [" + compensoStimatoPuntuale.get(cluster) + "] - Probabilita' Appartenenza al Cluster [" + probabilitaAppartenenzaCluster.get(cluster) + "]");

                for (int j = 0; j < inveinte.length; j++) {

                    for (int k = 0; k < inveinte.length; k++) {
                        logger.fine(k + ": aa(" + j + ") + c(" + k + ")* inveinte(" + k + ")(" + j + ") = " + aa[j] + " + " + c[k] + " * " + inveinte[k][j]);
                        // Builds aa as c times `inveinte`, that is aa[j] = Σₖ c[k]·inveinte[k][j].
                        // An unset aa[j] starts at 0.
                        aa[j] = new BigDecimal((aa[j] == null ? 0 : aa[j].doubleValue()) + c[k].doubleValue() * inveinte[k][j].doubleValue());
                    }
                    logger.fine(" -> " + aa[j] + " = aa(" + j + ")");
                }

                logger.fine("aa -> " + Arrays.asList(aa));
                BigDecimal cxxc = BigDecimal.ZERO;
                for (int j = 0; j < inveinte.length; j++) {
                    // cxxc is aa·c, the quadratic form of c with the matrix.
                    cxxc = cxxc.add(aa[j].multiply(c[j]));
                    logger.fine(j + "-(cxxc:" + cxxc + " = aa[" + j + "]:" + aa[j] + " x c[" + j + "]:" + c[j] + " )");
                }

                logger.fine(" = " + cxxc);
                
                // Minimum = point − 1.64·√cxxc. For example, 50000 − 1.64·√100000000 = 33600. A
                // negative cxxc gives NaN, and `new BigDecimal` then throws
                // `NumberFormatException`, reported as E008.
                compensoStimatoMinimo.put(cluster, new BigDecimal(compensoStimatoPuntuale.get(cluster).doubleValue() - (1.64 * Math.sqrt(cxxc.doubleValue()))));
                logger.fine("Compenso Stimato Minimo Cluster [" + cluster + "]: " + compensoStimatoMinimo.get(cluster));

                if (BigDecimal.ZERO.compareTo(compensoStimatoMinimo.get(cluster)) == 1) {
                    compensoStimatoMinimo.put(cluster, BigDecimal.ZERO);
                }

                logger.fine("Compenso Stimato Minimo(" + cluster + ")" + compensoStimatoMinimo.get(cluster));                
                BigDecimal csm = compensoStimatoMinimo.get(cluster);
                BigDecimal p = probabilitaAppartenenzaCluster.get(cluster);
                // The final minimum is weighted the same way as the point estimate.
                compensoFinaleMinimo = compensoFinaleMinimo.add(csm.multiply(p));
            }

            // salvo il valore annuale del compenso finale
            variabili.put("COMPENSO FINALE PUNTUALE ANNUALE", arrotonda(compensoFinalePuntuale));

            // riparametrizzo il compenso finale sui giorni di attività
            compensoFinalePuntuale = arrotonda( rimodulaSuiGiorniDiAttivita(compensoFinalePuntuale));
            variabili.put(COMPENSO_FINALE_PUNTUALE, arrotonda(compensoFinalePuntuale));
            logger.fine("Compenso Finale Puntuale : "+variabili.get("COMPENSO FINALE PUNTUALE ANNUALE") +" -> " + variabili.get(COMPENSO_FINALE_PUNTUALE));
            
            // salvo il valore annuale del compenso finale minimo
            variabili.put("COMPENSO FINALE MINIMO ANNUALE", tronca(compensoFinaleMinimo));

            compensoFinaleMinimo = arrotonda( rimodulaSuiGiorniDiAttivita(compensoFinaleMinimo));

            variabili.put(COMPENSO_FINALE_MINIMO, arrotonda(compensoFinaleMinimo));
            logger.fine("Compenso Finale Minimo:   " + variabili.get("COMPENSO FINALE MINIMO ANNUALE") + " - > " + variabili.get(COMPENSO_FINALE_MINIMO));

        }
        catch (NumberFormatException e)
        {
            throw new CalcolatoreException("E008", "Problema nel recupero dei dati ARCHIVIO COEFF per l'attivita': " + attivita,
                    CausaliE008.PROBLEMA_INATTESO.getCodice());
        } catch (IOException e) {
            throw new CalcolatoreException("E008", "Problema nel recupero dei dati ARCHIVIO COEFF per l'attivita': " + attivita,
                    CausaliE008.PROBLEMA_INATTESO.getCodice());
        }
    }

    @Override
    protected void verificheBloccantiSpecifiche() throws CalcolatoreException { 
        BigDecimal valoreComplessivo = getParametro(BigDecimal.class, "Q00301");
        BigDecimal somma = getParametro(BigDecimal.class, "Q00401");
        // Compares raw, non-annualised Q00401 with Q00301; Q00401 being larger blocks with E008.
        if (somma.compareTo(valoreComplessivo)==1) {
            throw new CalcolatoreException("E008", CausaliE008.IMPORTO_BENI_STRUMENTALI_NON_CONGRUI.getDescrizione()
                    + ". Trovato: " + recuperaCodicePerGiorniAttivita(), CausaliE008.IMPORTO_BENI_STRUMENTALI_NON_CONGRUI.getCodice());
        }
     }

    @Override
    protected void verificheNonBloccantiSpecifiche() {
    }
}
