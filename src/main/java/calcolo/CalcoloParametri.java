package calcolo;

import beansModel.ControlloFormaleException;
import beansModel.DefaultNumericModel;
import beansModel.GericoModel;
import beansModel.ToggleButtonModel;
import beansModel.ValutaNumericModel;
import beansModel.ValutaNumericModelConSegno;

import common.Messaggio;
import common.MetodiUtili;

import controller.MainCtrl;
import controller.PosizioneCtrl;

import java.awt.Color;
import java.awt.Cursor;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import modelEntity.PosizioneSet;

import modelSession.Posizione;

/**
 * Classe che esegue il calcolo dei parametri.
 * @see calcolo.ScriviFileCalcolo
 */
public class CalcoloParametri
{
	// Modello di posizione con i dati da calcolare
	private Posizione posizioneModel = null;
	// Controller genitore
	private MainCtrl owner = null;
	// Controller della posizione attiva
	private PosizioneCtrl posizioneCtrl = null;

	/**
	* Istanzia il calcolo dei parametri per la posizione.<br>
	* @param		mc		MainCtrl
	* @param		posizione	Posizione
	* @param		posizioneCtrl	PosizioneCtrl
	*/
	public CalcoloParametri(MainCtrl mc, Posizione posizione, PosizioneCtrl posizioneCtrl)
	{
		owner = mc;
		// Modello della posizione
		this.posizioneModel = posizione;
		// Controller della posizione attiva
		this.posizioneCtrl = posizioneCtrl;
	}

