/*
 * On the first add made while the panel has a nonzero width, that width is recorded. Each later
 * doLayout compares the current width with it and moves or widens the hinted children. The static
 * helpers are shared with PannelloPerTabbed, so all state lives in client properties on the
 * container and on each child, not in fields.
 */
package view;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Pannello a coordinate assolute dei pannelli di esito. Come GericoLabel e GericoCheckBox porta le
 * indicazioni di layout orizzontale di un componente (allineamento 0 sinistra, 1 centro, 2 destra;
 * espansione); qui e' anche il solo punto che le applica (adattaComponenti): quando il contenitore
 * e' disposto piu' largo di come e' stato costruito, il componente che si espande si allarga della
 * differenza, quello allineato a destra si sposta della differenza, quello al centro della meta'.
 */
public class PannelloEsitoCalcolo extends JPanel {

	// proprieta' client che portano le indicazioni di layout
	public static final String ALLINEAMENTO = "allineamentoOrizzontaleComponente";
	public static final String ESPANSIONE = "espansioneOrizzontale";

	// larghezza del contenitore all'aggiunta del primo componente
	private static final String LARGHEZZA_COSTRUZIONE = "larghezzaCostruzione";

	// limiti dati dall'ultimo adattamento e lo scarto {x, larghezza} applicato
	private static final String LIMITI_ADATTATI = "limitiAdattati";
	private static final String SCARTO_ADATTATO = "scartoAdattato";

	public void setAllineamentoOrizzontaleComponente(int allineamento) {
		putClientProperty(ALLINEAMENTO, Integer.valueOf(allineamento));
	}

	public void setEspansioneOrizzontale(boolean espansione) {
		putClientProperty(ESPANSIONE, Boolean.valueOf(espansione));
	}

	protected void addImpl(Component componente, Object vincoli, int indice) {
		// The width is recorded before the add. While the panel still has width 0 nothing is
		// stored, and a later add tries again.
		registraLarghezzaCostruzione(this);
		super.addImpl(componente, vincoli, indice);
	}

	public void doLayout() {
		super.doLayout();
		adattaComponenti(this);
	}

	static void registraLarghezzaCostruzione(JComponent contenitore) {
		if (contenitore.getClientProperty(LARGHEZZA_COSTRUZIONE) == null && contenitore.getWidth() > 0) {
			contenitore.putClientProperty(LARGHEZZA_COSTRUZIONE, Integer.valueOf(contenitore.getWidth()));
		}
	}

	static void adattaComponenti(JComponent contenitore) {
		Integer larghezzaCostruzione = (Integer) contenitore.getClientProperty(LARGHEZZA_COSTRUZIONE);
		// If no width was recorded, nothing was added while the panel had a width, and the
		// children keep the positions the layout gave them.
		if (larghezzaCostruzione == null) {
			return;
		}
		// A panel narrower than at construction gives 0, so components never shrink or move left.
		// For example, a panel built at 800 and laid out at 1000 gives a difference of 200.
		int differenza = Math.max(0, contenitore.getWidth() - larghezzaCostruzione.intValue());
		Component[] componenti = contenitore.getComponents();
		for (int i = 0; i < componenti.length; i++) {
			if (!(componenti[i] instanceof JComponent)) {
				continue;
			}
			JComponent c = (JComponent) componenti[i];
			Integer allineamento = (Integer) c.getClientProperty(ALLINEAMENTO);
			boolean espansione = Boolean.TRUE.equals(c.getClientProperty(ESPANSIONE));
			if (allineamento == null && !espansione) {
				continue;
			}
			// limiti di costruzione: quelli attuali, tolto lo scarto dato se nessuno li ha cambiati
			Rectangle limiti = c.getBounds();
			int[] scarto = (int[]) c.getClientProperty(SCARTO_ADATTATO);
			// If the bounds still equal those set last time, the previous shift is undone, so
			// shifts do not pile up over repeated layouts. If something else moved the component,
			// its current bounds become the new base.
			if (scarto != null && limiti.equals(c.getClientProperty(LIMITI_ADATTATI))) {
				limiti.x -= scarto[0];
				limiti.width -= scarto[1];
			}
			int spostamento = 0;
			// A component with both hints only expands. allineamento is unboxed only when
			// espansione is false, and the check above guarantees it is not null then. With a
			// difference of 200, alignment 2 moves x by 200, alignment 1 by 100, and 0 leaves it.
			if (!espansione && allineamento.intValue() == 2) {
				spostamento = differenza;
			} else if (!espansione && allineamento.intValue() == 1) {
				spostamento = differenza / 2;
			}
			int allargamento = espansione ? differenza : 0;
			c.setBounds(limiti.x + spostamento, limiti.y, limiti.width + allargamento, limiti.height);
			// Storing the applied shift and the resulting bounds lets the next call recognise this
			// adjustment and undo it.
			c.putClientProperty(SCARTO_ADATTATO, new int[]{spostamento, allargamento});
			c.putClientProperty(LIMITI_ADATTATI, c.getBounds());
		}
	}
}
