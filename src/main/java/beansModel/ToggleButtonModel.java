/*
 * Checkbox bean whose value is exactly "0" or "1".
 */
package beansModel;

/**
 * Casella di spunta: "1" selezionata, "0" no (il valore iniziale).
 */
public class ToggleButtonModel extends GericoModel {

	public ToggleButtonModel(String codice, String domanda) {
		super(codice, domanda);
	}

	public void setDefaultValue() {
		valore = "0";
	}

	protected void controllaValore(String valore) throws ControlloFormaleException {
		// The comparison is exact, so the empty string and " 1" are both refused.
		if (!valore.equals("0") && !valore.equals("1")) {
			throw new ControlloFormaleException(descrizione() + ": ammessi solo 0 e 1, non " + valore);
		}
	}
}
