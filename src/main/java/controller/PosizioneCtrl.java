/*
 * Builds a position's result controller by reflection and shows its panel as a tab of the main
 * window.
 */
package controller;

import calcolo.FileEccezioni;

import java.util.Vector;

import modelSession.Posizione;

import parametri.calcolo.ControllerEsitoCalcolo;

/**
 * Controller della posizione aperta.
 */
public class PosizioneCtrl
{
	// Posizione del controller
	private Posizione posizione = null;

	public PosizioneCtrl(Posizione posizione)
	{
		this.posizione = posizione;
	}

	/**
	* Crea per nome il controller dell'esito con i dati del calcolo e ne mostra il pannello
	* come scheda della finestra principale, se non si tratta di una stampa.
	* @param		nomeClasse	String nome della classe del controller
	* @param		dati		Vector [tipo, campi, Boolean euro, PosizioneCtrl, Boolean warning IVA]
	* @param		isStampa	boolean true se eseguito per la stampa
	*/
	public void aggiungiControllerPerEsito(String nomeClasse, Vector dati, boolean isStampa)
	{
		try
		{
			// The class must implement ControllerEsitoCalcolo and have a public constructor that
			// takes one Vector; any other class is caught below.
			ControllerEsitoCalcolo controller = (ControllerEsitoCalcolo)Class.forName(nomeClasse).getConstructor(Vector.class).newInstance(dati);
			// When printing, the controller is still built and only the tab is skipped.
			if (!isStampa)
				MainCtrl.getFinestra().aggiungiScheda("ESITO DEL CALCOLO", controller.getPannello());
		}
		catch (Exception e)
		{
			// Un FileEccezioni del pannello termina qui: il pannello ha gia' dato il messaggio
			Throwable causa = (e.getCause() != null) ? e.getCause() : e;
			// Reflection wraps constructor exceptions in InvocationTargetException, so the cause
			// is logged to show the real error.
			FileEccezioni.scriviLog("PosizioneCtrl.aggiungiControllerPerEsito(): " + nomeClasse + " non creato: " + causa);
		}
	}
}