	/**
	* Entry point per l'esecuzione del calcolo dei parametri.<br>
	* Converte i campi nel formato attuale, esegue il calcolo
	* e riporta i campi al formato precedente.<br>
	* @param		par_bVisualizzaWarning		boolean visualizza warning
	* @param		isStampa			boolean true se eseguito per la stampa
	* @throws		FileEccezioni 			FileEccezioni
	*/
	public void eseguiCalcolo(boolean par_bVisualizzaWarning, boolean isStampa) throws FileEccezioni
	{
		// Cambia cursore
		MetodiUtili.cambiaCursore(Cursor.WAIT_CURSOR, MainCtrl.getFinestra());
		// Aggiorna barra di stato
		MainCtrl.getFinestra().updateStatusBar(Color.red, "Calcolo in corso... attendere");
		try
		{
			// Setta i valori dei campi usati per il calcolo al default
			// per eseguire il calcolo sempre con gli stessi parametri
			impostaValoriCalcoloDefault();

			// Verifica se il codice attivita' e' o no soggetto
			// all'esecuzione dei parametri
			if (!verificaCodiceAttivitaEscluso(true))
			{
				// An excluded activity ends the run without calculating and without an exception.
				MetodiUtili.cambiaCursore(Cursor.DEFAULT_CURSOR, MainCtrl.getFinestra());
				MainCtrl.getFinestra().restoreStatusBar();
				return;
			}
		}
		catch (FileEccezioni fe)
		{
			// Cambia cursore
			MetodiUtili.cambiaCursore(Cursor.DEFAULT_CURSOR, MainCtrl.getFinestra());
			// Ripristina aggiorna barra di stato
			MainCtrl.getFinestra().restoreStatusBar();
			// Only failures of the defaults reset or of the activity lookup propagate to the
			// caller; later failures end the run silently or with a message.
			throw fe;
		}
		// Verifica se il parametro e' state OK
		if (!eseguiControlliPreCalcolo(!isStampa))
		{
			// Cambia cursore
			MetodiUtili.cambiaCursore(Cursor.DEFAULT_CURSOR, MainCtrl.getFinestra());
			// Ripristina aggiorna barra di stato
			MainCtrl.getFinestra().restoreStatusBar();
			// This stop comes before any code conversion, so the table keeps its previous-format
			// codes.
			return;
		}
		// Visualizza warning sul bean
		if (par_bVisualizzaWarning && !isStampa)
		{
			// Verifica se ci sono warning da visualizzare
			if (posizioneModel.getVecMsgWarning() != null && posizioneModel.getVecMsgWarning().size() > 0)
			{
				// Vector messaggi da visualizzare
				Vector vettoreMessaggioWarning = posizioneModel.getVecMsgWarning();
				// Indica la tipologia di messaggio (W = WARNING, E = ERRORE, I = INFORMATIVO, C = CONFIRM)
				vettoreMessaggioWarning.insertElementAt("W", 0);
				// Visualizza gli errori
				Messaggio mb = new Messaggio();
				mb.lanciaMessaggio(MainCtrl.getFinestra(), vettoreMessaggioWarning);
			}
		}
		// Indica se visualizzare il diagnostico sull'aliquota IVA
		boolean bEmissioneDiagnostico = false;

		// Modello PR/PF
		String sModelloDichiarazione = posizioneModel.getChiave().getModelloDic().trim();
		// Tipo reddito
		String sTipologiaContribuente = Integer.toString(posizioneModel.getChiave().getTipoReddito());
		// true se dichiarazione in euro
		boolean bValutaInEuro = posizioneModel.getChiave().getEuro();

		// Saved before P01302 is replaced, so every exit after sterilization can put the signed
		// bean back.
		ValutaNumericModelConSegno valoreNonSterilizzatoCampoP01302 = null;
		// Imprese
		if (sTipologiaContribuente.equals("2"))
		{
			// Se si tratta di P01302 rappresentante le minusvalenze pregresse
			if (posizioneModel.getCampi().get("P01302") instanceof ValutaNumericModelConSegno)
			{
				// Valore originale del campo P01302
				valoreNonSterilizzatoCampoP01302 = (ValutaNumericModelConSegno)posizioneModel.getCampi().get("P01302");
				try
				{
					// Sostituisce P01302 con un valore non negativo
					// e imposta il flag P01303 se il valore era negativo
					normalizzazioneCampoP01302PerCalcolo(posizioneModel.getCampi());
				}
				catch (FileEccezioni fileExc)
				{
					try
					{
						// Se si verifica un errore durante la sterilizzazione
						// del valore del campo P01302
						// esegue una operazione per fare in modo che il
						// valore del campo P01302 rifletta la situazione
						// originale ossia non sterilizzato
						normalizzazioneCampoP01302PostCalcolo(posizioneModel.getCampi(), valoreNonSterilizzatoCampoP01302);
					}
					catch (FileEccezioni fe) {}
					// P01302 may already have been replaced when the failure hit, so the saved
					// bean goes back first. A failure of that restore is ignored and the run ends.
					MetodiUtili.cambiaCursore(Cursor.DEFAULT_CURSOR, MainCtrl.getFinestra());
					MainCtrl.getFinestra().restoreStatusBar();
					return;
				}
			}
			else
			{
				// For businesses the calculation runs only when P01302 holds a signed bean; any
				// other bean, or none, ends the run here.
				MetodiUtili.cambiaCursore(Cursor.DEFAULT_CURSOR, MainCtrl.getFinestra());
				MainCtrl.getFinestra().restoreStatusBar();
				return;
			}
		}
		// Crea hashtable di corrispondenza
		Hashtable corrispondenza = creaHashCorrispondenza();
		// Converte il formato dell'hashtables dei deati dal vecchio al nuovo
		// del ID di anagrafica attualmente in uso
		Hashtable nuova = convertiInFormatoAttuale(posizioneModel.getCampi(), corrispondenza);
		// Setta e valorizza l'Hashtables
		posizioneModel.setCampi(nuova);
		// Oggetto per la scrittura del file e l'esecuzione del calcolo
		ScriviFileCalcolo calcola = new ScriviFileCalcolo(sModelloDichiarazione, sTipologiaContribuente, posizioneModel.getCampi(), MainCtrl.getFinestra(), bValutaInEuro);
		try
		{
			// Scrive il file di input per il calcolo
			calcola.scriviFileLunghezza600();
			// Richamo del metodo che esegue il calcolo
			calcola.richiamaCalcoloInC();
		}
		catch (FileEccezioni fileExc)
		{
			// Cambia cursore
			MetodiUtili.cambiaCursore(Cursor.DEFAULT_CURSOR, MainCtrl.getFinestra());
			// Ripristina barra di stato
			MainCtrl.getFinestra().restoreStatusBar();
			// This return, like every return after the conversion except the normal end, leaves
			// the model's table in current-format codes.
			return;
		}
		// Any FileEccezioni from this block, including those from normalizzazioneAliquotaIva and
		// visualizzaRisultati, is handled by the catch below and never reaches the caller.
		try
		{
			// Esegue controlli post calcolo
			if (calcola.eseguiControlliPostCalcolo(!isStampa))
			{
				// Copia dati calcolati nella hashtable resa disponibile
				calcola.copiaDatiCalcoloInHashTableCampi();
				// Se contribuente impresa ripristina il campo P01302 originale
				if (sTipologiaContribuente.equals("2"))
				{
					try
					{
						// Ripristina il bean originale del campo P01302
						normalizzazioneCampoP01302PostCalcolo(posizioneModel.getCampi(),
							valoreNonSterilizzatoCampoP01302);
					}
					catch (FileEccezioni fileExc)
					{
						// Cambia cursore
						MetodiUtili.cambiaCursore(Cursor.DEFAULT_CURSOR, MainCtrl.getFinestra());
						// Ripristina barra di stato
						MainCtrl.getFinestra().restoreStatusBar();
						Messaggio mb = new Messaggio();
						if (!isStampa)
						{
							mb.lanciaMessaggio(MainCtrl.getFinestra(), "Il salvataggio non e' stato effettuato.", "E");
						}
						return;
					}
					// For businesses the IVA check runs after P01302 is restored, on the
					// current-format codes.
					bEmissioneDiagnostico = normalizzazioneAliquotaIva("2");
				}
				else
				{
					bEmissioneDiagnostico = normalizzazioneAliquotaIva("1");
				}
				// Visualizza alla fine del calcolo gli output
				visualizzaRisultati(sTipologiaContribuente, bEmissioneDiagnostico, isStampa);
			}
			// Se i controlli post calcolo non sono superati e il
			// contribuente e' un'impresa ripristina il valore originale
			// del campo P01302
			else
			{
				if (sTipologiaContribuente.trim().equals("2"))
				{
					try
					{
						// esegue una operazione per fare in modo che il
						// valore del campo P01302 rifletta la situazione
						// originale ossia non sterilizzato
						normalizzazioneCampoP01302PostCalcolo(posizioneModel.getCampi(), valoreNonSterilizzatoCampoP01302);
					}
					catch (FileEccezioni fileExc)
					{
						// Cambia cursore
						MetodiUtili.cambiaCursore(Cursor.DEFAULT_CURSOR, MainCtrl.getFinestra());
						// Ripristina aggiorna barra di stato
						MainCtrl.getFinestra().restoreStatusBar();
						Messaggio mb = new Messaggio();
						if (!isStampa)
							mb.lanciaMessaggio(MainCtrl.getFinestra(), "Il salvataggio non e' stato effettuato.", "E");
						return;
					}
				}
			}
		}
		catch (FileEccezioni fileExc)
		{
			// se contribuente impresa si ripristina il campo P01302
			// originale nell'hashtable campi
			if (sTipologiaContribuente.trim().equals("2"))
			{
				try
				{
					// esegue una operazione per fare in modo che il
					// valore del campo P01302 rifletta la situazione
					// originale ossia non sterilizzato
					normalizzazioneCampoP01302PostCalcolo(posizioneModel.getCampi(), valoreNonSterilizzatoCampoP01302);
				}
				catch (FileEccezioni fe) {}
			}
			// Cambia cursore
			MetodiUtili.cambiaCursore(Cursor.DEFAULT_CURSOR, MainCtrl.getFinestra());
			// Ripristina barra di stato
			MainCtrl.getFinestra().restoreStatusBar();
			return;
		}
		MainCtrl.getFinestra().restoreStatusBar();
		// Cambia cursore
		MetodiUtili.cambiaCursore(Cursor.DEFAULT_CURSOR, MainCtrl.getFinestra());
		// Riconverte il formato dell'hashtables dei deati dal nuovo ID di
		// anagrafica attualmente in uso al vecchi
		Hashtable corrispondenzaInversa = creaHashCorrispondenzaInversa();
		// Only the normal end reaches this conversion back to the previous-format codes.
		Hashtable vecchia = convertiInFormatoVecchio(nuova, corrispondenzaInversa);
		// Setta e valorizza l'Hashtables
		posizioneModel.setCampi(vecchia);
	}
	/*
	* Mappa di corrispondenza tra i codici dei campi nel formato
	* precedente e quelli nel formato attuale
	*/
	private Hashtable creaHashCorrispondenza()
	{
		Hashtable corrispondenza = new Hashtable();
		// Each original code is looked up once, so entries are not chained: P21 becomes P02101
		// while the old P02101 becomes P02301, not P02501. From P02101 on, the row number moves up
		// by two, e.g. P04702 to P04902. New codes must stay unique or one bean would overwrite
		// another.
		corrispondenza.put("P21","P02101");
		corrispondenza.put("P22","P02201");
		corrispondenza.put("P02101","P02301");
		corrispondenza.put("P02201","P02401");
		corrispondenza.put("P02301","P02501");
		corrispondenza.put("P02302","P02502");
		corrispondenza.put("P02303","P02503");
		corrispondenza.put("P02401","P02601");
		corrispondenza.put("P02402","P02602");
		corrispondenza.put("P02501","P02701");
		corrispondenza.put("P02601","P02801");
		corrispondenza.put("P02701","P02901");
		corrispondenza.put("P02801","P03001");
		corrispondenza.put("P02901","P03101");
		corrispondenza.put("P03001","P03201");
		corrispondenza.put("P03101","P03301");
		corrispondenza.put("P03201","P03401");
		corrispondenza.put("P03301","P03501");
		corrispondenza.put("P03401","P03601");
		corrispondenza.put("P03501","P03701");
		corrispondenza.put("P03601","P03801");
		corrispondenza.put("P03701","P03901");
		corrispondenza.put("P03801","P04001");
		corrispondenza.put("P03901","P04101");
		corrispondenza.put("P04001","P04201");
		corrispondenza.put("P04101","P04301");
		corrispondenza.put("P04201","P04401");
		corrispondenza.put("P04301","P04501");
		corrispondenza.put("P04302","P04502");
		corrispondenza.put("P04401","P04601");
		corrispondenza.put("P04501","P04701");
		corrispondenza.put("P04601","P04801");
		corrispondenza.put("P04701","P04901");
		corrispondenza.put("P04702","P04902");
		corrispondenza.put("P04801","P05001");
		corrispondenza.put("P04802","P05002");
		corrispondenza.put("P04901","P05101");
		corrispondenza.put("P04902","P05102");
		corrispondenza.put("P05001","P05201");
		corrispondenza.put("P05002","P05202");
		corrispondenza.put("P05101","P05301");
		corrispondenza.put("P05102","P05302");
		corrispondenza.put("P05201","P05401");
		corrispondenza.put("P05202","P05402");
		return corrispondenza;
	}
	/*
	* Mappa di corrispondenza inversa; le chiavi con valore vuoto
	* indicano i campi da eliminare
	*/
	private Hashtable creaHashCorrispondenzaInversa()
	{
		Hashtable corrispondenza = new Hashtable();
		// An empty value marks a code to drop; these two are the codes P21 and P22 receive going
		// forward. Every other entry must mirror creaHashCorrispondenza exactly, or a field comes
		// back under a different code.
		corrispondenza.put("P02101","");
		corrispondenza.put("P02201","");
		corrispondenza.put("P02301","P02101");
		corrispondenza.put("P02401","P02201");
		corrispondenza.put("P02501","P02301");
		corrispondenza.put("P02502","P02302");
		corrispondenza.put("P02503","P02303");
		corrispondenza.put("P02601","P02401");
		corrispondenza.put("P02602","P02402");
		corrispondenza.put("P02701","P02501");
		corrispondenza.put("P02801","P02601");
		corrispondenza.put("P02901","P02701");
		corrispondenza.put("P03001","P02801");
		corrispondenza.put("P03101","P02901");
		corrispondenza.put("P03201","P03001");
		corrispondenza.put("P03301","P03101");
		corrispondenza.put("P03401","P03201");
		corrispondenza.put("P03501","P03301");
		corrispondenza.put("P03601","P03401");
		corrispondenza.put("P03701","P03501");
		corrispondenza.put("P03801","P03601");
		corrispondenza.put("P03901","P03701");
		corrispondenza.put("P04001","P03801");
		corrispondenza.put("P04101","P03901");
		corrispondenza.put("P04201","P04001");
		corrispondenza.put("P04301","P04101");
		corrispondenza.put("P04401","P04201");
		corrispondenza.put("P04501","P04301");
		corrispondenza.put("P04502","P04302");
		corrispondenza.put("P04601","P04401");
		corrispondenza.put("P04701","P04501");
		corrispondenza.put("P04801","P04601");
		corrispondenza.put("P04901","P04701");
		corrispondenza.put("P04902","P04702");
		corrispondenza.put("P05001","P04801");
		corrispondenza.put("P05002","P04802");
		corrispondenza.put("P05101","P04901");
		corrispondenza.put("P05102","P04902");
		corrispondenza.put("P05201","P05001");
		corrispondenza.put("P05202","P05002");
		corrispondenza.put("P05301","P05101");
		corrispondenza.put("P05302","P05102");
		corrispondenza.put("P05401","P05201");
		corrispondenza.put("P05402","P05202");
		return corrispondenza;
	}
	private Hashtable convertiInFormatoVecchio(Hashtable documento, Hashtable hashCorrispondenza)
	{
		Enumeration chiavi = documento.keys();
		Hashtable nuovaHash = new Hashtable();
		String nuovaChiave = null;
		String chiaveCampo = null;
		while (chiavi.hasMoreElements())
		{
			chiaveCampo = (String)chiavi.nextElement();
			nuovaChiave = (String)hashCorrispondenza.get(chiaveCampo);
			if (nuovaChiave == null)
			{
				// Codes not in the inverse map, such as AliquotaIvaMedia or Congruita, are copied
				// unchanged.
				nuovaHash.put(chiaveCampo, documento.get(chiaveCampo));
			}
			// Field da agginrnare
			else if (nuovaChiave.length() > 0)
			{
				// Recupere il vecchio bean
				GericoModel gm = (GericoModel) documento.get(chiaveCampo);
				// Setta il nuovo codice
				try
				{
					// setCode changes the bean itself. A rejected code is ignored, and the bean is
					// still stored under the new key.
					gm.setCode(nuovaChiave);
				}
				catch (ControlloFormaleException e) {}
				// Aggiunge alla nuova hashtable il bean con il nuovo ID di anagrafica
				nuovaHash.put(nuovaChiave, documento.get(chiaveCampo));
				nuovaChiave = "";
			}
			// Se Field da eliminare
			else if (nuovaChiave.length() == 0)
			{
				// Si tratta di un field da togliere
				nuovaChiave = "";
			}
		}
		return nuovaHash;
	}
	/**
	 * <p>
	 * Converte i campi nel formato attuale dell'anagrafica del questionario
	 * e aggiunge, valorizzati a 0, i campi corrispondenti a P21 e P22.
	 * </p>
	 */
	private Hashtable convertiInFormatoAttuale(Hashtable documento, Hashtable hashCorrispondenza)
	{
		Enumeration chiavi = documento.keys();
		Hashtable nuovaHash = new Hashtable();
		String nuovaChiave = null;
		String chiaveCampo = null;
		while (chiavi.hasMoreElements())
		{
			chiaveCampo = (String)chiavi.nextElement();
			nuovaChiave = (String)hashCorrispondenza.get(chiaveCampo);
			if (nuovaChiave == null)
			{
				// Codes not in the map are copied unchanged. Unlike the conversion back, there is
				// no drop case here.
				nuovaHash.put(chiaveCampo, documento.get(chiaveCampo));
			}
			// Field da agginrnare
			else if (nuovaChiave.length() > 0)
			{
				// Recupere il vecchio bean
				GericoModel gm = (GericoModel) documento.get(chiaveCampo);
				// Setta il nuovo codice
				try
				{
					gm.setCode(nuovaChiave);
				}
				catch (ControlloFormaleException e) {}
				// Aggiunge alla nuova hashtable il bean con il nuovo ID di anagrafica
				nuovaHash.put(nuovaChiave, documento.get(chiaveCampo));
				nuovaChiave = "";
			}
		}

		// Aggiunge i campi corrispondenti a P21 e P22 valorizzati a 0
		String val = (String)hashCorrispondenza.get("P21");
		Vector vect = new Vector();
		vect.add(val);
		vect.add("P21");
		vect.add("11");
		GericoModel gm = posizioneModel.creaBeanModel("VNM", vect);
		try
		{
			gm.setValue("0");
		}
		catch (ControlloFormaleException e) {}
		nuovaHash.put(val, gm);
		val = (String)hashCorrispondenza.get("P22");
		vect = new Vector();
		vect.add(val);
		vect.add("P22");
		vect.add("11");
		gm = posizioneModel.creaBeanModel("VNM", vect);
		try
		{
			gm.setValue("0");
		}
		catch (ControlloFormaleException e) {}
		nuovaHash.put(val, gm);
		return nuovaHash;
	}

