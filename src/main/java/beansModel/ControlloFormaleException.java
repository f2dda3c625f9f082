/*
 * Checked exception that carries the message of a value a bean refused.
 */
package beansModel;

/**
 * Valore rifiutato dal controllo formale di un bean.
 */
public class ControlloFormaleException extends Exception {

	public ControlloFormaleException(String messaggio) {
		super(messaggio);
	}
}
