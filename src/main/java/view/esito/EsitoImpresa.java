/*
 * Builds the read-only result panel of a revenue calculation: a title bar, a block of cost and
 * asset figures, a frame with declared versus estimated revenue and VAT figures, and a banner
 * reading CONGRUO or NON CONGRUO. Each label, checkbox and sub-panel is created lazily by its own
 * getter and placed by absolute bounds on a null layout. The main constructor stores a table of
 * GericoModel values keyed by field name. initialize then lays out the components, visualizzaDati
 * fills the labels from the table, and verificaCasiEsclusioneCampi restyles the banner and hides
 * or shrinks parts according to Congruita and P02701. A missing key or a non-numeric parsed field
 * shows an error dialog and raises FileEccezioni out of the constructor.
 */
package view.esito;

import beansModel.GericoModel;

import beansView.GericoCheckBox;

import calcolo.FileEccezioni;

import common.IConst;
import common.Messaggio;
import common.MetodiUtili;

import java.awt.Color;
import java.awt.Font;
import java.awt.LayoutManager;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import view.GericoLabel;
import view.PannelloEsitoCalcolo;
import view.PannelloNavigatore;
import view.PannelloPerTabbed;

/**
 * A PannelloPerTabbed with a null layout, so every child gets fixed bounds. Each child lives in an
 * ivj field that its getter creates on first use, so calling a getter twice returns the same
 * component.
 */
public class EsitoImpresa extends PannelloPerTabbed {
	
