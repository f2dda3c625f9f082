/*
 * Checked exception that carries two strings beside the message: an error code and the value
 * stored under it. Both are set only through the constructors and never changed afterwards.
 */
package zallavo.IDTE.parametri2012.motore;

/**
 * A failure of the checks or of the calculation on one record. Carries the error code (E00x), which becomes a key of the record's results, and the
 * value written under it (the reason's code).
 */
public class CalcolatoreException extends Exception {

	private static final long serialVersionUID = 1L;

	private String code;

	private String value;

	public CalcolatoreException(String code, String message, String value) {
		// With no cause given, this passes null, which Exception treats as an unknown cause.
		this(code, message, value, null);
	}

	public CalcolatoreException(String code, String message, String value, Throwable cause) {
		super(message, cause);
		this.code = code;
		this.value = value;
	}

	public String getCode() {
		return code;
	}

	public String getValue() {
		return value;
	}
}
