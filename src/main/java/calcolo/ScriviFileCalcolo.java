/*
 * Runs one calculation in steps that must be called in this order. scriviFileLunghezza600 builds a
 * 600-character record from the field beans and writes it to the input work file.
 * richiamaCalcoloInC runs the engine's Controller on that file and keeps the first output line in
 * recordUscita. eseguiControlliPostCalcolo parses that line into risultati and stops on blocking
 * outcome codes, and copiaDatiCalcoloInHashTableCampi then writes the results back into the same
 * campi table. Each failure is logged and rethrown as a FileEccezioni with a short message.
 */
package calcolo;

import beansModel.ControlloFormaleException;
import beansModel.GericoModel;
import beansModel.ValutaNumericModel;

import common.IConst;
import common.Messaggio;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import modelEntity.MacchinaSet;

import zallavo.IDTE.parametri2012.motore.Controller;
import zallavo.IDTE.parametri2012.motore.parser.ParametriMapper;

/**
 * Scrive la posizione nel record di 600 caratteri del motore di calcolo, esegue il motore
 * sul file di lavoro e riporta i risultati nella tabella dei campi.
 * Il tracciato del record e' la risorsa tracciatoN.properties di questo package: le posizioni
 * del motore con i codici dei campi nel formato attuale.
 */
public class ScriviFileCalcolo
{
	// Definizioni dei record del motore
	private static final String DEFINIZIONI = "/finanze/IDTE/parametri2012/motore/param/definitions/";
	// Lire per un euro
	private static final double LIRE_EURO = 1936.27;
	// Risultati delle imprese: codice del motore, campo della tabella
	private static final String[][] RISULTATI_IMPRESA = {{"CP001", "AliquotaIvaMedia"}, {"CP005", "SpesePersonale"},
		{"CP006", "AcquistiServizi"}, {"CP007", "ValoreBeniStrumentali2"}, {"CP008", "QuoteCollaboratoriFamiliari"},
		{"CP009", "PartecipazioneUtili2"}, {"CP010", "QuoteAmmortamento"}, {"CP012", "MaggiorRicavo"},
		{"CP013", "IvaDovuta"}, {"CP014", "RicavoFinalePuntuale"}, {"CP015", "QuoteImputateSoci"}};
	// Risultati dei professionisti: codice del motore, campo della tabella
	private static final String[][] RISULTATI_PROFESSIONISTA = {{"CQ001", "AliquotaIvaMedia"}, {"CQ002", "CompensiTerzi"},
		{"CQ003", "Consumi"}, {"CQ004", "QuoteAmmortamento"}, {"CQ005", "SpesePersonale"}, {"CQ006", "SpeseCollaboratori"},
		{"CQ007", "ValoreBeniStrumentali2"}, {"CQ008", "AltreSpese"}, {"CQ010", "MaggioriCompensi"},
		{"CQ011", "IvaDovuta"}, {"CQ012", "CompensoFinalePuntuale"}, {"CQ013", "QuoteImputateSoci"}};

	private String modello = null;
	/**
	 * Picks both tracciato<tipo>.properties and <tipo>.result.properties, replaces T003 in the
	 * record, and when it equals "2" selects the business result mapping.
	 */
	private String tipo = null;
	/**
	 * Field code mapped to its GericoModel; it is read to write the record and written with the
	 * results.
	 */
	private Hashtable campi = null;
	private Component finestra = null;
	private boolean euro = true;
	// Record restituito dal motore e suoi valori per codice
	private String recordUscita = null;
	private Map risultati = null;

	/**
	* @param		modello		String modello di dichiarazione (T004)
	* @param		tipo		String tipologia del contribuente (T003)
	* @param		campi		Hashtable campi nel formato attuale
	* @param		finestra	Component padre dei messaggi
	* @param		euro		boolean false se gli importi sono in lire
	*/
	public ScriviFileCalcolo(String modello, String tipo, Hashtable campi, Component finestra, boolean euro)
	{
		this.modello = modello;
		this.tipo = tipo;
		this.campi = campi;
		this.finestra = finestra;
		this.euro = euro;
	}