	private boolean eseguiControlliPreCalcolo(boolean par_bVisualizzazioneMessaggi)
	{
		// Valida i dati del documento
		boolean bParametroOK = posizioneModel.eseguiControlliDocumento();

		// Validation fails the run only when it also produced error messages; a false result with
		// an empty error vector counts as passed.
		if (!bParametroOK && (posizioneModel.getVecMsgErrori().size() > 0))
		{
			if (par_bVisualizzazioneMessaggi)
			{
				// Cambia cursore
				MetodiUtili.cambiaCursore(Cursor.DEFAULT_CURSOR, MainCtrl.getFinestra());
				// Vector messaggi da visualizzare
				Vector vettoreMessaggio = posizioneModel.getVecMsgErrori();
				// Indica la tipologia di messaggio (W = WARNING, E = ERRORE, I = INFORMATIVO, C = CONFIRM)
				vettoreMessaggio.insertElementAt("E", 0);
				// Visualizza gli errori
				Messaggio mb = new Messaggio();
				mb.lanciaMessaggio(MainCtrl.getFinestra(), vettoreMessaggio);
			}
			return false;
		}
		return true;
	}
	//----------------------------------------------------------------------
	/**
	* Effettua il settaggio dei bean del modello al valore di default.<br>
	* In questo modo si inviano al calcolo di volta in volta gli stessi valori,
	* a meno di successive modifiche da parte dell'utente al valore di questi
	* bean.<br>
	*/
	//----------------------------------------------------------------------
	private void impostaValoriCalcoloDefault() throws FileEccezioni
	{

	   GericoModel gm=null;
		try
		{
			// Recupero il vettore degli id dei bean relativi ai campi utilizzati per il calcolo
			Vector campiCalcolo = posizioneModel.getSpecifiche().getElementiCalcoloVect();
			Hashtable campi = posizioneModel.getCampi();
			for (int i = 0; i < campiCalcolo.size(); i++)
			{
				// Ids that are not in the field table are skipped.
				gm = (GericoModel)campi.get(campiCalcolo.elementAt(i));
				if(gm!=null)
					gm.setDefaultValue();
			}
		}
		catch (Throwable thw)
		{
			// Any Throwable, runtime ones included, is logged and turned into FileEccezioni.
			FileEccezioni fe=new FileEccezioni();
			thw.printStackTrace();
			fe.scriviLog("ControllerQuestionario.impostaValoriCalcoloDefault(): errore nel reset dei valori dei bean del calcolo.");
			throw fe;
		}
	}

