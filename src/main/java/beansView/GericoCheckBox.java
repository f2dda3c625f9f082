/*
 * Swing checkbox that records its horizontal alignment as an Integer client property under the key
 * PannelloEsitoCalcolo.ALLINEAMENTO.
 */
package beansView;

import javax.swing.JCheckBox;

import view.PannelloEsitoCalcolo;

/**
 * Casella di spunta con l'allineamento orizzontale applicato da PannelloEsitoCalcolo.
 */
public class GericoCheckBox extends JCheckBox {

	public void setAllineamentoOrizzontaleComponente(int allineamento) {
		putClientProperty(PannelloEsitoCalcolo.ALLINEAMENTO, Integer.valueOf(allineamento));
	}
}
