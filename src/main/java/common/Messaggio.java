/*
 * Shows messages to the user as Swing dialogs chosen by a one-letter type, or prints them to
 * standard error when there is no display.
 */
package common;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Messaggi all'utente. Il tipo: W avviso, E errore, I informazione, C conferma. Senza schermo
 * (JVM headless) il messaggio va sull'errore standard.
 */
public class Messaggio {

	public void lanciaMessaggio(Component padre, String testo, String tipo) {
		if (GraphicsEnvironment.isHeadless()) {
			System.err.println(tipo + ": " + testo);
			return;
		}
		if (tipo.equals("W")) {
			JOptionPane.showMessageDialog(padre, testo, "Attenzione", JOptionPane.WARNING_MESSAGE);
		} else if (tipo.equals("E")) {
			JOptionPane.showMessageDialog(padre, testo, "Errore", JOptionPane.ERROR_MESSAGE);
		} else if (tipo.equals("C")) {
			// C changes only the title and icon; showMessageDialog has a single OK button, so no
			// answer is returned.
			JOptionPane.showMessageDialog(padre, testo, "Conferma", JOptionPane.QUESTION_MESSAGE);
		} else {
			// Any type other than W, E or C, including I, gets the information dialog.
			JOptionPane.showMessageDialog(padre, testo, "Informazione", JOptionPane.INFORMATION_MESSAGE);
		}
	}

	// il tipo all'indice 0, poi le righe del messaggio
	public void lanciaMessaggio(Component padre, Vector messaggio) {
		StringBuffer testo = new StringBuffer();
		// Starts at 1 because element 0 is the type; lines are joined with newlines, and a Vector
		// holding only the type gives an empty text.
		for (int i = 1; i < messaggio.size(); i++) {
			testo.append(i > 1 ? "\n" : "").append(messaggio.elementAt(i));
		}
		lanciaMessaggio(padre, testo.toString(), (String) messaggio.elementAt(0));
	}
}