	/**
	* Scrive il record della posizione nel file di lavoro del calcolo.
	* @throws		FileEccezioni	FileEccezioni
	*/
	public void scriviFileLunghezza600() throws FileEccezioni
	{
		try
		{
			// Each property is code=definition split on ';'. Field 0 is taken as the start and
			// field 1 as the end, so the width is end minus start plus one, and field 3 is the
			// type, AN for text.
			Properties tracciato = carica("/calcolo/tracciato" + tipo + ".properties");
			Map valori = new HashMap();
			for (String codice : tracciato.stringPropertyNames())
			{
				String[] definizione = tracciato.getProperty(codice).split(";");
				GericoModel gm = (GericoModel)campi.get(codice);
				// A layout code with no bean becomes empty text, so AN fields are written as
				// spaces and numeric fields as 0.
				String testo = (gm == null) ? "" : gm.getValue().trim();
				// T003 and T004 always come from the constructor arguments, never from the beans.
				if (codice.equals("T003"))
					testo = tipo;
				else if (codice.equals("T004"))
					testo = modello;
				if (definizione[3].equals("AN"))
				{
					// Testo allineato a sinistra, lungo quanto il campo
					char[] spazi = new char[Integer.parseInt(definizione[1]) - Integer.parseInt(definizione[0]) + 1];
					Arrays.fill(spazi, ' ');
					valori.put(codice, (testo + new String(spazi)).substring(0, spazi.length));
				}
				else
				{
					// Un campo vuoto vale 0; gli importi in lire vanno in euro
					BigDecimal valore = new BigDecimal(testo.length() == 0 ? "0" : testo);
					// Only ValutaNumericModel beans and their signed subclass are converted; other
					// numbers, such as rates, are written unchanged. Example: 100000 lire /
					// 1936.27 = 51.6457..., rounded half-up to 52.
					if (!euro && gm instanceof ValutaNumericModel)
						valore = valore.divide(BigDecimal.valueOf(LIRE_EURO), 0, RoundingMode.HALF_UP);
					valori.put(codice, valore);
				}
			}
			char[] spazi = new char[600];
			Arrays.fill(spazi, ' ');
			// Starts from a template of 600 spaces, which putData fills from valori according to
			// the layout.
			String record = new ParametriMapper(tracciato).putData(new String(spazi), valori);
			// Un valore piu' largo del suo campo (un importo negativo) sposterebbe i campi seguenti
			if (record.length() != 600)
				throw new FileEccezioni("record di " + record.length() + " caratteri");
			// Overwrites any previous input file in the installation folder.
			FileWriter fw = new FileWriter(IConst.PATH_INIZIALE + MacchinaSet.FILE_CALCOLO_INPUT);
			fw.write(record + System.getProperty("line.separator"));
			fw.close();
		}
		catch (Exception e)
		{
			// The details go only to the log; the caller sees the generic message.
			FileEccezioni.scriviLog("ScriviFileCalcolo.scriviFileLunghezza600(): " + e);
			throw new FileEccezioni("Errore nella scrittura del file del calcolo.");
		}
	}

	/**
	* Esegue il motore di calcolo, come la sua riga di comando, sul file di lavoro.
	* @throws		FileEccezioni	nessun record restituito dal motore
	*/
	public void richiamaCalcoloInC() throws FileEccezioni
	{
		String uscita = IConst.PATH_INIZIALE + MacchinaSet.FILE_CALCOLO_OUTPUT;
		// Cleared first, so a failed read cannot leave a record from an earlier call.
		recordUscita = null;
		// Passes the input path written by scriviFileLunghezza600 and the output path that is read
		// just below.
		new Controller().start(new String[] {"-p", IConst.PATH_INIZIALE + MacchinaSet.FILE_CALCOLO_INPUT, "-o", uscita});
		try
		{
			BufferedReader br = new BufferedReader(new FileReader(uscita));
			// Only the first line is kept; it is the record that eseguiControlliPostCalcolo
			// parses.
			recordUscita = br.readLine();
			br.close();
		}
		catch (IOException ioe)
		{
			recordUscita = null;
		}
		// A missing file, an empty file and a blank line all end in the same error.
		if (recordUscita == null || recordUscita.trim().length() == 0)
		{
			FileEccezioni.scriviLog("ScriviFileCalcolo.richiamaCalcoloInC(): nessun record restituito dal motore.");
			throw new FileEccezioni("Nessun risultato dal motore di calcolo.");
		}
	}

	/**
	* Legge gli esiti del record restituito: un codice che il motore conta come non elaborato
	* (E002..E009, E008 diverso da 13 e 14) ferma il calcolo; E008 13 o 14 e' un avviso.
	* @param		visualizza	boolean true per mostrare i messaggi
	* @return		boolean		true se il calcolo e' stato eseguito
	* @throws		FileEccezioni	record non leggibile
	*/
	public boolean eseguiControlliPostCalcolo(boolean visualizza) throws FileEccezioni
	{
		try
		{
			// The common result layout is read first and the type-specific one is added with
			// putAll, so a code found in both takes the type-specific value.
			risultati = new ParametriMapper(carica(DEFINIZIONI + "result.properties")).getData(recordUscita);
			risultati.putAll(new ParametriMapper(carica(DEFINIZIONI + tipo + ".result.properties")).getData(recordUscita));
		}
		catch (Exception e)
		{
			FileEccezioni.scriviLog("ScriviFileCalcolo.eseguiControlliPostCalcolo(): " + e);
			throw new FileEccezioni("Risultato del calcolo non leggibile.");
		}
		// E002 to E009 are checked in order, and the first blocking code returns false at once, so
		// later codes are never reported. Example: E005 with any cause stops the calculation,
		// while E008 with "13" only warns and the loop goes on. With visualizza false the result
		// is the same, without dialogs.
		for (int i = 2; i <= 9; i++)
		{
			String codice = "E00" + i;
			// An absent code means that outcome did not occur.
			if (!risultati.containsKey(codice))
				continue;
			// The outcome values are cast to String; trim removes the padding of the fixed-width
			// record.
			String causale = ((String)risultati.get(codice)).trim();
			if (codice.equals("E008") && (causale.equals("13") || causale.equals("14")))
			{
				if (visualizza)
					new Messaggio().lanciaMessaggio(finestra, descrizione(codice, causale), "W");
			}
			else
			{
				if (visualizza)
					new Messaggio().lanciaMessaggio(finestra, "Calcolo non eseguito: " + descrizione(codice, causale), "E");
				return false;
			}
		}
		return true;
	}

