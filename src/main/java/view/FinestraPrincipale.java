/*
 * Builds the main window: a single-selection list of positions read from the guide file, a Calcola
 * button that passes the selected archive name to MainCtrl, a tabbed area and a status bar. The
 * list and archivi are filled by the same loop, so a list index is also an index into archivi.
 * Outcome panels replace any tab with the same title. The status bar can go back one step to its
 * previous text and colour.
 */
package view;

import calcolo.FileEccezioni;

import common.IConst;

import controller.MainCtrl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;

/**
 * Finestra principale: le posizioni del file guida, una per riga, l'azione
 * &quot;Calcola&quot; sulla posizione selezionata, l'area a schede dove si
 * mostra l'esito del calcolo e la barra di stato.
 */
public class FinestraPrincipale extends JFrame
{
	private MainCtrl owner = null;
	// Primo elemento (nome del file di archivio) delle righe del file guida
	private Vector archivi = new Vector();
	private JList listaPosizioni = null;
	private JTabbedPane schede = new JTabbedPane();
	private JLabel barraStato = new JLabel(" ");
	// Testo e colore della barra di stato prima dell'ultimo aggiornamento
	private String testoPrecedente = " ";
	private Color colorePrecedente = null;

	public FinestraPrincipale(MainCtrl mc)
	{
		super("Parametri");
		owner = mc;
		// leggiFileGuida fills archivi as a side effect, in the same order as the display strings
		// it returns.
		listaPosizioni = new JList(leggiFileGuida());
		listaPosizioni.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JButton calcola = new JButton("Calcola");
		calcola.setName("Calcola");
		calcola.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				int indice = listaPosizioni.getSelectedIndex();
				// With nothing selected, getSelectedIndex returns -1 and the click does nothing.
				if (indice >= 0)
					owner.calcola((String)archivi.elementAt(indice));
			}
		});
		JPanel posizioni = new JPanel(new BorderLayout());
		posizioni.setBorder(BorderFactory.createTitledBorder("Posizioni"));
		posizioni.add(new JScrollPane(listaPosizioni), BorderLayout.CENTER);
		posizioni.add(calcola, BorderLayout.SOUTH);
		// In the WEST region BorderLayout uses only the preferred width of 300; the height of 0 is
		// stretched to the frame.
		posizioni.setPreferredSize(new Dimension(300, 0));
		// Seeds the saved colour with the label's own, so a restoreStatusBar call before any
		// update leaves the colour unchanged.
		colorePrecedente = barraStato.getForeground();
		getContentPane().add(posizioni, BorderLayout.WEST);
		getContentPane().add(schede, BorderLayout.CENTER);
		getContentPane().add(barraStato, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(1140, 820);
	}

	/*
	* Legge le righe del file guida: mostra il nome del file di archivio
	* e la denominazione (elementi 1 e 4).
	*/
	private Vector leggiFileGuida()
	{
		Vector righe = new Vector();
		try
		{
			BufferedReader br = new BufferedReader(new FileReader(IConst.PATH_INIZIALE + IConst.FILE_STUDI));
			for (String riga = br.readLine(); riga != null; riga = br.readLine())
			{
				String[] elementi = riga.split("\\*");
				// Lines with fewer than four parts are skipped in both vectors, which keeps their
				// indexes aligned; for example, "A*1*CF*Name" shows as "A - Name" and stores "A".
				if (elementi.length > 3)
				{
					archivi.addElement(elementi[0]);
					righe.addElement(elementi[0] + " - " + elementi[3]);
				}
			}
			br.close();
		}
		catch (IOException ioe)
		{
			// A missing or unreadable file is only logged. The list then holds whatever lines were
			// read so far, possibly none, and the window still opens.
			FileEccezioni.scriviLog("FinestraPrincipale: file guida non leggibile: " + ioe);
		}
		return righe;
	}

	/**
	* Mostra il pannello in una scheda con il titolo, al posto di quella con lo stesso titolo.
	*/
	public void aggiungiScheda(String titolo, Component pannello)
	{
		// Removing the tab with the same title first means repeated calls with one title keep a
		// single tab, now placed last and selected.
		int indice = schede.indexOfTab(titolo);
		if (indice >= 0)
			schede.removeTabAt(indice);
		// Copies the panel's current size into its preferred size, which the scroll pane's
		// viewport uses to size the view.
		pannello.setPreferredSize(pannello.getSize());
		schede.addTab(titolo, new JScrollPane(pannello));
		schede.setSelectedIndex(schede.getTabCount() - 1);
	}

	/**
	* Mostra il testo nella barra di stato con il colore indicato.
	*/
	public void updateStatusBar(Color colore, String testo)
	{
		// Only one level is kept: a second update overwrites these, so restoreStatusBar goes back
		// to the text before the latest update only.
		testoPrecedente = barraStato.getText();
		colorePrecedente = barraStato.getForeground();
		barraStato.setForeground(colore);
		barraStato.setText(testo);
	}

	/**
	* Rimette nella barra di stato il testo che aveva prima dell'ultimo aggiornamento.
	*/
	public void restoreStatusBar()
	{
		barraStato.setForeground(colorePrecedente);
		barraStato.setText(testoPrecedente);
	}
}
