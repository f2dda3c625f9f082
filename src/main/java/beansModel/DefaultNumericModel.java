/*
 * Integer field bean. Its check allows digits only, plus one leading minus when segno is set, and
 * at most lunghezza digits with the sign not counted.
 */
package beansModel;

/**
 * Numero intero di al piu' lunghezza cifre, ad esempio l'aliquota IVA per cento ("2200" = 22,00%).
 * Il campo lasciato vuoto vale "".
 */
public class DefaultNumericModel extends GericoModel {

	protected int lunghezza;

	// le sottoclassi con segno ammettono un "-" iniziale
	protected boolean segno = false;

	public DefaultNumericModel(String codice, String domanda, int lunghezza) {
		super(codice, domanda);
		this.lunghezza = lunghezza;
	}

	public void setDefaultValue() {
		// An absent field therefore reads as "0" rather than empty.
		valore = "0";
	}

	protected void controllaValore(String valore) throws ControlloFormaleException {
		// Both patterns accept the empty string, and a lone "-" fails the signed one.
		if (!valore.matches(segno ? "(-?[0-9]+)?" : "[0-9]*")) {
			throw new ControlloFormaleException(descrizione() + ": valore non numerico " + valore);
		}
		if (valore.replace("-", "").length() > lunghezza) {
			throw new ControlloFormaleException(descrizione() + ": piu' di " + lunghezza + " cifre");
		}
	}
}
