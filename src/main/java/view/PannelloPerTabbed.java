/*
 * Abstract base for tab panels that reuses PannelloEsitoCalcolo's static helpers: it records the
 * construction width on add and adapts the hinted children after each layout. Subclasses must
 * supply a navigator panel.
 */
package view;

import java.awt.Component;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Pannello mostrato in una scheda della finestra principale. Applica ai suoi componenti le
 * indicazioni di layout orizzontale come PannelloEsitoCalcolo.
 */
public abstract class PannelloPerTabbed extends JPanel {

	public PannelloPerTabbed() {
		super();
	}

	public PannelloPerTabbed(LayoutManager layout) {
		super(layout);
	}

	public PannelloPerTabbed(LayoutManager layout, boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
	}

	public PannelloPerTabbed(boolean isDoubleBuffered) {
		super(isDoubleBuffered);
	}

	public abstract PannelloNavigatore getPannelloNavigatore();

	/**
	 * Same order as in PannelloEsitoCalcolo: the width is recorded, if already known, before the
	 * component is added.
	 */
	protected void addImpl(Component componente, Object vincoli, int indice) {
		PannelloEsitoCalcolo.registraLarghezzaCostruzione(this);
		super.addImpl(componente, vincoli, indice);
	}

	public void doLayout() {
		super.doLayout();
		PannelloEsitoCalcolo.adattaComponenti(this);
	}
}
