/*
 * Checked exception for text that setText refuses before it becomes a value.
 */
package beansModel;

/**
 * Testo che il bean non puo' contenere.
 */
public class NonCoerenzaException extends Exception {

	public NonCoerenzaException(String messaggio) {
		super(messaggio);
	}
}
