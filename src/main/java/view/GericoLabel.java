/*
 * A label that stores the horizontal alignment and expansion hints as client properties, under the
 * keys PannelloEsitoCalcolo reads when its container lays out.
 */
package view;

import javax.swing.JLabel;

/**
 * Etichetta con le indicazioni di layout orizzontale applicate da PannelloEsitoCalcolo.
 */
public class GericoLabel extends JLabel {

	public void setAllineamentoOrizzontaleComponente(int allineamento) {
		putClientProperty(PannelloEsitoCalcolo.ALLINEAMENTO, Integer.valueOf(allineamento));
	}

	public void setEspansioneOrizzontale(boolean espansione) {
		putClientProperty(PannelloEsitoCalcolo.ESPANSIONE, Boolean.valueOf(espansione));
	}
}