	//----------------------------------------------------------------------
	/**
	* Effettua la verifica se il codice attivit&agrave; &egrave;
	* escluso o no dall'invocazione del calcolo.<br>
	* Dalla tabella delle attivit&agrave; recupera il flag relativo all'esclusione
	* del codice attivit&agrave; dall'esecuzione del calcolo del parametro.
	* @param		par_bVisualizzaMessaggio	boolean messaggio codice attivit&agrave; escluso
	* @return	boolean true attivit&agrave; abilitata al calcolo, false attivit&agrave; non abilitata.
	* @throws	FileEccezioni	FileEccezioni
	*/
	//----------------------------------------------------------------------
	public boolean verificaCodiceAttivitaEscluso(boolean par_bVisualizzaMessaggio) throws FileEccezioni
	{
		String sCodiceAttivita = posizioneModel.getChiave().getCodice93();
		String cod07 = posizioneModel.getChiave().getCodiceAttivita();

		String[] reddDescr = null;
		String sStatoCodiceAttivita = null;

		Hashtable attDescrHash = PosizioneSet.getReddAttDescrHash();

		// Per i codici attivita' dell'elenco il calcolo e' escluso
		// senza consultare la tabella delle attivita'
		if ("641920, 641930, 662901, 970000, 981000, 982000, 011400, 014400, 661910, 661930, 661950, 960905".indexOf(cod07) >= 0)
		{
			sStatoCodiceAttivita = "0";
		}
		else
		{
			if (attDescrHash.containsKey(sCodiceAttivita))
			{
				reddDescr = (String[])attDescrHash.get(sCodiceAttivita);
				// Element 0 of the table row is the status; only "0", after trimming, excludes the
				// activity.
				sStatoCodiceAttivita = reddDescr[0];
			}
			else
			{
				// A code missing from the table ends the run with an exception instead of allowing
				// or excluding the calculation.
				throw new FileEccezioni("Codice attivita' non trovato");
			}
		}

		if	(sStatoCodiceAttivita.trim().equals("0"))
		{
			if (par_bVisualizzaMessaggio)
			{
				// Cambia cursore
				MetodiUtili.cambiaCursore(Cursor.DEFAULT_CURSOR, MainCtrl.getFinestra());
				Messaggio msgBox = new Messaggio();
				msgBox.lanciaMessaggio(MainCtrl.getFinestra(), "Codice attivita' escluso dall'applicazione dei parametri.", "I");
				// Both branches return false; the flag only decides whether the user is told, and
				// the cursor is reset before the dialog.
				return false;
			}
			return false;
		}
		return true;
	}
	//----------------------------------------------------------------------
	/**
	* Metodo che visualizza i risultati del calcolo.<br>
	* @param		par_sTipologiaContribuente		String
	* @param		par_VisualizzaWarning			boolean
	* @param		isStampa				boolean
	* @throws		FileEccezioni		FileEccezioni
	*/
	//----------------------------------------------------------------------
	private void visualizzaRisultati(String par_sTipologiaContribuente, boolean par_VisualizzaWarning, boolean isStampa) throws FileEccezioni
	{
		if (par_sTipologiaContribuente.equalsIgnoreCase("1"))
		{
			// When called from eseguiCalcolo, this flag carries the IVA diagnostic result, not the
			// caller's warning option.
			visualizzaCalcoloProfessionisti(par_VisualizzaWarning, isStampa);
		}
		else if	(par_sTipologiaContribuente.equalsIgnoreCase("2"))
		{
			visualizzaCalcoloImprese(par_VisualizzaWarning, isStampa);
		}
		else
		{
			// Only types "1" and "2" have a result view. Any other type is logged and thrown, and
			// the message is suppressed when printing.
			if (!isStampa)
				(new Messaggio()).lanciaMessaggio(MainCtrl.getFinestra(), "Errore calcolo.", "E");
			FileEccezioni error=new FileEccezioni();
			error.scriviLog("ControllerQuestionario.visualizzaRisultati(): tipologia contribuente errata.");
			throw error;
		}
	}
	/**
	 * Richiama un controller per la visualizzazione dell'esito del calcolo per imprese.
	 */
	private void visualizzaCalcoloImprese(boolean par_VisualizzaWarning, boolean isStampa)
	{
		// The element order is the layout handed to aggiungiControllerPerEsito: type, fields, euro
		// flag, controller, flag. The two methods differ only in the first element, so keep them
		// aligned.
		Vector appo=new Vector();
		appo.addElement("2");
		appo.addElement(posizioneModel.getCampi());
		appo.addElement(Boolean.valueOf(posizioneModel.getChiave().getEuro()));
		appo.addElement(posizioneCtrl);
		appo.addElement(Boolean.valueOf(par_VisualizzaWarning));
		posizioneCtrl.aggiungiControllerPerEsito("parametri.calcolo.ControllerEsitoCalcolo", appo, isStampa);
	}
	/**
	 * Richiama un controller per la visualizzazione dell'esito del calcolo per professionisti.
	 * @throws FileEccezioni FileEccezioni
	 */
	private void visualizzaCalcoloProfessionisti(boolean par_VisualizzaWarning, boolean isStampa) throws FileEccezioni
	{
		Vector appo=new Vector();
		appo.addElement("1");
		appo.addElement(posizioneModel.getCampi());
		appo.addElement(Boolean.valueOf(posizioneModel.getChiave().getEuro()));
		appo.addElement(posizioneCtrl);
		appo.addElement(Boolean.valueOf(par_VisualizzaWarning));
		posizioneCtrl.aggiungiControllerPerEsito("parametri.calcolo.ControllerEsitoCalcolo", appo, isStampa);
	}
	/**
	* Effettua la normalizzazione del valore relativo al campo P01302
	* ossia le minusvalenze pregresse<br>
	*
	* Nella hashtable il bean <code>ValutaNumericModelConSegno</code>
	* del campo P01302 viene sostituito con un <code>ValutaNumericModel</code>:
	* <ul>
	* <li>se il valore originario &egrave; negativo il campo P01302 vale 0
	* e il flag del campo P01303 viene settato a 1</li>
	* <li>altrimenti il campo P01302 mantiene il valore e il campo P01303
	* assume il valore di default</li>
	* </ul>
	* @param		par_HashTableCampi	Hashtable
	* @throws		FileEccezioni		FileEccezioni
	*/
	//----------------------------------------------------------------------
	public void normalizzazioneCampoP01302PerCalcolo(Hashtable par_HashTableCampi) throws FileEccezioni
	{
		try
		{
			// Recupero il bean per il question P01302
			GericoModel gm = (GericoModel)par_HashTableCampi.get("P01302");
			// An absent or unsigned P01302 leaves the table unchanged.
			if (gm != null)
			{
				if (gm instanceof ValutaNumericModelConSegno)
				{
					// Valore del bean del campo P01302
					long nValoreCampoP01302 = ((ValutaNumericModelConSegno)gm).getNumericValue();
					// Se il valore e' negativo
					if (nValoreCampoP01302 < 0)
					{
						// Azzera P01302
						// Crea ValutaNumericModel per P01302
						ValutaNumericModel modelVNMCampoP01302 = new ValutaNumericModel("P01302", "P13", 11);
						// Example: an original value of -1500 leaves P01302 at 0 and sets P01303
						// to 1. A value of 0 or 1500 takes the other branch and keeps the value.
						modelVNMCampoP01302.setValue("0");

						// Aggiorna hastable campi
						par_HashTableCampi.put("P01302",modelVNMCampoP01302);
						// Crea ToggleButtonModel per P01303
						ToggleButtonModel modelCampoP01303 = new ToggleButtonModel("P01303", "P13");
						// Attiva il flag
						modelCampoP01303.setValue("1");
						// Aggiorna hastable campi
						par_HashTableCampi.put("P01303", modelCampoP01303);
					}
					else
					{
						// Crea ValutaNumericModel per P01302
						ValutaNumericModel modelVNMCampoP01302 = new ValutaNumericModel("P01302", "P13", 11);
						modelVNMCampoP01302.setValue(((ValutaNumericModelConSegno)gm).getValue());
						// Aggiorna hastable campi
						par_HashTableCampi.put("P01302", modelVNMCampoP01302);
						// Crea ToggleButtonModel per P01303
						ToggleButtonModel modelCampoP01303 = new ToggleButtonModel("P01303", "P13");
						// P01303 is always replaced by a new bean, so any value it held before is
						// dropped. The restore after the calculation puts back only P01302.
						modelCampoP01303.setDefaultValue();
						// Aggiorna hastable campi
						par_HashTableCampi.put("P01303", modelCampoP01303);
					}
				}
			}
		}
		catch (Throwable thwEXc)
		{
			// Errore generico
			FileEccezioni fileExc = new FileEccezioni("ControllerQuestionario.normalizzazioneCampoP01302PerSalvataggioDati(): " + thwEXc.toString());
			throw fileExc;
		}
	}
	//----------------------------------------------------------------------
	/**
	* Rimette nella hashtable dei campi il bean originale
	* del campo P01302 ossia le minusvalenze pregresse.
	* @param		par_HashTableCampi		Hashtable
	* @param		modelVNMSCampoP01302		ValutaNumericModelConSegno
	* @throws		FileEccezioni 			FileEccezioni
	*/
	//----------------------------------------------------------------------
	public void normalizzazioneCampoP01302PostCalcolo(Hashtable par_HashTableCampi, ValutaNumericModelConSegno modelVNMSCampoP01302) throws FileEccezioni
	{
		// Hashtable rejects a null value. In eseguiCalcolo the saved bean is never null for
		// businesses, because a missing or unsigned P01302 stops the run earlier. P01303 keeps the
		// bean set for the calculation.
		try
		{
			// Aggiorna hastable campi
			par_HashTableCampi.put("P01302", modelVNMSCampoP01302);
		}
		catch (Throwable thwEXc)
		{
			FileEccezioni fileExc = new FileEccezioni("ControllerQuestionario.normalizzazioneCampoP01302PostCalcolo(): " + thwEXc.toString());
			throw fileExc;
		}
	}

