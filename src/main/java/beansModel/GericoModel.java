/*
 * Base of the field beans: it stores the field code, the question and a text value. Every setValue
 * goes through the subclass check before storing, so a refused value leaves the previous one in
 * place.
 */
package beansModel;

/**
 * Bean di un campo della posizione: il codice del campo, la sua domanda e il valore come testo.
 * Ogni tipo di bean dice quali valori rifiuta con ControlloFormaleException.
 */
public abstract class GericoModel {

	protected String codice = null;
	protected String domanda = null;
	protected String valore = null;

	public GericoModel(String codice, String domanda) {
		this.codice = codice;
		this.domanda = domanda;
		// Runs before the subclass constructor body, so the setDefaultValue implementations touch
		// only valore.
		setDefaultValue();
	}

	public String getValue() {
		return valore;
	}

	public void setValue(String valore) throws ControlloFormaleException {
		if (valore == null) {
			throw new ControlloFormaleException(descrizione() + ": valore assente");
		}
		controllaValore(valore);
		this.valore = valore;
	}

	public void setCode(String codice) throws ControlloFormaleException {
		// A blank code is refused, and the message names the code held so far.
		if (codice == null || codice.trim().length() == 0) {
			throw new ControlloFormaleException(descrizione() + ": codice del campo assente");
		}
		this.codice = codice;
	}

	// riporta il campo al suo valore iniziale
	public abstract void setDefaultValue();

	// rifiuta con ControlloFormaleException un valore che il bean non ammette
	protected abstract void controllaValore(String valore) throws ControlloFormaleException;

	// nome del campo nei messaggi: la domanda e il codice
	protected String descrizione() {
		return "Campo " + domanda + " (" + codice + ")";
	}
}