	/**
	* Copia i risultati del calcolo nei campi del risultato della tabella; un risultato
	* che il motore non scrive (congruo, esenzione IVA) vale 0.
	* @throws		FileEccezioni	campo del risultato assente o valore rifiutato
	*/
	public void copiaDatiCalcoloInHashTableCampi() throws FileEccezioni
	{
		// A tipo of "2" uses the CP codes; any other tipo uses the CQ codes.
		String[][] corrispondenze = tipo.equals("2") ? RISULTATI_IMPRESA : RISULTATI_PROFESSIONISTA;
		for (int i = 0; i < corrispondenze.length; i++)
		{
			// Each engine value is rounded to an integer and written as text. A refusal, such as
			// too many digits, aborts the copy and leaves the earlier fields already set.
			impostaCampo(corrispondenze[i][1], importo(corrispondenze[i][0]).toString());
		}
		if (tipo.equals("2"))
		{
			// Costo del venduto (CP003 con il segno di CP002) piu' costo della produzione di servizi (CP004)
			BigDecimal costoVenduto = importo("CP003");
			if ("-".equals(risultati.get("CP002")))
				costoVenduto = costoVenduto.negate();
			costoVenduto = costoVenduto.add(importo("CP004"));
			impostaCampo("CostoVendutoCostoProduzioneServizi", costoVenduto.abs().toString());
			impostaCampo("CostoVendutoCostoProduzioneServiziConSegno", costoVenduto.signum() < 0 ? "1" : "0");
		}
		// E001 "00" congruo
		impostaCampo("Congruita", "00".equals(risultati.get("E001")) ? "1" : "0");
	}

	/*
	* Valore intero di un risultato del motore, 0 se assente.
	*/
	private BigDecimal importo(String codice)
	{
		// The numeric results are cast to BigDecimal. Rounding half-up to scale 0 turns 12.5 into
		// 13 and -12.5 into -13.
		BigDecimal valore = (BigDecimal)risultati.get(codice);
		return (valore == null) ? BigDecimal.ZERO : valore.setScale(0, RoundingMode.HALF_UP);
	}

	private void impostaCampo(String codice, String valore) throws FileEccezioni
	{
		// A code missing from campi gives a null gm, and the resulting NullPointerException is
		// handled together with the refusals below.
		GericoModel gm = (GericoModel)campi.get(codice);
		try
		{
			gm.setValue(valore);
		}
		catch (ControlloFormaleException | NullPointerException e)
		{
			FileEccezioni.scriviLog("ScriviFileCalcolo.copiaDatiCalcoloInHashTableCampi(): campo " + codice + ": " + e);
			throw new FileEccezioni("Campo del risultato " + codice + " non impostato.");
		}
	}

	/*
	* Descrizione della causale dell'esito del motore (enum CausaliExxx), o il codice stesso.
	*/
	private static String descrizione(String codice, String causale)
	{
		try
		{
			// The enum class is found by name from the outcome code. Any reflection failure,
			// including a class that does not exist, falls back to the generic text below.
			Class enumCausali = Class.forName("zallavo.IDTE.parametri2012.motore.common.Causali" + codice);
			Object[] causali = enumCausali.getEnumConstants();
			for (int i = 0; i < causali.length; i++)
			{
				// getCodice is compared with equals, so it must return a String equal to the
				// trimmed cause.
				if (causale.equals(enumCausali.getMethod("getCodice").invoke(causali[i])))
					return (String)enumCausali.getMethod("getDescrizione").invoke(causali[i]);
			}
		}
		catch (Exception e)
		{
			// Esito senza causali descritte (E002)
		}
		return "esito " + codice + " " + causale;
	}

	private static Properties carica(String risorsa) throws IOException
	{
		Properties definizione = new Properties();
		// The name starts with '/', so the resource is looked up from the classpath root. A
		// missing resource gives null and load throws, and both callers turn that into a
		// FileEccezioni.
		InputStream in = ScriviFileCalcolo.class.getResourceAsStream(risorsa);
		definizione.load(in);
		in.close();
		return definizione;
	}
}