	//----------------------------------------------------------------------
	/**
	* Normalizza il parametro &quot;Aliquota IVA Media&quot;.<br>
	* Se l'aliquota calcolata &egrave; negativa imposta l'aliquota IVA media
	* al 22% e ricalcola l'IVA dovuta.
	* @param		par_sTipoModello		String tipo modello
	* @return	boolean				true diagnostici, false no diagnostici.
	* @throws	FileEccezioni			FileEccezioni
	*/
	//----------------------------------------------------------------------
	public boolean normalizzazioneAliquotaIva(String par_sTipoModello) throws FileEccezioni
	{
		// The exemption flag (P02701 for businesses, Q01201 otherwise, equal to "1") skips every
		// rate check, so the result is then false. A missing bean raises a runtime error that
		// comes back as FileEccezioni.
		boolean bEmissioneDiagnostico = false;
		boolean bFlagEsenzioneIva = false;

		try
		{
			// Acquisisce il bean dell'aliquota IVA media
			DefaultNumericModel dnmAliquotaIva = (DefaultNumericModel)posizioneModel.getCampi().get("AliquotaIvaMedia");
			// Acquisisce il bean dell'iva dovuta
			ValutaNumericModel vnmIvaDovuta = (ValutaNumericModel)posizioneModel.getCampi().get("IvaDovuta");
			ValutaNumericModel vnmMaggiorRicavo_Compenso;

			double nAliquotaIva;
			// Imprese
			if (par_sTipoModello.equals("2"))
			{
				// Bean del maggior ricavo
				vnmMaggiorRicavo_Compenso = (ValutaNumericModel)posizioneModel.getCampi().get("MaggiorRicavo");
				ValutaNumericModel vnmP28=(ValutaNumericModel)posizioneModel.getCampi().get("P02801");
				ValutaNumericModel vnmP282=(ValutaNumericModel)posizioneModel.getCampi().get("P02802");
				ValutaNumericModel vnmP283=(ValutaNumericModel)posizioneModel.getCampi().get("P02803");
				ValutaNumericModel vnmP29=(ValutaNumericModel)posizioneModel.getCampi().get("P02901");
				ValutaNumericModel vnmP30=(ValutaNumericModel)posizioneModel.getCampi().get("P03001");
				ValutaNumericModel vnmP31=(ValutaNumericModel)posizioneModel.getCampi().get("P03101");
				ValutaNumericModel vnmP32=(ValutaNumericModel)posizioneModel.getCampi().get("P03201");
				// Percentage from current-format codes. Example: P03001 2000, P02802 0, P02803 0,
				// P03101 200 and P03201 0, over P02801 8000 plus P02901 2000, give 2200 / 10000 *
				// 100 = 22.0. A zero denominator gives Infinity, or NaN when the numerator is also
				// zero.
				nAliquotaIva = ((vnmP30.doubleValue() - vnmP282.doubleValue() + vnmP283.doubleValue() + vnmP31.doubleValue() - vnmP32.doubleValue()) / (vnmP28.doubleValue() + vnmP29.doubleValue())) * 100.00;
				// Se c'e' esenzione dell'aliquota IVA
				ToggleButtonModel tbm = (ToggleButtonModel)posizioneModel.getCampi().get("P02701");
				// Se c'e' la richiesta di esenzione dell'aliquota IVA
				if (tbm.getValue() != null && tbm.getValue().trim().equals("1"))
				{
					bFlagEsenzioneIva = true;
				}
			}
			// Professionisti
			else
			{
				// Bean dei maggiori compensi
				vnmMaggiorRicavo_Compenso = (ValutaNumericModel)posizioneModel.getCampi().get("MaggioriCompensi");
				ValutaNumericModel vnmQ13 = (ValutaNumericModel)posizioneModel.getCampi().get("Q01301");
				ValutaNumericModel vnmQ14 = (ValutaNumericModel)posizioneModel.getCampi().get("Q01401");
				ValutaNumericModel vnmQ15 = (ValutaNumericModel)posizioneModel.getCampi().get("Q01501");
				ValutaNumericModel vnmQ152 = (ValutaNumericModel)posizioneModel.getCampi().get("Q01502");
				ValutaNumericModel vnmQ153 = (ValutaNumericModel)posizioneModel.getCampi().get("Q01503");
				ValutaNumericModel vnmQ16 = (ValutaNumericModel)posizioneModel.getCampi().get("Q01601");
				nAliquotaIva = ((vnmQ15.doubleValue() - vnmQ152.doubleValue() + vnmQ153.doubleValue() - vnmQ16.doubleValue()) / (vnmQ13.doubleValue() + vnmQ14.doubleValue())) * 100.00;
				// Se c'e' esenzione dell'aliquota IVA
				ToggleButtonModel tbm = (ToggleButtonModel)posizioneModel.getCampi().get("Q01201");
				// Se c'e' la richiesta di esenzione dell'aliquota IVA
				if (tbm.getValue() != null && tbm.getValue().trim().equals("1"))
				{
					bFlagEsenzioneIva = true;
				}
			}

			// Con esenzione IVA non si esegue il controllo dell'aliquota
			if (!bFlagEsenzioneIva)
			{
				// Aliquota IVA non calcolabile
				if (Double.isNaN(nAliquotaIva) || Double.isInfinite(nAliquotaIva))
				{
					// NaN fails every comparison below, so it is handled first together with
					// infinity; both emit the diagnostic.
					bEmissioneDiagnostico = true;
				}
				else if (nAliquotaIva < 0.00)
				{
					// Aliquota IVA media negativa: si imposta al 22% (2200)
					dnmAliquotaIva.setValue("2200");
					// Calcola l'IVA dovuta
					double dMaggiorRicavo = vnmMaggiorRicavo_Compenso.doubleValue();
					// Example: a MaggiorRicavo of 12345 gives 2715.9, stored as 2716; Math.round
					// rounds halves up.
					double dIvaDovuta = ((dMaggiorRicavo * 22.00) / 100.00);
					vnmIvaDovuta.setValue(String.valueOf(Math.round(dIvaDovuta)));
					bEmissioneDiagnostico = true;
				}
				else if (nAliquotaIva == 0.00)
				{
					// Aliquota IVA e' settata a 0%
					// Il diagnostico e' NON previsto
					bEmissioneDiagnostico = false;
				}
				else if ((nAliquotaIva > 0.00) && (nAliquotaIva < 22.00))
				{
					// L'aliquota IVA e' <22%
					// Il diagnostico e' NON previsto
					bEmissioneDiagnostico = false;
				}
				else if (nAliquotaIva > 22.00)
				{
					// L'aliquota IVA e' > 22%
					bEmissioneDiagnostico = true;
				}
			}
		}
		catch (Throwable thwExc)
		{
			// Lancia eccezione file
			FileEccezioni fileExc = new FileEccezioni(thwExc.toString());
			throw fileExc;
		}
		// A rate of exactly 22.00 matches no branch above, so it returns false, the same as rates
		// below 22.
		return bEmissioneDiagnostico;
	}
	//----------------------------------------------------------------------
	/**
	* Normalizza il parametro &quot;Aliquota IVA Media&quot; usando i codici
	* dei campi nel formato precedente.<br>
	* Se l'aliquota calcolata &egrave; negativa imposta l'aliquota IVA media
	* al 22% e ricalcola l'IVA dovuta.
	* @param		par_sTipoModello		String tipo modello
	* @return		boolean				true diagnostici, false no diagnostici.
	* @throws		FileEccezioni			FileEccezioni
	*/
	//----------------------------------------------------------------------
	public boolean normalizzazioneAliquotaIvaPerSalvataggio(String par_sTipoModello) throws FileEccezioni
	{
		boolean bEmissioneDiagnostico = false;
		boolean bFlagEsenzioneIva = false;
		try
		{
			// Acquisisce il bean dell'aliquota IVA media
			DefaultNumericModel dnmAliquotaIva = (DefaultNumericModel)posizioneModel.getCampi().get("AliquotaIvaMedia");
			// Acquisisce il bean dell'iva dovuta
			ValutaNumericModel vnmIvaDovuta = (ValutaNumericModel)posizioneModel.getCampi().get("IvaDovuta");
			ValutaNumericModel vnmMaggiorRicavo_Compenso;
			double nAliquotaIva;
			if (par_sTipoModello.equals("2"))
			{
				// Bean del maggior ricavo
				vnmMaggiorRicavo_Compenso = (ValutaNumericModel)posizioneModel.getCampi().get("MaggiorRicavo");
				// Same quantities as normalizzazioneAliquotaIva, read under previous-format codes:
				// P02601 here is P02801 there, and P02501 is P02701. P02802, P02803 and the Q
				// codes are not remapped, so both methods read them under the same keys.
				ValutaNumericModel vnmP28 = (ValutaNumericModel)posizioneModel.getCampi().get("P02601");
				ValutaNumericModel vnmP29 = (ValutaNumericModel)posizioneModel.getCampi().get("P02701");
				ValutaNumericModel vnmP30 = (ValutaNumericModel)posizioneModel.getCampi().get("P02801");
				ValutaNumericModel vnmP282 = (ValutaNumericModel)posizioneModel.getCampi().get("P02802");
				ValutaNumericModel vnmP283 = (ValutaNumericModel)posizioneModel.getCampi().get("P02803");
				ValutaNumericModel vnmP31 = (ValutaNumericModel)posizioneModel.getCampi().get("P02901");
				ValutaNumericModel vnmP32 = (ValutaNumericModel)posizioneModel.getCampi().get("P03001");
				nAliquotaIva = ((vnmP30.doubleValue() - vnmP282.doubleValue() + vnmP283.doubleValue() + vnmP31.doubleValue() - vnmP32.doubleValue()) / (vnmP28.doubleValue() + vnmP29.doubleValue())) * 100.00;
				// Se c'e' esenzione dell'aliquota IVA
				ToggleButtonModel tbm = (ToggleButtonModel)posizioneModel.getCampi().get("P02501");
				// Se c'e' la richiesta di esenzione dell'aliquota IVA
				if (tbm.getValue() != null && tbm.getValue().trim().equals("1"))
				{
					bFlagEsenzioneIva = true;
				}
			}
			else
			{
				// Bean dei maggiori compensi
				vnmMaggiorRicavo_Compenso = (ValutaNumericModel)posizioneModel.getCampi().get("MaggioriCompensi");
				ValutaNumericModel vnmQ13 = (ValutaNumericModel)posizioneModel.getCampi().get("Q01301");
				ValutaNumericModel vnmQ14 = (ValutaNumericModel)posizioneModel.getCampi().get("Q01401");
				ValutaNumericModel vnmQ15 = (ValutaNumericModel)posizioneModel.getCampi().get("Q01501");
				ValutaNumericModel vnmQ152 = (ValutaNumericModel)posizioneModel.getCampi().get("Q01502");
				ValutaNumericModel vnmQ153 = (ValutaNumericModel)posizioneModel.getCampi().get("Q01503");
				ValutaNumericModel vnmQ16 = (ValutaNumericModel)posizioneModel.getCampi().get("Q01601");
				nAliquotaIva = ((vnmQ15.doubleValue() - vnmQ152.doubleValue() + vnmQ153.doubleValue() - vnmQ16.doubleValue()) / (vnmQ13.doubleValue() + vnmQ14.doubleValue())) * 100.00;
				// Se c'e' esenzione dell'aliquota IVA
				ToggleButtonModel tbm = (ToggleButtonModel)posizioneModel.getCampi().get("Q01201");
				// Se c'e' la richiesta di esenzione dell'aliquota IVA
				if (tbm.getValue() != null && tbm.getValue().trim().equals("1"))
				{
					bFlagEsenzioneIva = true;
				}
			}

			// Con esenzione IVA non si esegue il controllo dell'aliquota
			if (!bFlagEsenzioneIva)
			{
				// Aliquota IVA non calcolabile
				if (Double.isNaN(nAliquotaIva) || Double.isInfinite(nAliquotaIva))
				{
					bEmissioneDiagnostico = true;
				}
				else if (nAliquotaIva < 0.00)
				{
					// Aliquota IVA media negativa: si imposta al 22% (2200)
					dnmAliquotaIva.setValue("2200");
					// Calcola l'IVA dovuta
					double dMaggiorRicavo = vnmMaggiorRicavo_Compenso.doubleValue();
					double dIvaDovuta = ((dMaggiorRicavo * 22.00) / 100.00);
					vnmIvaDovuta.setValue(String.valueOf(Math.round(dIvaDovuta)));
					bEmissioneDiagnostico = true;
				}
				else if (nAliquotaIva == 0.00)
				{
					// Aliquota IVA e' settata a 0%
					// Il diagnostico e' NON previsto
					bEmissioneDiagnostico = false;
				}
				else if ((nAliquotaIva > 0.00) && (nAliquotaIva < 22.00))
				{
					// L'aliquota IVA e' <22%
					// Il diagnostico e' NON previsto
					bEmissioneDiagnostico = false;
				}
				else if (nAliquotaIva > 22.00)
				{
					// L'aliquota IVA e' > 22%
					bEmissioneDiagnostico = true;
				}
			}
		}
		catch (Throwable thwExc)
		{
			// Lancia eccezione file
			FileEccezioni fileExc = new FileEccezioni(thwExc.toString());
			throw fileExc;
		}
		return bEmissioneDiagnostico;
	}
	/**
	* Il metodo esegue il calcolo dell'indice di congruita'
	* in modo invisibile all'utente.
	* Dopo il calcolo i campi vengono riportati al formato precedente.
	* @param par_bVisualizzazioneMessaggi true si visualizzano i
	* messaggi dei controlli pre calcolo
	* @return String indice di congruita' oppure -1 se eseguito
	* con errori
	*/
	public String eseguiCalcoloInvisibile(boolean par_bVisualizzazioneMessaggi)
	{
		// Unlike eseguiCalcolo, this path neither checks the activity code nor replaces P01302,
		// and it changes no cursor or status bar. "-1" marks any failure; otherwise the trimmed
		// Congruita value is returned.
		String indiceCongruita = "";
		try
		{
			// Setta i valori dei campi usati per il calcolo al default
			// per eseguire il calcolo sempre con gli stessi parametri
			impostaValoriCalcoloDefault();
		}
		catch (FileEccezioni fe)
		{
			return "-1";
		}
		// Verifica se il parametro e' state OK
		if (!eseguiControlliPreCalcolo(par_bVisualizzazioneMessaggi))
		{
			return "-1";
		}
		// Modello PR/PF
		String sModelloDichiarazione = posizioneModel.getChiave().getModelloDic().trim();
		// Tipo reddito
		String sTipologiaContribuente = Integer.toString(posizioneModel.getChiave().getTipoReddito());
		// true se dichiarazione in euro
		boolean bValutaInEuro = posizioneModel.getChiave().getEuro();
		// Crea hashtable di corrispondenza
		Hashtable corrispondenza = creaHashCorrispondenza();
		// Converte il formato dell'hashtables dei deati dal vecchio al nuovo
		// del ID di anagrafica attualmente in uso
		Hashtable nuova = convertiInFormatoAttuale(posizioneModel.getCampi(), corrispondenza);
		// Setta e valorizza l'Hashtables
		posizioneModel.setCampi(nuova);

		// Oggetto per la scrittura del file e l'esecuzione del calcolo
		ScriviFileCalcolo calcola = new ScriviFileCalcolo(sModelloDichiarazione, sTipologiaContribuente, posizioneModel.getCampi(), MainCtrl.getFinestra(), bValutaInEuro);
		try
		{
			// Scrive il file di input per il calcolo
			calcola.scriviFileLunghezza600();
		}
		catch (FileEccezioni fe)
		{
			// Unlike the later failures, this return and the next leave the table in
			// current-format codes.
			return "-1";
		}
		try
		{
			// Richamo del metodo che esegue il calcolo
			calcola.richiamaCalcoloInC();
		}
		catch (FileEccezioni fe)
		{
			return "-1";
		}
		try
		{
			// Esegue controlli post calcolo
			if (calcola.eseguiControlliPostCalcolo(false))
			{
				// Copia dati calcolati nella hashtable resa disponibile
				calcola.copiaDatiCalcoloInHashTableCampi();
				// Recupera il valore della congruita' da restituire
				GericoModel gm = (GericoModel)posizioneModel.getCampi().get("Congruita");
				if(gm==null)
				{
					FileEccezioni fe1 =new FileEccezioni();
					fe1.scriviLog("ControllerQuestionario.eseguiCalcoloInvisibile(): campo Congruita non previsto nell'hashtabel campi.");
					indiceCongruita = "-1";
				}
				else
				{
					indiceCongruita = gm.getValue().trim();
				}
			}
			else
			{
				// Failed post checks still fall through to the conversion back below.
				indiceCongruita = "-1";
			}
		}
		catch (FileEccezioni fileExc)
		{
			// Riconverte il formato dell'hashtables dei deati dal nuovo ID di
			// anagrafica attualmente in uso al vecchi
			Hashtable corrispondenzaInversa = creaHashCorrispondenzaInversa();
			Hashtable vecchia = convertiInFormatoVecchio(posizioneModel.getCampi(), corrispondenzaInversa);
			// Setta e valorizza l'Hashtables
			posizioneModel.setCampi(vecchia);
			return "-1";
		}
		catch (Throwable thw)
		{
			// Riconverte il formato dell'hashtables dei deati dal nuovo ID di
			// anagrafica attualmente in uso al vecchi
			Hashtable corrispondenzaInversa = creaHashCorrispondenzaInversa();
			Hashtable vecchia = convertiInFormatoVecchio(posizioneModel.getCampi(), corrispondenzaInversa);
			// Setta e valorizza l'Hashtables
			posizioneModel.setCampi(vecchia);
			// FileEccezioni is caught just above, so only unchecked throwables get here and can be
			// rethrown without a throws clause. The fields are converted back first.
			throw thw;
		}
		// Riconverte il formato dell'hashtables dei dati dal nuovo ID di
		// anagrafica attualmente in uso al vecchi
		Hashtable corrispondenzaInversa = creaHashCorrispondenzaInversa();
		Hashtable vecchia = convertiInFormatoVecchio(posizioneModel.getCampi(), corrispondenzaInversa);
		// Setta e valorizza l'Hashtables
		posizioneModel.setCampi(vecchia);
		return indiceCongruita;
	}
}
