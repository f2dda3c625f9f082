package view;

import javax.swing.JPanel;

/**
 * Pannello di navigazione di un pannello a schede.
 */
public class PannelloNavigatore extends JPanel {
}