	/**
	 * X position of the VAT captions inside the revenue frame. The revenue values end at 245 + 109
	 * = 354, so captions at 390 start a second column to their right in the 764-wide frame.
	 */
	private static final int OFFSET_X_DICITURE_ALIQUOTE = 390;
	/**
	 * X position of the VAT values, 140 pixels right of their captions. The rate label is 44 wide
	 * (530 to 574) and the VAT amount is 109 wide (530 to 639).
	 */
	private static final int OFFSET_X_VALORI_ALIQUOTE = 530;
	/**
	 * Added to OFFSET_X_VALORI_ALIQUOTE to place the percent sign at 530 + 48 = 578, four pixels
	 * past the right edge of the 44-pixel rate value at 574.
	 */
	private static final int OFFSET_X_SIMBOLO_PERCENTO = 48;
	private GericoLabel ivjlblTitolo = null;
	private GericoLabel ivjlblLineaTitolo = null;
	private GericoCheckBox ivjchkNuoveIniziativeProduttive = null;
	private PannelloEsitoCalcolo ivjframeDati = null;
	private GericoLabel ivjLabelCostoVenduto = null;
	private GericoLabel ivjLabelNuoveIniziativeProduttive = null;
	private GericoLabel ivjLabelQuoteAmmortamento = null;
	private GericoLabel ivjLabelQuoteSpettantiCollaboratoriFamiliari = null;
	private GericoLabel ivjlblAcquistiServizi = null;
	private GericoLabel ivjlblCostoVenduto = null;
	private GericoLabel ivjlblEtichettaPartecipazioneUtili = null;
	private GericoLabel ivjlblEtichettaQuoteSoci = null;
	private GericoLabel ivjlblEtichettaSpeseAcquistiServizi = null;
	private GericoLabel ivjlblEtichettaSpesePersonale = null;
	private GericoLabel ivjlblEtichettaValoreBeniStrumentali = null;
	private GericoLabel ivjlblPartecipazioneUtili2 = null;
	private GericoLabel ivjlblQuoteAmmortamento = null;
	private GericoLabel ivjlblQuoteImputateSoci = null;
	private GericoLabel ivjlblQuoteSpettantiCollaboratori = null;
	private GericoLabel ivjlblSpesePersonale = null;
	private GericoLabel ivjlblValoreBeniStrumentali2 = null;
	/**
	 * Table from field key to GericoModel, handed in by the main constructor. It stays null under
	 * the other constructors, which makes initialize stop after the layout step. Every data read
	 * in this class goes through it, mostly via prelevaValoreCampo.
	 */
	private Hashtable htModelParametri = null;
	private boolean euro = false;
	/**
	 * Chooses the text of the diagnostic line under the VAT figures in visualizzaDati: true writes
	 * the 22% note, false empties the line.
	 */
	private boolean visualizzaWarningIva = false;
	private GericoLabel ivjLabelAliquotaIva = null;
	private GericoLabel ivjLabelIvaDovuta = null;
	private GericoLabel ivjlblAliquotaIvaMedia = null;
	private GericoLabel ivjlblEtichettaMaggiorRicavoStimato1 = null;
	private GericoLabel ivjlblEtichettaMaggiorRicavoStimato2 = null;
	private GericoLabel ivjlblEtichettaPercento = null;
	private GericoLabel ivjlblEtichettaRicavoDichiarato = null;
	private GericoLabel ivjlblEtichettaRicavoPuntuale1 = null;
	private GericoLabel ivjlblIvaDovuta = null;
	private GericoLabel ivjlblMaggiorRicavo = null;
	private GericoLabel ivjlblRicavoDichiarato = null;
	private GericoLabel ivjlblRicavoFinalePuntuale = null;
	private GericoLabel ivjlblFlagCongruita = null;
	/**
	 * frameAliquote is built only on the first call to its getter, which in this class happens
	 * inside verificaCasiEsclusioneCampi. initialize does not add it to this panel.
	 */
	private PannelloEsitoCalcolo ivjframeAliquote = null;
	/**
	 * One field backs both getframeRicavi and getframeRicaviAliquote. Whichever getter runs first
	 * decides the frame's width and children, and the other getter then returns that same
	 * instance.
	 */
	private PannelloEsitoCalcolo ivjframeRicavi = null;
	private GericoLabel ivjlblEtichettaRicavoPuntuale2 = null;
	private GericoLabel ivjlblEtichettaHelpRicavo = null;
	private GericoLabel ivjlblDiagnosticoWarningAliquota = null;
	private PannelloNavigatore pannelloNavigatore = null;

/**
 * Builds the layout with no field table, so initialize returns before any data is read and the
 * labels keep their empty or default texts. main uses this form.
 */
public EsitoImpresa() throws FileEccezioni{
	super();
	initialize();
}
/**
 * This constructor, and the ones taking only a buffering flag, skip initialize. No child
 * components are added, and the lazy fields stay null until a getter is called.
 */
public EsitoImpresa(LayoutManager layout) {
	super(layout);
}
public EsitoImpresa(LayoutManager layout, boolean isDoubleBuffered) {
	super(layout, isDoubleBuffered);
}
/**
 * Main entry point. par_Campi supplies every value shown, and par_bVisualizzaWarning picks the VAT
 * diagnostic line. Both fields must be assigned before initialize, which reads them to decide
 * whether to fill and restyle the panel.
 */
public EsitoImpresa(Hashtable par_Campi, boolean par_bEuro, boolean par_bVisualizzaWarning) throws FileEccezioni{
	super();
	htModelParametri = par_Campi;
	euro = par_bEuro;
	visualizzaWarningIva = par_bVisualizzaWarning;
	try{
		initialize();
	}
	catch(FileEccezioni fe){
		// A FileEccezioni from the data steps aborts construction, so the caller gets an exception
		// instead of a partly filled panel. The method that raised it has already shown the error
		// dialog.
		throw fe;
	}

}
/**
 * Skips initialize, like the LayoutManager constructors.
 */
public EsitoImpresa(boolean isDoubleBuffered) {
	super(isDoubleBuffered);
}
/**
 * Read-only display of the P03301 flag. It is disabled here and again in visualizzaDati, so the
 * user cannot toggle it. Its bounds end at 662 + 18 = 680, the same right edge as the 109-wide
 * value labels that start at 571.
 */
private GericoCheckBox getchkNuoveIniziativeProduttive() {
	if (ivjchkNuoveIniziativeProduttive == null) {
		try {
			ivjchkNuoveIniziativeProduttive = new GericoCheckBox();
			ivjchkNuoveIniziativeProduttive.setName("chkNuoveIniziativeProduttive");
			ivjchkNuoveIniziativeProduttive.setBackground(Color.white);
			ivjchkNuoveIniziativeProduttive.setBounds(662, 335, 18, 18);
			ivjchkNuoveIniziativeProduttive.setEnabled(false);
			ivjchkNuoveIniziativeProduttive.setAllineamentoOrizzontaleComponente(2);
			ivjchkNuoveIniziativeProduttive.setForeground(Color.white);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjchkNuoveIniziativeProduttive;
}
/**
 * Builds a narrower frame for only the VAT captions, values and diagnostic line. Adding those
 * labels here takes them out of any frame they were already in, because an AWT component has one
 * parent at a time.
 */
private PannelloEsitoCalcolo getframeAliquote() {
	if (ivjframeAliquote == null) {
		try {
			ivjframeAliquote = new PannelloEsitoCalcolo();
			ivjframeAliquote.setName("frameAliquote");
			ivjframeAliquote.setBorder(new EtchedBorder());
			ivjframeAliquote.setLayout(null);
			ivjframeAliquote.setEspansioneOrizzontale(false);
			ivjframeAliquote.setBackground(Color.white);
			ivjframeAliquote.setBounds(300, 450, 315, 155);
			ivjframeAliquote.setAllineamentoOrizzontaleComponente(0);
			// The getter calling itself does not recurse. The field was assigned just above, so
			// the null check fails and the same frame comes back.
			getframeAliquote().add(getLabelAliquotaIva(), getLabelAliquotaIva ().getName());
			getframeAliquote().add(getLabelIvaDovuta(), getLabelIvaDovuta ().getName());
			getframeAliquote().add(getlblAliquotaIvaMedia(), getlblAliquotaIvaMedia().getName());
			getframeAliquote().add(getlblEtichettaPercento(), getlblEtichettaPercento().getName());
			getframeAliquote().add(getlblIvaDovuta(), getlblIvaDovuta().getName());
			getframeAliquote().add(getlblDiagnosticoWarningAliquota(), getlblDiagnosticoWarningAliquota().getName());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjframeAliquote;
}
/**
 * Narrow 375-wide variant of the revenue frame. It shares ivjframeRicavi with
 * getframeRicaviAliquote, and initialize calls that getter first. After initialize has run, the
 * null check here fails and the already built 764-wide frame is returned with its current
 * children.
 */
private PannelloEsitoCalcolo getframeRicavi() {
	if (ivjframeRicavi == null) {
		try {
			ivjframeRicavi = new PannelloEsitoCalcolo();
			ivjframeRicavi.setName("frameRicavi");
			ivjframeRicavi.setOpaque(true);
			ivjframeRicavi.setBorder(new EtchedBorder());
			ivjframeRicavi.setLayout(null);
			ivjframeRicavi.setEspansioneOrizzontale(false);
			ivjframeRicavi.setBackground(Color.white);
			ivjframeRicavi.setBounds(10, 450, 375, 155);
			ivjframeRicavi.setAllineamentoOrizzontaleComponente(0);
			
			getframeRicavi().add(getlblEtichettaHelpRicavo(), getlblEtichettaHelpRicavo().getName());
			getframeRicavi().add(getlblEtichettaRicavoDichiarato(), getlblEtichettaRicavoDichiarato().getName());
			getframeRicavi().add(getlblEtichettaRicavoPuntuale1(), getlblEtichettaRicavoPuntuale1().getName());
			getframeRicavi().add(getlblEtichettaRicavoPuntuale2(), getlblEtichettaRicavoPuntuale2().getName());
			getframeRicavi().add(getlblEtichettaMaggiorRicavoStimato1(), getlblEtichettaMaggiorRicavoStimato1().getName());
			getframeRicavi().add(getlblEtichettaMaggiorRicavoStimato2(), getlblEtichettaMaggiorRicavoStimato2().getName());
			getframeRicavi().add(getlblRicavoDichiarato(), getlblRicavoDichiarato().getName());
			getframeRicavi().add(getlblRicavoFinalePuntuale(), getlblRicavoFinalePuntuale().getName());

			getframeRicavi().add(getlblMaggiorRicavo(), getlblMaggiorRicavo().getName());
			
			
			
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjframeRicavi;
}
/**
 * Wide variant used by initialize. Revenue rows sit on the left and the VAT block on the right at
 * OFFSET_X_DICITURE_ALIQUOTE, all inside one 764 by 155 frame at y 450. That is just under
 * frameDati, which ends at 70 + 370 = 440, leaving a 10-pixel gap.
 */
private PannelloEsitoCalcolo getframeRicaviAliquote() {
	if (ivjframeRicavi == null) {
		try {
			ivjframeRicavi = new PannelloEsitoCalcolo();
			ivjframeRicavi.setName("frameRicavi");
			ivjframeRicavi.setOpaque(true);
			ivjframeRicavi.setBorder(new EtchedBorder());
			ivjframeRicavi.setLayout(null);
			ivjframeRicavi.setEspansioneOrizzontale(true);
			ivjframeRicavi.setBackground(Color.white);
			ivjframeRicavi.setBounds(10, 450, 764, 155);
			ivjframeRicavi.setAllineamentoOrizzontaleComponente(0);
			
			getframeRicaviAliquote().add(getlblEtichettaHelpRicavo(), getlblEtichettaHelpRicavo().getName());
			getframeRicaviAliquote().add(getlblEtichettaRicavoDichiarato(), getlblEtichettaRicavoDichiarato().getName());
			getframeRicaviAliquote().add(getlblEtichettaRicavoPuntuale1(), getlblEtichettaRicavoPuntuale1().getName());
			getframeRicaviAliquote().add(getlblEtichettaRicavoPuntuale2(), getlblEtichettaRicavoPuntuale2().getName());
			getframeRicaviAliquote().add(getlblEtichettaMaggiorRicavoStimato1(), getlblEtichettaMaggiorRicavoStimato1().getName());
			getframeRicaviAliquote().add(getlblEtichettaMaggiorRicavoStimato2(), getlblEtichettaMaggiorRicavoStimato2().getName());
			getframeRicaviAliquote().add(getlblRicavoDichiarato(), getlblRicavoDichiarato().getName());
			getframeRicaviAliquote().add(getlblRicavoFinalePuntuale(), getlblRicavoFinalePuntuale().getName());
			getframeRicaviAliquote().add(getlblMaggiorRicavo(), getlblMaggiorRicavo().getName());
			// These VAT labels are the same instances that getframeAliquote adds to its own frame.
			// They stay in this frame only while getframeAliquote is never called, and
			// verificaCasiEsclusioneCampi decides whether it is.
			getframeRicaviAliquote().add(getLabelAliquotaIva(), getLabelAliquotaIva ().getName());
			getframeRicaviAliquote().add(getLabelIvaDovuta(), getLabelIvaDovuta ().getName());
			getframeRicaviAliquote().add(getlblDiagnosticoWarningAliquota(), getlblDiagnosticoWarningAliquota().getName());
			getframeRicaviAliquote().add(getlblAliquotaIvaMedia(), getlblAliquotaIvaMedia().getName());
			getframeRicaviAliquote().add(getlblEtichettaPercento(), getlblEtichettaPercento().getName());
			getframeRicaviAliquote().add(getlblIvaDovuta(), getlblIvaDovuta().getName());
			
			
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjframeRicavi;
}
/**
 * Title bar.
 */
private GericoLabel getlblTitolo() {
	// The green used here, (0,153,51), is the same green that colours the banner text for a
	// congruous result in verificaCasiEsclusioneCampi.
	if (ivjlblTitolo == null) {
		try {
			ivjlblTitolo = new GericoLabel();
			ivjlblTitolo.setName("lblTitolo");
			ivjlblTitolo.setOpaque(true);
			ivjlblTitolo.setText("ESITO DEL CALCOLO");
			ivjlblTitolo.setBackground(new Color(0,153,51));
			ivjlblTitolo.setEspansioneOrizzontale(true);
			ivjlblTitolo.setForeground(Color.white);
			ivjlblTitolo.setFont(new Font("Dialog", Font.BOLD, 16));
			ivjlblTitolo.setBounds(10, 10, 764, 20);
			ivjlblTitolo.setAllineamentoOrizzontaleComponente(1);
			ivjlblTitolo.setHorizontalAlignment(SwingConstants.CENTER);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjlblTitolo;
}
private GericoLabel getlblLineaTitolo() {
	// A three-pixel opaque green strip at y 32, just below the 20-pixel title that ends at y 30.
	// Its empty text makes it draw only as a rule.
	if (ivjlblLineaTitolo == null) {
		try {
			ivjlblLineaTitolo = new GericoLabel();
			ivjlblLineaTitolo.setName("lblLineaTitolo");
			ivjlblLineaTitolo.setOpaque(true);
			ivjlblLineaTitolo.setText("");
			ivjlblLineaTitolo.setEspansioneOrizzontale(true);
			ivjlblLineaTitolo.setBackground(new Color(0,153,51));
			ivjlblLineaTitolo.setForeground(Color.black);
			ivjlblLineaTitolo.setBounds(10, 32, 764, 3);
			ivjlblLineaTitolo.setAllineamentoOrizzontaleComponente(1);
			
			
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjlblLineaTitolo;
}
/**
 * Holds nine caption and value rows plus the checkbox. Rows are 40 pixels apart, with captions
 * from y 14 to 334 and values one pixel lower. The last row (334 + 20 = 354) therefore fits inside
 * the 370-pixel height.
 */
private PannelloEsitoCalcolo getframeDati() {
	if (ivjframeDati == null) {
		try {
			ivjframeDati = new PannelloEsitoCalcolo();
			ivjframeDati.setName("frameDati");
			ivjframeDati.setOpaque(true);
			ivjframeDati.setLayout(null);
			ivjframeDati.setEspansioneOrizzontale(true);
			ivjframeDati.setBackground(Color.white);
			ivjframeDati.setBounds(10, 70, 764, 370);
			ivjframeDati.setAllineamentoOrizzontaleComponente(1);
			
			// Caption and value labels are paired by row. The caption sits at x 18 with width 360,
			// and the value is right-aligned at x 571 with width 109.
			getframeDati().add(getLabelCostoVenduto(), getLabelCostoVenduto ().getName());
			getframeDati().add(getlblCostoVenduto(), getlblCostoVenduto().getName());
			getframeDati().add(getlblEtichettaSpesePersonale(), getlblEtichettaSpesePersonale().getName());
			getframeDati().add(getlblSpesePersonale(), getlblSpesePersonale().getName());
			getframeDati().add(getlblAcquistiServizi(), getlblAcquistiServizi().getName());
			getframeDati().add(getlblEtichettaSpeseAcquistiServizi(), getlblEtichettaSpeseAcquistiServizi().getName());
			getframeDati().add(getlblEtichettaValoreBeniStrumentali(), getlblEtichettaValoreBeniStrumentali().getName());
			getframeDati().add(getlblValoreBeniStrumentali2(), getlblValoreBeniStrumentali2().getName());
			getframeDati().add(getlblPartecipazioneUtili2(), getlblPartecipazioneUtili2().getName());
			getframeDati().add(getlblEtichettaPartecipazioneUtili(), getlblEtichettaPartecipazioneUtili().getName());
			getframeDati().add(getLabelQuoteAmmortamento(), getLabelQuoteAmmortamento ().getName());
			getframeDati().add(getlblQuoteAmmortamento(), getlblQuoteAmmortamento().getName());
			getframeDati().add(getlblQuoteSpettantiCollaboratori(), getlblQuoteSpettantiCollaboratori().getName());
			getframeDati().add(getLabelQuoteSpettantiCollaboratoriFamiliari(), getLabelQuoteSpettantiCollaboratoriFamiliari ().getName());
			getframeDati().add(getlblEtichettaQuoteSoci(), getlblEtichettaQuoteSoci().getName());
			getframeDati().add(getLabelNuoveIniziativeProduttive(), getLabelNuoveIniziativeProduttive ().getName());
			getframeDati().add(getlblQuoteImputateSoci(), getlblQuoteImputateSoci().getName());
			getframeDati().add(getchkNuoveIniziativeProduttive(), getchkNuoveIniziativeProduttive().getName());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjframeDati;
}
/**
 * Default caption. visualizzaDati rewrites it, clearing it when P02701 is not "0" and restoring
 * this same text when it is.
 */
private GericoLabel getLabelAliquotaIva() {
	if (ivjLabelAliquotaIva == null) {
		try {
			ivjLabelAliquotaIva = new GericoLabel();
			ivjLabelAliquotaIva.setName("LabelAliquotaIva");
			ivjLabelAliquotaIva.setText("Aliquota IVA media calcolata");
			ivjLabelAliquotaIva.setBounds(OFFSET_X_DICITURE_ALIQUOTE, 25, 210, 20);
			ivjLabelAliquotaIva.setForeground(Color.black);
			ivjLabelAliquotaIva.setAllineamentoOrizzontaleComponente(0);
			
			
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabelAliquotaIva;
}
/**
 * First caption row at y 14. Its value sits one pixel lower, at y 15, in getlblCostoVenduto.
 */
private GericoLabel getLabelCostoVenduto() {
	if (ivjLabelCostoVenduto == null) {
		try {
			ivjLabelCostoVenduto = new GericoLabel();
			ivjLabelCostoVenduto.setName("LabelCostoVenduto");
			ivjLabelCostoVenduto.setText("Costo del venduto e/o costo per la produzione di servizi");
			ivjLabelCostoVenduto.setBounds(18, 14, 360, 20);
			ivjLabelCostoVenduto.setForeground(Color.black);
			ivjLabelCostoVenduto.setAllineamentoOrizzontaleComponente(0);
			
			
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabelCostoVenduto;
}
private GericoLabel getLabelIvaDovuta() {
	if (ivjLabelIvaDovuta == null) {
		try {
			ivjLabelIvaDovuta = new GericoLabel();
			ivjLabelIvaDovuta.setName("LabelIvaDovuta");
			ivjLabelIvaDovuta.setText("IVA dovuta");
			ivjLabelIvaDovuta.setBounds(OFFSET_X_DICITURE_ALIQUOTE, 65, 184, 20);
			ivjLabelIvaDovuta.setForeground(Color.black);
			ivjLabelIvaDovuta.setAllineamentoOrizzontaleComponente(0);
			
			
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabelIvaDovuta;
}
private GericoLabel getLabelNuoveIniziativeProduttive() {
	if (ivjLabelNuoveIniziativeProduttive == null) {
		try {
			ivjLabelNuoveIniziativeProduttive = new GericoLabel();
			ivjLabelNuoveIniziativeProduttive.setName("LabelNuoveIniziativeProduttive");
			ivjLabelNuoveIniziativeProduttive.setText("Nuove iniziative produttive");
			ivjLabelNuoveIniziativeProduttive.setBounds(18, 334, 360, 20);
			ivjLabelNuoveIniziativeProduttive.setForeground(Color.black);
			ivjLabelNuoveIniziativeProduttive.setAllineamentoOrizzontaleComponente(0);
			
			
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabelNuoveIniziativeProduttive;
}
private GericoLabel getLabelQuoteAmmortamento() {
	if (ivjLabelQuoteAmmortamento == null) {
		try {
			ivjLabelQuoteAmmortamento = new GericoLabel();
			ivjLabelQuoteAmmortamento.setName("LabelQuoteAmmortamento");
			ivjLabelQuoteAmmortamento.setText("Quote di ammortamento");
			ivjLabelQuoteAmmortamento.setBounds(18, 214, 360, 20);
			ivjLabelQuoteAmmortamento.setForeground(Color.black);
			ivjLabelQuoteAmmortamento.setAllineamentoOrizzontaleComponente(0);
			
			
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabelQuoteAmmortamento;
}
private GericoLabel getLabelQuoteSpettantiCollaboratoriFamiliari() {
	if (ivjLabelQuoteSpettantiCollaboratoriFamiliari == null) {
		try {
			ivjLabelQuoteSpettantiCollaboratoriFamiliari = new GericoLabel();
			ivjLabelQuoteSpettantiCollaboratoriFamiliari.setName("LabelQuoteSpettantiCollaboratoriFamiliari");
			ivjLabelQuoteSpettantiCollaboratoriFamiliari.setText("Quote spettanti ai collaboratori familiari");
			ivjLabelQuoteSpettantiCollaboratoriFamiliari.setBounds(18, 254, 360, 20);
			ivjLabelQuoteSpettantiCollaboratoriFamiliari.setForeground(Color.black);
			ivjLabelQuoteSpettantiCollaboratoriFamiliari.setAllineamentoOrizzontaleComponente(0);
			
			
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabelQuoteSpettantiCollaboratoriFamiliari;
}
/**
 * Value labels start empty and opaque white. visualizzaDati fills each one from the field table
 * with a ",00" suffix.
 */
private GericoLabel getlblAcquistiServizi() {
	if (ivjlblAcquistiServizi == null) {
		try {
			ivjlblAcquistiServizi = new GericoLabel();
			ivjlblAcquistiServizi.setName("lblAcquistiServizi");
			ivjlblAcquistiServizi.setOpaque(true);
			ivjlblAcquistiServizi.setBorder(null);
			ivjlblAcquistiServizi.setText("");
			ivjlblAcquistiServizi.setBackground(Color.white);
			ivjlblAcquistiServizi.setForeground(Color.black);
			ivjlblAcquistiServizi.setBounds(571, 95, 109, 19);
			ivjlblAcquistiServizi.setAllineamentoOrizzontaleComponente(2);
			
			ivjlblAcquistiServizi.setHorizontalAlignment(SwingConstants.RIGHT);
			
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjlblAcquistiServizi;
}
/**
 * Narrow 44-pixel value for the average VAT rate. visualizzaDati sets its text from
 * MetodiUtili.prelevaValoreAliquotaIva, and the percent label sits just past its right edge.
 */
private GericoLabel getlblAliquotaIvaMedia() {
	if (ivjlblAliquotaIvaMedia == null) {
		try {
			ivjlblAliquotaIvaMedia = new GericoLabel();
			ivjlblAliquotaIvaMedia.setName("lblAliquotaIvaMedia");
			ivjlblAliquotaIvaMedia.setOpaque(true);
			ivjlblAliquotaIvaMedia.setBorder(null);
			ivjlblAliquotaIvaMedia.setText("");
			ivjlblAliquotaIvaMedia.setBackground(Color.white);
			ivjlblAliquotaIvaMedia.setForeground(Color.black);
			ivjlblAliquotaIvaMedia.setBounds(OFFSET_X_VALORI_ALIQUOTE, 26, 44, 19);
			ivjlblAliquotaIvaMedia.setAllineamentoOrizzontaleComponente(2);

			ivjlblAliquotaIvaMedia.setHorizontalAlignment(SwingConstants.RIGHT);

		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjlblAliquotaIvaMedia;
}
private GericoLabel getlblCostoVenduto() {
	if (ivjlblCostoVenduto == null) {
		try {
			ivjlblCostoVenduto = new GericoLabel();
			ivjlblCostoVenduto.setName("lblCostoVenduto");
			ivjlblCostoVenduto.setOpaque(true);
			ivjlblCostoVenduto.setBorder(null);
			ivjlblCostoVenduto.setText("");
			ivjlblCostoVenduto.setBackground(Color.white);
			ivjlblCostoVenduto.setForeground(Color.black);
			ivjlblCostoVenduto.setBounds(571, 15, 109, 19);
			ivjlblCostoVenduto.setAllineamentoOrizzontaleComponente(2);
			
			ivjlblCostoVenduto.setHorizontalAlignment(SwingConstants.RIGHT);
			
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjlblCostoVenduto;
}

private GericoLabel getlblDiagnosticoWarningAliquota() {
	if (ivjlblDiagnosticoWarningAliquota == null) {
		try {
			ivjlblDiagnosticoWarningAliquota = new GericoLabel();
			ivjlblDiagnosticoWarningAliquota.setName("lblDiagnosticoWarningAliquota");
			ivjlblDiagnosticoWarningAliquota.setText("");
			ivjlblDiagnosticoWarningAliquota.setBounds(OFFSET_X_DICITURE_ALIQUOTE, 105, 310, 20);
			ivjlblDiagnosticoWarningAliquota.setForeground(Color.black);
			ivjlblDiagnosticoWarningAliquota.setAllineamentoOrizzontaleComponente(0);
			
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjlblDiagnosticoWarningAliquota;
}

/**
 * Small bold caption on the top row of the revenue frame, describing the sum behind the declared
 * revenue figure. The text is static, and visualizzaDati does not change it.
 */
private GericoLabel getlblEtichettaHelpRicavo() {
	if (ivjlblEtichettaHelpRicavo == null) {
		try {
			ivjlblEtichettaHelpRicavo = new GericoLabel();
			ivjlblEtichettaHelpRicavo.setName("lblEtichettaHelpRicavo");
			ivjlblEtichettaHelpRicavo.setFont(new Font("dialog", Font.BOLD, 10));
			ivjlblEtichettaHelpRicavo.setText("P23 (ricavi) + P24 (altri prov.) - P24 (di cui) + P07 - P08 - P03 + P04");
			ivjlblEtichettaHelpRicavo.setBounds(18, 5, 345, 20);
			ivjlblEtichettaHelpRicavo.setForeground(Color.black);
			ivjlblEtichettaHelpRicavo.setAllineamentoOrizzontaleComponente(0);
			
			
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjlblEtichettaHelpRicavo;
}
/**
 * First half of a two-line caption. The second half sits 20 pixels lower, level with
 * lblMaggiorRicavo at y 126.
 */
private GericoLabel getlblEtichettaMaggiorRicavoStimato1() {
	if (ivjlblEtichettaMaggiorRicavoStimato1 == null) {
		try {
			ivjlblEtichettaMaggiorRicavoStimato1 = new GericoLabel();
			ivjlblEtichettaMaggiorRicavoStimato1.setName("lblEtichettaMaggiorRicavoStimato1");
			ivjlblEtichettaMaggiorRicavoStimato1.setText("Maggior ricavo stimato");
			ivjlblEtichettaMaggiorRicavoStimato1.setBounds(18, 105, 350, 20);
			ivjlblEtichettaMaggiorRicavoStimato1.setForeground(Color.black);
			ivjlblEtichettaMaggiorRicavoStimato1.setAllineamentoOrizzontaleComponente(0);
			
			
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjlblEtichettaMaggiorRicavoStimato1;
}
private GericoLabel getlblEtichettaMaggiorRicavoStimato2() {
	if (ivjlblEtichettaMaggiorRicavoStimato2 == null) {
		try {
			ivjlblEtichettaMaggiorRicavoStimato2 = new GericoLabel();
			ivjlblEtichettaMaggiorRicavoStimato2.setName("lblEtichettaMaggiorRicavoStimato2");
			ivjlblEtichettaMaggiorRicavoStimato2.setText("al netto del fattore di adeguamento");
			ivjlblEtichettaMaggiorRicavoStimato2.setBounds(18, 125, 350, 20);
			ivjlblEtichettaMaggiorRicavoStimato2.setForeground(Color.black);
			ivjlblEtichettaMaggiorRicavoStimato2.setAllineamentoOrizzontaleComponente(0);
			
			
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjlblEtichettaMaggiorRicavoStimato2;
}
private GericoLabel getlblEtichettaPartecipazioneUtili() {
	if (ivjlblEtichettaPartecipazioneUtili == null) {
		try {
			ivjlblEtichettaPartecipazioneUtili = new GericoLabel();
			ivjlblEtichettaPartecipazioneUtili.setName("lblEtichettaPartecipazioneUtili");
			ivjlblEtichettaPartecipazioneUtili.setText("Partecipazione agli utili");
			ivjlblEtichettaPartecipazioneUtili.setBounds(18, 174, 360, 20);
			ivjlblEtichettaPartecipazioneUtili.setForeground(Color.black);
			ivjlblEtichettaPartecipazioneUtili.setAllineamentoOrizzontaleComponente(0);
			
			
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjlblEtichettaPartecipazioneUtili;
}
/**
 * Percent sign after the rate value. It starts as "%" and is blanked or restored together with the
 * other VAT labels according to P02701.
 */
private GericoLabel getlblEtichettaPercento() {
	if (ivjlblEtichettaPercento == null) {
		try {
			ivjlblEtichettaPercento = new GericoLabel();
			ivjlblEtichettaPercento.setName("lblEtichettaPercento");
			ivjlblEtichettaPercento.setText("%");
			ivjlblEtichettaPercento.setForeground(Color.black);
			ivjlblEtichettaPercento.setFont(new Font("dialog", Font.BOLD, 14));
			ivjlblEtichettaPercento.setBounds(OFFSET_X_VALORI_ALIQUOTE + OFFSET_X_SIMBOLO_PERCENTO, 25, 14, 20);
			ivjlblEtichettaPercento.setAllineamentoOrizzontaleComponente(0);

			ivjlblEtichettaPercento.setHorizontalAlignment(SwingConstants.CENTER);

		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjlblEtichettaPercento;
}
private GericoLabel getlblEtichettaQuoteSoci() {
	if (ivjlblEtichettaQuoteSoci == null) {
		try {
			ivjlblEtichettaQuoteSoci = new GericoLabel();
			ivjlblEtichettaQuoteSoci.setName("lblEtichettaQuoteSoci");
			ivjlblEtichettaQuoteSoci.setText("Quote spettanti ai soci con occupazione prevalente");
			ivjlblEtichettaQuoteSoci.setBounds(18, 294, 360, 20);
			ivjlblEtichettaQuoteSoci.setForeground(Color.black);
			ivjlblEtichettaQuoteSoci.setAllineamentoOrizzontaleComponente(0);
			
			
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjlblEtichettaQuoteSoci;
}
private GericoLabel getlblEtichettaRicavoDichiarato() {
	if (ivjlblEtichettaRicavoDichiarato == null) {
		try {
			ivjlblEtichettaRicavoDichiarato = new GericoLabel();
			ivjlblEtichettaRicavoDichiarato.setName("lblEtichettaRicavoDichiarato");
			ivjlblEtichettaRicavoDichiarato.setText("Ricavi dichiarati parametrati su base annua");
			ivjlblEtichettaRicavoDichiarato.setBounds(18, 25, 350, 20);
			ivjlblEtichettaRicavoDichiarato.setForeground(Color.black);
			ivjlblEtichettaRicavoDichiarato.setAllineamentoOrizzontaleComponente(0);
			
			
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjlblEtichettaRicavoDichiarato;
}
/**
 * First line of a two-line caption for the parameter-based revenue. Its value label sits at y 76,
 * beside the second line.
 */
private GericoLabel getlblEtichettaRicavoPuntuale1() {
	if (ivjlblEtichettaRicavoPuntuale1 == null) {
		try {
			ivjlblEtichettaRicavoPuntuale1 = new GericoLabel();
			ivjlblEtichettaRicavoPuntuale1.setName("lblEtichettaRicavoPuntuale1");
			ivjlblEtichettaRicavoPuntuale1.setText("Ricavo derivante");
			ivjlblEtichettaRicavoPuntuale1.setBounds(18, 55, 189, 20);
			ivjlblEtichettaRicavoPuntuale1.setForeground(Color.black);
			ivjlblEtichettaRicavoPuntuale1.setAllineamentoOrizzontaleComponente(0);
			
			
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjlblEtichettaRicavoPuntuale1;
}
private GericoLabel getlblEtichettaRicavoPuntuale2() {
	if (ivjlblEtichettaRicavoPuntuale2 == null) {
		try {
			ivjlblEtichettaRicavoPuntuale2 = new GericoLabel();
			ivjlblEtichettaRicavoPuntuale2.setName("lblEtichettaRicavoPuntuale2");
			ivjlblEtichettaRicavoPuntuale2.setText("dall'applicazione dei parametri");
			ivjlblEtichettaRicavoPuntuale2.setBounds(18, 75, 197, 20);
			ivjlblEtichettaRicavoPuntuale2.setForeground(Color.black);
			ivjlblEtichettaRicavoPuntuale2.setAllineamentoOrizzontaleComponente(0);
			
			
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjlblEtichettaRicavoPuntuale2;
}
private GericoLabel getlblEtichettaSpeseAcquistiServizi() {
	if (ivjlblEtichettaSpeseAcquistiServizi == null) {
		try {
			ivjlblEtichettaSpeseAcquistiServizi = new GericoLabel();
			ivjlblEtichettaSpeseAcquistiServizi.setName("lblEtichettaSpeseAcquistiServizi");
			ivjlblEtichettaSpeseAcquistiServizi.setText("Spese per acquisti di servizi");
			ivjlblEtichettaSpeseAcquistiServizi.setBounds(18, 94, 360, 20);
			ivjlblEtichettaSpeseAcquistiServizi.setForeground(Color.black);
			ivjlblEtichettaSpeseAcquistiServizi.setAllineamentoOrizzontaleComponente(0);
			
			
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjlblEtichettaSpeseAcquistiServizi;
}
private GericoLabel getlblEtichettaSpesePersonale() {
	if (ivjlblEtichettaSpesePersonale == null) {
		try {
			ivjlblEtichettaSpesePersonale = new GericoLabel();
			ivjlblEtichettaSpesePersonale.setName("lblEtichettaSpesePersonale");
			ivjlblEtichettaSpesePersonale.setText("Spese per il personale");
			ivjlblEtichettaSpesePersonale.setBounds(18, 54, 360, 20);
			ivjlblEtichettaSpesePersonale.setForeground(Color.black);
			ivjlblEtichettaSpesePersonale.setAllineamentoOrizzontaleComponente(0);
			
			
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjlblEtichettaSpesePersonale;
}
private GericoLabel getlblEtichettaValoreBeniStrumentali() {
	if (ivjlblEtichettaValoreBeniStrumentali == null) {
		try {
			ivjlblEtichettaValoreBeniStrumentali = new GericoLabel();
			ivjlblEtichettaValoreBeniStrumentali.setName("lblEtichettaValoreBeniStrumentali");
			ivjlblEtichettaValoreBeniStrumentali.setText("Valore dei beni strumentali");
			ivjlblEtichettaValoreBeniStrumentali.setBounds(18, 134, 360, 20);
			ivjlblEtichettaValoreBeniStrumentali.setForeground(Color.black);
			ivjlblEtichettaValoreBeniStrumentali.setAllineamentoOrizzontaleComponente(0);
			
			
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjlblEtichettaValoreBeniStrumentali;
}
/**
 * Result banner at the bottom of the panel. The text, colour, icon and bounds set here are
 * defaults. verificaCasiEsclusioneCampi replaces the text, colour and icon according to Congruita
 * and, in some branches, moves or resizes the banner.
 */
private GericoLabel getlblFlagCongruita() {
	if (ivjlblFlagCongruita == null) {
		try {
			ivjlblFlagCongruita = new GericoLabel();
			ivjlblFlagCongruita.setName("lblFlagCongruita");
			ivjlblFlagCongruita.setEspansioneOrizzontale(true);
			ivjlblFlagCongruita.setHorizontalTextPosition(SwingConstants.RIGHT);
			ivjlblFlagCongruita.setBounds(10, 615, 764, 70);
			ivjlblFlagCongruita.setOpaque(true);
			ivjlblFlagCongruita.setBorder(new EtchedBorder());
			ivjlblFlagCongruita.setText("CONGRUO");
			ivjlblFlagCongruita.setBackground(Color.white);
			ivjlblFlagCongruita.setForeground(Color.blue);
			ivjlblFlagCongruita.setIcon(new ImageIcon(IConst.ICONA_ATTENZIONE));
			ivjlblFlagCongruita.setFont(new Font("dialog", Font.BOLD, 16));
			ivjlblFlagCongruita.setHorizontalAlignment(SwingConstants.CENTER);
			ivjlblFlagCongruita.setAllineamentoOrizzontaleComponente(1);
			
			
			
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjlblFlagCongruita;
}
private GericoLabel getlblIvaDovuta() {
	if (ivjlblIvaDovuta == null) {
		try {
			ivjlblIvaDovuta = new GericoLabel();
			ivjlblIvaDovuta.setName("lblIvaDovuta");
			ivjlblIvaDovuta.setOpaque(true);
			ivjlblIvaDovuta.setBorder(null);
			ivjlblIvaDovuta.setText("");
			ivjlblIvaDovuta.setBackground(Color.white);
			ivjlblIvaDovuta.setForeground(Color.black);
			ivjlblIvaDovuta.setBounds(OFFSET_X_VALORI_ALIQUOTE, 66, 109, 19);
			ivjlblIvaDovuta.setAllineamentoOrizzontaleComponente(2);

			ivjlblIvaDovuta.setHorizontalAlignment(SwingConstants.RIGHT);

		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjlblIvaDovuta;
}
/**
 * Revenue values sit at x 245 with width 109, ending at 354, to the left of the VAT captions at
 * OFFSET_X_DICITURE_ALIQUOTE.
 */
private GericoLabel getlblMaggiorRicavo() {
	if (ivjlblMaggiorRicavo == null) {
		try {
			ivjlblMaggiorRicavo = new GericoLabel();
			ivjlblMaggiorRicavo.setName("lblMaggiorRicavo");
			ivjlblMaggiorRicavo.setOpaque(true);
			ivjlblMaggiorRicavo.setBorder(null);
			ivjlblMaggiorRicavo.setText("");
			ivjlblMaggiorRicavo.setBackground(Color.white);
			ivjlblMaggiorRicavo.setForeground(Color.black);
			ivjlblMaggiorRicavo.setBounds(245, 126, 109, 19);
			ivjlblMaggiorRicavo.setAllineamentoOrizzontaleComponente(2);
			
			ivjlblMaggiorRicavo.setHorizontalAlignment(SwingConstants.RIGHT);
			
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjlblMaggiorRicavo;
}
private GericoLabel getlblPartecipazioneUtili2() {
	if (ivjlblPartecipazioneUtili2 == null) {
		try {
			ivjlblPartecipazioneUtili2 = new GericoLabel();
			ivjlblPartecipazioneUtili2.setName("lblPartecipazioneUtili2");
			ivjlblPartecipazioneUtili2.setOpaque(true);
			ivjlblPartecipazioneUtili2.setBorder(null);
			ivjlblPartecipazioneUtili2.setText("");
			ivjlblPartecipazioneUtili2.setBackground(Color.white);
			ivjlblPartecipazioneUtili2.setForeground(Color.black);
			ivjlblPartecipazioneUtili2.setBounds(571, 175, 109, 19);
			ivjlblPartecipazioneUtili2.setAllineamentoOrizzontaleComponente(2);
			
			ivjlblPartecipazioneUtili2.setHorizontalAlignment(SwingConstants.RIGHT);
			
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjlblPartecipazioneUtili2;
}
private GericoLabel getlblQuoteAmmortamento() {
	if (ivjlblQuoteAmmortamento == null) {
		try {
			ivjlblQuoteAmmortamento = new GericoLabel();
			ivjlblQuoteAmmortamento.setName("lblQuoteAmmortamento");
			ivjlblQuoteAmmortamento.setOpaque(true);
			ivjlblQuoteAmmortamento.setBorder(null);
			ivjlblQuoteAmmortamento.setText("");
			ivjlblQuoteAmmortamento.setBackground(Color.white);
			ivjlblQuoteAmmortamento.setForeground(Color.black);
			ivjlblQuoteAmmortamento.setBounds(571, 215, 109, 19);
			ivjlblQuoteAmmortamento.setAllineamentoOrizzontaleComponente(2);
			
			ivjlblQuoteAmmortamento.setHorizontalAlignment(SwingConstants.RIGHT);
			
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjlblQuoteAmmortamento;
}
private GericoLabel getlblQuoteImputateSoci() {
	if (ivjlblQuoteImputateSoci == null) {
		try {
			ivjlblQuoteImputateSoci = new GericoLabel();
			ivjlblQuoteImputateSoci.setName("lblQuoteImputateSoci");
			ivjlblQuoteImputateSoci.setOpaque(true);
			ivjlblQuoteImputateSoci.setBorder(null);
			ivjlblQuoteImputateSoci.setText("");
			ivjlblQuoteImputateSoci.setBackground(Color.white);
			ivjlblQuoteImputateSoci.setForeground(Color.black);
			ivjlblQuoteImputateSoci.setBounds(571, 295, 109, 19);
			ivjlblQuoteImputateSoci.setAllineamentoOrizzontaleComponente(2);
			
			ivjlblQuoteImputateSoci.setHorizontalAlignment(SwingConstants.RIGHT);
			
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjlblQuoteImputateSoci;
}
private GericoLabel getlblQuoteSpettantiCollaboratori() {
	if (ivjlblQuoteSpettantiCollaboratori == null) {
		try {
			ivjlblQuoteSpettantiCollaboratori = new GericoLabel();
			ivjlblQuoteSpettantiCollaboratori.setName("lblQuoteSpettantiCollaboratori");
			ivjlblQuoteSpettantiCollaboratori.setOpaque(true);
			ivjlblQuoteSpettantiCollaboratori.setBorder(null);
			ivjlblQuoteSpettantiCollaboratori.setText("");
			ivjlblQuoteSpettantiCollaboratori.setBackground(Color.white);
			ivjlblQuoteSpettantiCollaboratori.setForeground(Color.black);
			ivjlblQuoteSpettantiCollaboratori.setBounds(571, 255, 109, 19);
			ivjlblQuoteSpettantiCollaboratori.setAllineamentoOrizzontaleComponente(2);
			
			ivjlblQuoteSpettantiCollaboratori.setHorizontalAlignment(SwingConstants.RIGHT);
			
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjlblQuoteSpettantiCollaboratori;
}
/**
 * Declared revenue value at y 26, beside its caption at y 25. It is the only revenue row left
 * visible on the congruous path.
 */
private GericoLabel getlblRicavoDichiarato() {
	if (ivjlblRicavoDichiarato == null) {
		try {
			ivjlblRicavoDichiarato = new GericoLabel();
			ivjlblRicavoDichiarato.setName("lblRicavoDichiarato");
			ivjlblRicavoDichiarato.setOpaque(true);
			ivjlblRicavoDichiarato.setBorder(null);
			ivjlblRicavoDichiarato.setText("");
			ivjlblRicavoDichiarato.setBackground(Color.white);
			ivjlblRicavoDichiarato.setForeground(Color.black);
			ivjlblRicavoDichiarato.setBounds(245, 26, 109, 19);
			ivjlblRicavoDichiarato.setAllineamentoOrizzontaleComponente(2);
			
			ivjlblRicavoDichiarato.setHorizontalAlignment(SwingConstants.RIGHT);
			
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjlblRicavoDichiarato;
}
private GericoLabel getlblRicavoFinalePuntuale() {
	if (ivjlblRicavoFinalePuntuale == null) {
		try {
			ivjlblRicavoFinalePuntuale = new GericoLabel();
			ivjlblRicavoFinalePuntuale.setName("lblRicavoFinalePuntuale");
			ivjlblRicavoFinalePuntuale.setOpaque(true);
			ivjlblRicavoFinalePuntuale.setBorder(null);
			ivjlblRicavoFinalePuntuale.setText("");
			ivjlblRicavoFinalePuntuale.setBackground(Color.white);
			ivjlblRicavoFinalePuntuale.setForeground(Color.black);
			ivjlblRicavoFinalePuntuale.setBounds(245, 76, 109, 19);
			ivjlblRicavoFinalePuntuale.setAllineamentoOrizzontaleComponente(2);
			
			ivjlblRicavoFinalePuntuale.setHorizontalAlignment(SwingConstants.RIGHT);
			
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjlblRicavoFinalePuntuale;
}
private GericoLabel getlblSpesePersonale() {
	if (ivjlblSpesePersonale == null) {
		try {
			ivjlblSpesePersonale = new GericoLabel();
			ivjlblSpesePersonale.setName("lblSpesePersonale");
			ivjlblSpesePersonale.setOpaque(true);
			ivjlblSpesePersonale.setBorder(null);
			ivjlblSpesePersonale.setText("");
			ivjlblSpesePersonale.setBackground(Color.white);
			ivjlblSpesePersonale.setForeground(Color.black);
			ivjlblSpesePersonale.setBounds(571, 55, 109, 19);
			ivjlblSpesePersonale.setAllineamentoOrizzontaleComponente(2);
			
			ivjlblSpesePersonale.setHorizontalAlignment(SwingConstants.RIGHT);
			
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjlblSpesePersonale;
}
private GericoLabel getlblValoreBeniStrumentali2() {
	if (ivjlblValoreBeniStrumentali2 == null) {
		try {
			ivjlblValoreBeniStrumentali2 = new GericoLabel();
			ivjlblValoreBeniStrumentali2.setName("lblValoreBeniStrumentali2");
			ivjlblValoreBeniStrumentali2.setOpaque(true);
			ivjlblValoreBeniStrumentali2.setBorder(null);
			ivjlblValoreBeniStrumentali2.setText("");
			ivjlblValoreBeniStrumentali2.setBackground(Color.white);
			ivjlblValoreBeniStrumentali2.setForeground(Color.black);
			ivjlblValoreBeniStrumentali2.setBounds(571, 135, 109, 19);
			ivjlblValoreBeniStrumentali2.setAllineamentoOrizzontaleComponente(2);

			ivjlblValoreBeniStrumentali2.setHorizontalAlignment(SwingConstants.RIGHT);

		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjlblValoreBeniStrumentali2;
}
/**
 * Receives every Throwable caught by the lazy getters and by the layout step of initialize, and
 * does nothing with it. A setter that throws therefore leaves its component partly configured, and
 * construction carries on.
 */
private void handleException(Throwable exception) {}
/**
 * Order matters here. Components are attached first, then visualizzaDati fills them, then
 * verificaCasiEsclusioneCampi hides and resizes parts. The restyling relies on frames that already
 * exist, and if visualizzaDati throws, the restyling step never runs.
 */
private void initialize() throws FileEccezioni {
	try {
		setName("Calcolo");
		setLayout(null);
		setBackground(Color.white);
		// Default size is 784 by 705. The 764-wide rows at x 10 leave 10 pixels on each side, and
		// verificaCasiEsclusioneCampi may change the height afterwards.
		setSize(784, 705);
		add(getlblTitolo(), getlblTitolo().getName());
		add(getlblLineaTitolo(), getlblLineaTitolo().getName());
		add(getframeDati(), getframeDati().getName());
		// The wide frame is created before anything calls getframeRicavi. ivjframeRicavi therefore
		// holds the 764-wide version, carrying both the revenue labels and the VAT labels.
		add(getframeRicaviAliquote(), getframeRicaviAliquote().getName());
		// The banner's default bounds put it at y 615 with height 70. The revenue frame ends at
		// 450 + 155 = 605, leaving a 10-pixel gap.
		add(getlblFlagCongruita(), getlblFlagCongruita().getName());
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
	// Without a field table (no-argument constructor) the panel stays empty.
	if(htModelParametri == null)
		return;
	try{
		visualizzaDati();
		verificaCasiEsclusioneCampi();
	}
	catch(FileEccezioni fe){
		throw fe;
	}
}
/**
 * Standalone preview. The panel is built with the no-argument constructor, so it shows only the
 * default layout without data, and closing the window exits the JVM.
 */
public static void main(java.lang.String[] args) {
	try {
		JFrame frame = new javax.swing.JFrame();
		EsitoImpresa aCalcolo;
		aCalcolo = new EsitoImpresa();
		frame.setContentPane(aCalcolo);
		frame.setSize(aCalcolo.getSize());
		frame.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				System.exit(0);
			};
		});
		frame.setVisible(true);
	}
	catch (Throwable exception) {
		System.err.println("Eccezione verificatasi in main() di view.PannelloPerTabbed");
		exception.printStackTrace(System.out);
	}
}
/**
 * Looks up one field by key and returns its value trimmed. A missing key logs the method and key
 * through FileEccezioni.scriviLog and throws that exception. Every caller is inside
 * visualizzaDati, whose catch shows the dialog.
 */
private String prelevaValoreCampo(String par_sChiaveCampo) throws FileEccezioni{
	GericoModel gm = (GericoModel) htModelParametri.get(par_sChiaveCampo);
	if(gm == null){
		FileEccezioni fe = new FileEccezioni();
		fe.scriviLog("imprese.Calcolo.prelevaValoreCampo():" +
					 " non e' stato possibile prelevare il valore del campo " + par_sChiaveCampo);
		throw fe;
	}
	
	// Trimming here lets callers compare and parse the bare text; for example " 0 " becomes "0"
	// and passes the equality checks against "0".
	return gm.getValue().trim();
}
/**
 * Reads Congruita and picks one of three layouts: congruous; non-congruous with P02701 not "0"; or
 * non-congruous with P02701 "0", which keeps the full layout. A missing Congruita, or a missing
 * P02701 on the non-congruous path, is logged, shown to the user and thrown.
 */
private void verificaCasiEsclusioneCampi() throws FileEccezioni{
	
	
	GericoModel gm = (GericoModel) htModelParametri.get("Congruita");
	if(gm == null ){
		FileEccezioni fe = new FileEccezioni();
		fe.scriviLog("view.imprese.Calcolo.verificaCasiEsclusioneCampi():" +
					 " nome campo <Congruita> non e' previsto.");
		new Messaggio().lanciaMessaggio(this, "Errore nella creazione del pannello esito calcolo. Annullare il calcolo.", "E");
		throw fe;
	}
	String sCongruita = gm.getValue().trim();
	// Only the text "1" after trimming counts as congruous. Any other value takes the
	// non-congruous branch.
	if (sCongruita.equalsIgnoreCase("1")){
		
		getlblFlagCongruita().setIcon(new ImageIcon(IConst.ICONA_INFO));
		getlblFlagCongruita().setText("    CONGRUO");
		getlblFlagCongruita().setForeground(new Color(0,153,51));
		// First call to getframeAliquote. It builds that frame and adds the VAT labels and
		// diagnostic line to it, which removes them from the wide revenue frame. That frame is not
		// added to this panel, and it is then hidden as well, so the VAT block leaves the view.
		getframeAliquote().setVisible(false);
		
		getlblFlagCongruita().setAllineamentoOrizzontaleComponente(2);
		getlblFlagCongruita().setEspansioneOrizzontale(true);
		
		// The revenue frame shrinks to its first row: caption y 25 + 40 gives a height of 65
		// pixels. getframeRicavi returns the existing 764-wide frame here, so only its height
		// changes.
		int nDimensioniFrame = getlblEtichettaRicavoDichiarato().getY() + 40;
		getframeRicavi().setSize(getframeRicavi().getWidth(),nDimensioniFrame);
		// The banner moves up under the shrunken frame. The frame ends at 450 + 65 = 515, and a
		// 20-pixel gap puts the banner at y 535, with the same 65-pixel height.
		getlblFlagCongruita().setBounds(10,535,764,nDimensioniFrame);
		
		
		
		
		// Hides the parameter-based revenue and extra revenue rows (y 55 to 126), leaving only the
		// declared revenue line.
		getlblEtichettaRicavoPuntuale1().setVisible(false);
		getlblEtichettaRicavoPuntuale2().setVisible(false);
		getlblRicavoFinalePuntuale().setVisible(false);
		getlblEtichettaMaggiorRicavoStimato1().setVisible(false);
		getlblEtichettaMaggiorRicavoStimato2().setVisible(false);
		
		
		getlblMaggiorRicavo().setVisible(false);
		
		// Panel height follows the frame: 450 + 65 + 140 = 655, instead of the initial 705.
		int nAltezzaPannello = getframeRicaviAliquote().getY() + getframeRicaviAliquote().getHeight() + 140;
		setSize(getWidth(),nAltezzaPannello);
	}
	else{
		// Non-congruous result. The banner gets the warning icon and red text.
		getlblFlagCongruita().setIcon(new ImageIcon(IConst.ICONA_ATTENZIONE));
		getlblFlagCongruita().setText("    NON CONGRUO");
		getlblFlagCongruita().setForeground(Color.red);

		gm = (GericoModel) htModelParametri.get("P02701");
		if(gm == null ){
			FileEccezioni fe = new FileEccezioni();
			fe.scriviLog("view.imprese.Calcolo.verificaCasiEsclusioneCampi():" +
						 " nome campo <P02701> non e' previsto.");
			new Messaggio().lanciaMessaggio(this, "Errore nella creazione del pannello esito calcolo. Annullare il calcolo.", "E");
			throw fe;
		}
		String sEsenzioneIVA = gm.getValue().trim();
		// Any value other than "0" removes the VAT block the same way as the congruous branch, by
		// moving its labels into frameAliquote, which this panel does not show.
		if(!sEsenzioneIVA.equalsIgnoreCase("0")) {
		
			getframeAliquote().setVisible(false);
			getlblFlagCongruita().setAllineamentoOrizzontaleComponente(2);
			getlblFlagCongruita().setEspansioneOrizzontale(true);
			// These bounds repeat the defaults from getlblFlagCongruita, at y 615 under the full
			// 155-pixel frame.
			getlblFlagCongruita().setBounds(10,615,764,70);
				
			// The frame keeps its height of 155 here, so 450 + 155 + 140 = 745, which is 40 pixels
			// taller than the initial 705.
			int nAltezzaPannello = getframeRicaviAliquote().getY() + getframeRicaviAliquote().getHeight() + 140;
			setSize(getWidth(),nAltezzaPannello);
		}
	}
}
/**
 * Fills every value label from the field table. The cost figure may carry a sign, the other
 * amounts are shown as read, the declared revenue is computed here, and P02701 decides whether the
 * VAT block is filled or blanked. Any FileEccezioni ends in an error dialog and is rethrown to
 * initialize.
 */
private void visualizzaDati() throws FileEccezioni{
	try{
		String sCostoVenduto = null;
		
		String sValoreAssolutoCampo = prelevaValoreCampo("CostoVendutoCostoProduzioneServizi");
		// A value of "0" shows "0,00" without reading the sign field. Any other value looks up
		// CostoVendutoCostoProduzioneServiziConSegno, where "1" adds a leading minus. For example,
		// 1500 with sign 1 gives "-" + aggiungiPunti("1500") + ",00".
		if (!sValoreAssolutoCampo.trim().equalsIgnoreCase("0")){
			String sSegnoCostoVendutoProduzioneServiziConSegno = prelevaValoreCampo("CostoVendutoCostoProduzioneServiziConSegno").trim();
			if(sSegnoCostoVendutoProduzioneServiziConSegno.equalsIgnoreCase("1")){
				sCostoVenduto = "-" + MetodiUtili.aggiungiPunti(sValoreAssolutoCampo);
			}
			else{
				sCostoVenduto = MetodiUtili.aggiungiPunti(sValoreAssolutoCampo);
			}
			getlblCostoVenduto().setText(sCostoVenduto + ",00");
		}
		else getlblCostoVenduto().setText("0,00");
		
		// The remaining amounts have no sign field. Each goes through MetodiUtili.aggiungiPunti
		// and gets the same fixed ",00" suffix.
		getlblSpesePersonale().setText(MetodiUtili.aggiungiPunti(prelevaValoreCampo("SpesePersonale")) + ",00");
		getlblAcquistiServizi().setText(MetodiUtili.aggiungiPunti(prelevaValoreCampo("AcquistiServizi")) + ",00");
		getlblValoreBeniStrumentali2().setText(MetodiUtili.aggiungiPunti(prelevaValoreCampo("ValoreBeniStrumentali2")) + ",00");
		getlblPartecipazioneUtili2().setText(MetodiUtili.aggiungiPunti(prelevaValoreCampo("PartecipazioneUtili2")) + ",00");
		getlblQuoteAmmortamento().setText(MetodiUtili.aggiungiPunti(prelevaValoreCampo("QuoteAmmortamento")) + ",00");
		getlblQuoteSpettantiCollaboratori().setText(MetodiUtili.aggiungiPunti(prelevaValoreCampo("QuoteCollaboratoriFamiliari")) + ",00");
		getlblQuoteImputateSoci().setText(MetodiUtili.aggiungiPunti(prelevaValoreCampo("QuoteImputateSoci")) + ",00");
		// Repeats the disabled state set in the getter, so the checkbox stays read-only after it
		// is filled.
		getchkNuoveIniziativeProduttive().setEnabled(false);
		// The checkbox mirrors P03301: "0" clears it, and any other value selects it.
		if(prelevaValoreCampo("P03301").equalsIgnoreCase("0")){
			getchkNuoveIniziativeProduttive().setSelected(false);
		}
		else {
			getchkNuoveIniziativeProduttive().setSelected(true);
		}
		// All seven fields and the day count are required. A missing key or a non-numeric value
		// aborts with a new FileEccezioni; the catch at the end shows the error.
		long P25campo3, P26campo1, P26campo2, P07, P08, P03, P04, numGiorni;
		try{
			P25campo3 = Long.parseLong(prelevaValoreCampo("P02503"));
			P26campo1 = Long.parseLong(prelevaValoreCampo("P02601"));
			P26campo2 = Long.parseLong(prelevaValoreCampo("P02602"));
			P07 = Long.parseLong(prelevaValoreCampo("P00701"));
			P08 = Long.parseLong(prelevaValoreCampo("P00801"));
			P03 = Long.parseLong(prelevaValoreCampo("P00301"));
			P04 = Long.parseLong(prelevaValoreCampo("P00401"));
			numGiorni = Long.parseLong(prelevaValoreCampo("P05402"));
		}
		catch(Throwable thw){
			FileEccezioni fe = new FileEccezioni();
			throw fe;
		}
		// Declared revenue before annual scaling. Example: P02503 100000, P02601 2000, P02602 500,
		// P00701 3000, P00801 1000, P00301 4000 and P00401 1000 give 100000 + 2000 - 500 + 3000 -
		// 1000 - (4000 - 1000) = 100500. The bracketed term is the same as subtracting P03 and
		// adding P04.
		long lRicavi = P25campo3 + P26campo1 - P26campo2 + P07 - P08 - (P03 - P04);
		// P05402 is scaled to 365. Example: 100500 over 180 gives 100500 * 365 / 180 = 203791.67,
		// which rounds to 203792. A value of 365 leaves the figure unchanged, and larger values
		// scale it down.
		// Zero leaves the revenue unscaled instead of dividing by zero.
		if(numGiorni != 0){
			double pondNumGiorni = 365.0/numGiorni;
			lRicavi = Math.round(lRicavi * pondNumGiorni);
		}
		// This label shows the computed and scaled figure. The two labels below show
		// RicavoFinalePuntuale and MaggiorRicavo exactly as read from the table.
		getlblRicavoDichiarato().setText(MetodiUtili.aggiungiPunti(String.valueOf(lRicavi)) + ",00");
		getlblRicavoFinalePuntuale().setText(MetodiUtili.aggiungiPunti(prelevaValoreCampo("RicavoFinalePuntuale")) + ",00");
		getlblMaggiorRicavo().setText(MetodiUtili.aggiungiPunti(prelevaValoreCampo("MaggiorRicavo")) + ",00");
		// P02701 is read directly rather than through prelevaValoreCampo, with its own log text.
		// verificaCasiEsclusioneCampi reads the same key again.
		GericoModel gm = (GericoModel) htModelParametri.get("P02701");
		// A missing P02701 is logged and raised as FileEccezioni; the catch at the end reports it.
		if(gm == null ){
			FileEccezioni fe = new FileEccezioni();
			fe.scriviLog("view.imprese.Calcolo.visualizzaDati():" +
						 " nome campo <P02701> non e' previsto.");
			throw fe;
		}
		String sEsenzioneIVA = gm.getValue().trim();
		// Any value other than "0" empties both VAT captions, the rate, the percent sign and the
		// amount. AliquotaIvaMedia and IvaDovuta are then not read, so they may be missing from
		// the table.
		if(!sEsenzioneIVA.equalsIgnoreCase("0")){
			getLabelAliquotaIva().setText("");
			getlblAliquotaIvaMedia().setText("");
			getlblEtichettaPercento().setText("");
			getLabelIvaDovuta().setText("");
			getlblIvaDovuta().setText("");
		}
		else{
			// Restores the captions the getters set by default and reads AliquotaIvaMedia and
			// IvaDovuta. A missing key here aborts through the catch below.
			getLabelAliquotaIva().setText("Aliquota IVA media calcolata");
			getlblAliquotaIvaMedia().setText(MetodiUtili.prelevaValoreAliquotaIva(prelevaValoreCampo("AliquotaIvaMedia")));
			getlblEtichettaPercento().setText("%");
			getLabelIvaDovuta().setText("IVA dovuta");
			getlblIvaDovuta().setText(MetodiUtili.aggiungiPunti(prelevaValoreCampo("IvaDovuta")) + ",00");
		}
		// The line is set regardless of P02701. Whether it stays visible is decided later in
		// verificaCasiEsclusioneCampi, which moves it out of view with the VAT block in two of its
		// three branches.
		if(visualizzaWarningIva){
			getlblDiagnosticoWarningAliquota().setText("NB: Aliquota IVA applicata dal sistema 22%");
		}
		else
			getlblDiagnosticoWarningAliquota().setText("");
	}
	catch(FileEccezioni fe){
		// Catches only FileEccezioni, including the one raised for a parse failure. It shows an
		// error dialog owned by this panel, then rethrows, so initialize and the constructor fail
		// too.
		new Messaggio().lanciaMessaggio(this, "Errore nella creazione del pannello esito calcolo. Il calcolo sara' annullato.", "E");
		throw fe;
	}
}

@Override
public view.PannelloNavigatore getPannelloNavigatore() {
	return pannelloNavigatore;
}
}
