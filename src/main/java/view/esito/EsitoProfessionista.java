/*
 * Builds a fixed-position Swing panel that shows the outcome of a calculation. It has a title bar,
 * a block of input amounts with a read-only checkbox, a block of declared and estimated fees with
 * average VAT, and a large congruity banner. Each component is created once by a lazy getter, and
 * each frame's getter pulls in its own child labels, so initialize only adds the top-level pieces.
 * When a field table is supplied, visualizzaDati copies values from its GericoModel entries into
 * the labels. Then verificaCasiEsclusioneCampi reads the congruity and VAT-exemption flags to set
 * the banner, hide rows and resize the panel. A missing or non-numeric field shows an error dialog
 * and reaches the caller as FileEccezioni.
 */
package view.esito;

import beansModel.GericoModel;

import beansView.GericoCheckBox;

import calcolo.FileEccezioni;

import common.IConst;
import common.Messaggio;
import common.MetodiUtili;

import java.awt.Color;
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
 * Classe che visualizza l'esito del calcolo.
 */
public class EsitoProfessionista extends PannelloPerTabbed
{

    /* Costanti di classe. */
    private static final int OFFSET_X_DICITURE_ALIQUOTE = 415;
    /**
     * x of the VAT value labels (lblAliquotaIvaMedia, lblIvaDovuta); their captions sit at
     * OFFSET_X_DICITURE_ALIQUOTE.
     */
    private static final int OFFSET_X_VALORI_ALIQUOTE = 555;
    /**
     * Gap from the VAT value column to the percent sign: 555 + 46 = 601, the x written directly
     * into lblEtichettaPercento.
     */
    private static final int OFFSET_X_SIMBOLO_PERCENTO = 46;

    /* Member. */
    private GericoLabel lblTitolo = null;
    /**
     * A 3-pixel bar in the title colour drawn just under lblTitolo; the title spans y 10 to 30 and
     * the bar starts at 32.
     */
    private GericoLabel lblLineaTitolo = null;
    /**
     * Null-layout frame holding the caption/value rows for the input amounts plus the read-only
     * checkbox, placed at y 75 with height 370.
     */
    private PannelloEsitoCalcolo frameDati = null;
    /**
     * Maps field key to GericoModel and is supplied by the data constructor. It is null with the
     * no-argument constructor, in which case initialize skips every lookup.
     */
    private Hashtable htModelParametri = null;
    private boolean euro = false;
    /**
     * When true, visualizzaDati writes a fixed note about the VAT rate into
     * lblDiagnosticoWarningAliquota; otherwise that label is blanked.
     */
    private boolean visualizzaWarningIva = false;
    /**
     * Bottom banner; verificaCasiEsclusioneCampi rewrites its icon, text and colour, and sometimes
     * its bounds.
     */
    private GericoLabel lblFlagCongruita = null;
    /**
     * Display-only checkbox; visualizzaDati keeps it disabled and ticks it unless field Q01701 is
     * exactly "0".
     */
    private GericoCheckBox chkNuoveIniziativeProduttive = null;
    private GericoLabel labelAltreSpese = null;
    private GericoLabel labelCompensiTerzi = null;
    private GericoLabel labelConsumi = null;
    private GericoLabel labelNuoveIniziativeProduttive = null;
    private GericoLabel labelQuoteAmmortamento = null;
    private GericoLabel labelQuoteSpettantiAgliAssociati = null;
    private GericoLabel labelSpeseCollaboratori = null;
    private GericoLabel labelSpesePersonale = null;
    private GericoLabel labelValoreBeniStrumentali = null;
    private GericoLabel lblAltreSpese = null;
    private GericoLabel lblCompensiTerzi = null;
    private GericoLabel lblConsumi = null;
    private GericoLabel lblQuoteAmmortamento = null;
    private GericoLabel lblQuoteImputateSoci = null;
    private GericoLabel lblSpeseCollaboratori = null;
    private GericoLabel lblSpesePersonale = null;
    private GericoLabel lblValoreBeniStrumentali2 = null;
    private GericoLabel labelCompensiDichiarati = null;
    private GericoLabel labelMaggiorCompensoStimato1 = null;
    private GericoLabel labelMaggiorCompensoStimato2 = null;
    private GericoLabel lblCompensiDichiarati = null;
    private GericoLabel lblCompensoFinalePuntuale = null;
    private GericoLabel lblMaggioriCompensi = null;
    private GericoLabel labelAliquotaIva = null;
    private GericoLabel labelIvaDovuta = null;
    private GericoLabel lblAliquotaIvaMedia = null;
    private GericoLabel lblEtichettaPercento = null;
    private GericoLabel lblIvaDovuta = null;
    /**
     * Separate VAT frame that initialize never adds to this panel. Its getter adds the six VAT
     * labels to it, which in Swing detaches them from the container they were in before.
     */
    private PannelloEsitoCalcolo frameAliquota = null;
    /**
     * Shared by getframeCompensi and getframeCompensiAliquota, so whichever getter runs first
     * fixes this frame's width and children.
     */
    private PannelloEsitoCalcolo frameCompensi = null;
    private GericoLabel labelCompensoPuntuale1 = null;
    private GericoLabel labelCompensoPuntuale2 = null;
    /**
     * Holds the optional VAT note; its text is empty unless visualizzaWarningIva is set.
     */
    private GericoLabel lblDiagnosticoWarningAliquota = null;
    private PannelloNavigatore pannelloNavigatore = null;

/**
 * Layout-only form: htModelParametri stays null, so initialize places every component with its
 * default texts and returns before reading any data. main uses this form.
 */
public EsitoProfessionista() throws FileEccezioni 
{
	super();
	initialize();
}
/**
 * Passes the layout to the base panel and never calls initialize, so no component is created or
 * added.
 */
public EsitoProfessionista(java.awt.LayoutManager layout) 
{
	super(layout);
}
public EsitoProfessionista(java.awt.LayoutManager layout, boolean isDoubleBuffered) 
{
	super(layout, isDoubleBuffered);
}
/**
 * The three fields are assigned before initialize because initialize reads htModelParametri to
 * decide whether to fill and check the data. A FileEccezioni from a missing or non-numeric field
 * is passed on unchanged, after the called code has already shown its error dialog.
 */
public EsitoProfessionista(Hashtable par_Campi, boolean par_bEuro, boolean par_bVisualizzaWarning) throws FileEccezioni
{
	super();
	htModelParametri = par_Campi;
	euro = par_bEuro;
	visualizzaWarningIva = par_bVisualizzaWarning;
	try 
	{
		initialize();
	}
	catch (FileEccezioni fe)
	{
		throw fe;
	}
}
/**
 * Like the layout constructors, it builds no components.
 */
public EsitoProfessionista(boolean isDoubleBuffered) 
{
	super(isDoubleBuffered);
}
/**
 * Each get method below follows one pattern: create the component on the first call, configure it,
 * store it in its field and return that same instance afterwards. Repeated calls in add(...) and
 * in the data methods therefore all touch one object.
 */
private GericoCheckBox getchkNuoveIniziativeProduttive() 
{
	if(chkNuoveIniziativeProduttive == null) 
	{
		try 
		{
			chkNuoveIniziativeProduttive = new GericoCheckBox();
			chkNuoveIniziativeProduttive.setName("chkNuoveIniziativeProduttive");
			// x 662 + width 18 = 680, the same right edge as the value labels at x 571 with width
			// 109.
			chkNuoveIniziativeProduttive.setBounds(662, 335, 18, 18);
			chkNuoveIniziativeProduttive.setEnabled(false);
			chkNuoveIniziativeProduttive.setAllineamentoOrizzontaleComponente(2);
		} 
		catch (java.lang.Throwable exc)
		{
			// handleException does nothing, so a Throwable here is dropped. The method then
			// returns the field as it stands, which is null only if the constructor call itself
			// failed.
			handleException(exc);
		}
	}
	return chkNuoveIniziativeProduttive;
}

/**
 * Builds the standalone VAT frame and adds the six VAT labels to it. A Swing component has one
 * parent, so this takes the labels out of frameCompensi if they are there.
 * verificaCasiEsclusioneCampi calls this getter and then hides the frame, so the labels drop from
 * view.
 */
private PannelloEsitoCalcolo getframeAliquota() 
{
	if(frameAliquota == null) 
	{
		try 
		{
			frameAliquota = new PannelloEsitoCalcolo();
			frameAliquota.setName("frameAliquota");
			frameAliquota.setBorder(new EtchedBorder());
			frameAliquota.setLayout(null);
			frameAliquota.setEspansioneOrizzontale(true);
			frameAliquota.setBackground(java.awt.Color.white);
			// 399 + 375 = 774, the same right edge as the title bar.
			frameAliquota.setBounds(399, 450, 375, 135);;
			frameAliquota.setAllineamentoOrizzontaleComponente(2);
			// The nested getframeAliquota() calls return the instance already stored in the field,
			// so no second frame is built.
			getframeAliquota().add(getLabelAliquotaIva(), getLabelAliquotaIva().getName());
			getframeAliquota().add(getLabelIvaDovuta(), getLabelIvaDovuta().getName());
			getframeAliquota().add(getlblAliquotaIvaMedia(), getlblAliquotaIvaMedia().getName());
			getframeAliquota().add(getlblEtichettaPercento(), getlblEtichettaPercento().getName());
			getframeAliquota().add(getlblIvaDovuta(), getlblIvaDovuta().getName());
			getframeAliquota().add(getlblDiagnosticoWarningAliquota(), getlblDiagnosticoWarningAliquota().getName());
		} 
		catch (java.lang.Throwable exc)
		{
			handleException(exc);
		}
	}
	return frameAliquota;
}

/**
 * Wide variant used by initialize: a 764-pixel frame holding both the fee rows and the VAT rows,
 * with VAT captions at x 415 and values at x 555. Because it assigns frameCompensi, later
 * getframeCompensi calls return this frame rather than the 375-pixel one.
 */
private PannelloEsitoCalcolo getframeCompensiAliquota() 
{
	if(frameCompensi == null) 
	{
		try 
		{
			frameCompensi = new PannelloEsitoCalcolo();
			frameCompensi.setName("frameCompensi");
			frameCompensi.setOpaque(true);
			frameCompensi.setBorder(new EtchedBorder());
			frameCompensi.setLayout(null);
			frameCompensi.setEspansioneOrizzontale(true);
			frameCompensi.setBackground(java.awt.Color.white);
			// Height 155 covers the lowest rows: the third fee value at y 116 to 135 and the VAT
			// note at y 95 to 115.
			frameCompensi.setBounds(10, 450, 764, 155);;
			frameCompensi.add(getLabelCompensiDichiarati(), getLabelCompensiDichiarati().getName());
			frameCompensi.add(getLabelCompensoPuntuale1(), getLabelCompensoPuntuale1().getName());
			frameCompensi.add(getLabelCompensoPuntuale2(), getLabelCompensoPuntuale2().getName());
			frameCompensi.add(getLabelMaggiorCompensoStimato1(), getLabelMaggiorCompensoStimato1().getName());
			frameCompensi.add(getLabelMaggiorCompensoStimato2(), getLabelMaggiorCompensoStimato2().getName());
			frameCompensi.add(getlblCompensiDichiarati(), getlblCompensiDichiarati().getName());
			frameCompensi.add(getlblCompensoFinalePuntuale(), getlblCompensoFinalePuntuale().getName());
			frameCompensi.add(getlblMaggioriCompensi(), getlblMaggioriCompensi().getName());
			// These are the same label instances that getframeAliquota later adds to its own
			// frame, which removes them from this one.
			frameCompensi.add(getLabelAliquotaIva(), getLabelAliquotaIva().getName());
			frameCompensi.add(getLabelIvaDovuta(), getLabelIvaDovuta().getName());
			frameCompensi.add(getlblDiagnosticoWarningAliquota(), getlblDiagnosticoWarningAliquota().getName());
			frameCompensi.add(getlblEtichettaPercento(), getlblEtichettaPercento().getName());
			frameCompensi.add(getlblAliquotaIvaMedia(), getlblAliquotaIvaMedia().getName());
			frameCompensi.add(getlblIvaDovuta(), getlblIvaDovuta().getName());
		} 
		catch (java.lang.Throwable exc)
		{
			handleException(exc);
		}
	}
	return frameCompensi;
}

/**
 * Narrow variant (375 wide) with only the fee rows. initialize calls getframeCompensiAliquota
 * first, so by the time verificaCasiEsclusioneCampi calls this getter the field is set and the
 * wide frame is returned. The body runs only if this is the first of the two getters called.
 */
private PannelloEsitoCalcolo getframeCompensi() 
{
	if(frameCompensi == null) 
	{
		try 
		{
			frameCompensi = new PannelloEsitoCalcolo();
			frameCompensi.setName("frameCompensi");
			frameCompensi.setOpaque(true);
			frameCompensi.setBorder(new EtchedBorder());
			frameCompensi.setLayout(null);
			frameCompensi.setEspansioneOrizzontale(true);
			frameCompensi.setBackground(java.awt.Color.white);
			// 375 wide, ending at x 385, the left half beside getframeAliquota's frame at x 399.
			frameCompensi.setBounds(10, 450, 375, 155);;
			getframeCompensi().add(getLabelCompensiDichiarati(), getLabelCompensiDichiarati().getName());
			getframeCompensi().add(getLabelCompensoPuntuale1(), getLabelCompensoPuntuale1().getName());
			getframeCompensi().add(getLabelCompensoPuntuale2(), getLabelCompensoPuntuale2().getName());
			getframeCompensi().add(getLabelMaggiorCompensoStimato1(), getLabelMaggiorCompensoStimato1().getName());
			getframeCompensi().add(getLabelMaggiorCompensoStimato2(), getLabelMaggiorCompensoStimato2().getName());
			getframeCompensi().add(getlblCompensiDichiarati(), getlblCompensiDichiarati().getName());
			getframeCompensi().add(getlblCompensoFinalePuntuale(), getlblCompensoFinalePuntuale().getName());
			getframeCompensi().add(getlblMaggioriCompensi(), getlblMaggioriCompensi().getName());
		} 
		catch (java.lang.Throwable exc)
		{
			handleException(exc);
		}
	}
	return frameCompensi;
}
/**
 * Title bar across the 764-pixel content width; with the 10-pixel left margin it ends at 774,
 * leaving 10 pixels to the panel's 784 width.
 */
private GericoLabel getlblTitolo() {
	if(lblTitolo == null) {
		try {
			lblTitolo = new GericoLabel();
			lblTitolo.setName("lblTitolo");
			lblTitolo.setOpaque(true);
			lblTitolo.setText("ESITO DEL CALCOLO");
			// The same colour is reused for lblLineaTitolo and for the CONGRUO banner text.
			lblTitolo.setBackground(new Color(0, 153, 51));
			lblTitolo.setEspansioneOrizzontale(true);
			lblTitolo.setForeground(java.awt.Color.white);
			lblTitolo.setFont(new java.awt.Font("Dialog", 1, 16));
			lblTitolo.setBounds(10, 10, 764, 20);
			lblTitolo.setAllineamentoOrizzontaleComponente(1);
			lblTitolo.setHorizontalAlignment(SwingConstants.CENTER);
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return lblTitolo;
}
private GericoLabel getlblLineaTitolo() {
	if(lblLineaTitolo == null) {
		try {
			lblLineaTitolo = new GericoLabel();
			lblLineaTitolo.setName("lblLineaTitolo");
			lblLineaTitolo.setOpaque(true);
			lblLineaTitolo.setText("");
			lblLineaTitolo.setEspansioneOrizzontale(true);
			lblLineaTitolo.setBackground(new Color(0, 153, 51));
			lblLineaTitolo.setForeground(java.awt.Color.black);
			lblLineaTitolo.setBounds(10, 32, 764, 3);
			lblLineaTitolo.setAllineamentoOrizzontaleComponente(1);
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return lblLineaTitolo;
}
/**
 * Caption labels sit at x 18 and value labels at x 571, one row every 40 pixels from y 14 (14, 54,
 * 94 ... 334). Each value label is placed one pixel lower than its caption (15, 55, ...).
 */
private PannelloEsitoCalcolo getframeDati() {
	if(frameDati == null) {
		try {
			frameDati = new PannelloEsitoCalcolo();
			frameDati.setName("frameDati");
			frameDati.setOpaque(true);
			frameDati.setLayout(null);
			frameDati.setEspansioneOrizzontale(true);
			frameDati.setBackground(java.awt.Color.white);
			// y 75 + height 370 = 445, five pixels above the fees frame at y 450.
			frameDati.setBounds(10, 75, 764, 370);
			frameDati.setAllineamentoOrizzontaleComponente(1);
			// Each getter is called twice per add, once for the component and once for its name;
			// the lazy fields make both calls return the same object.
			getframeDati().add(getLabelCompensiTerzi(), getLabelCompensiTerzi().getName());
			getframeDati().add(getLabelConsumi(), getLabelConsumi().getName());
			getframeDati().add(getLabelValoreBeniStrumentali(), getLabelValoreBeniStrumentali().getName());
			getframeDati().add(getLabelSpeseCollaboratori(), getLabelSpeseCollaboratori().getName());
			getframeDati().add(getLabelSpesePersonale(), getLabelSpesePersonale().getName());
			getframeDati().add(getLabelQuoteAmmortamento(), getLabelQuoteAmmortamento().getName());
			getframeDati().add(getLabelQuoteSpettantiAgliAssociati(), getLabelQuoteSpettantiAgliAssociati().getName());
			getframeDati().add(getLabelAltreSpese(), getLabelAltreSpese().getName());
			getframeDati().add(getLabelNuoveIniziativeProduttive(), getLabelNuoveIniziativeProduttive().getName());
			getframeDati().add(getchkNuoveIniziativeProduttive(), getchkNuoveIniziativeProduttive().getName());
			getframeDati().add(getlblAltreSpese(), getlblAltreSpese().getName());
			getframeDati().add(getlblQuoteImputateSoci(), getlblQuoteImputateSoci().getName());
			getframeDati().add(getlblQuoteAmmortamento(), getlblQuoteAmmortamento().getName());
			getframeDati().add(getlblSpesePersonale(), getlblSpesePersonale().getName());
			getframeDati().add(getlblSpeseCollaboratori(), getlblSpeseCollaboratori().getName());
			getframeDati().add(getlblValoreBeniStrumentali2(), getlblValoreBeniStrumentali2().getName());
			getframeDati().add(getlblConsumi(), getlblConsumi().getName());
			getframeDati().add(getlblCompensiTerzi(), getlblCompensiTerzi().getName());
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return frameDati;
}
/**
 * The VAT captions and values take their x from the two OFFSET constants; the percent sign is the
 * exception, placed at a literal 601.
 */
private GericoLabel getLabelAliquotaIva() {
	if(labelAliquotaIva == null) {
		try {
			labelAliquotaIva = new GericoLabel();
			labelAliquotaIva.setName("LabelAliquotaIva");
			labelAliquotaIva.setText("Aliquota IVA media calcolata");
			// Initial caption; visualizzaDati blanks it when the VAT exemption flag is not "0" and
			// writes this same text back otherwise.
			labelAliquotaIva.setBounds(OFFSET_X_DICITURE_ALIQUOTE, 15, 210, 20);
			labelAliquotaIva.setForeground(java.awt.Color.black);
			labelAliquotaIva.setAllineamentoOrizzontaleComponente(0);
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return labelAliquotaIva;
}
private GericoLabel getLabelAltreSpese() {
	if(labelAltreSpese == null) {
		try {
			labelAltreSpese = new GericoLabel();
			labelAltreSpese.setName("LabelAltreSpese");
			labelAltreSpese.setText("Altre spese");
			labelAltreSpese.setBounds(18, 294, 154, 20);
			labelAltreSpese.setForeground(java.awt.Color.black);
			labelAltreSpese.setAllineamentoOrizzontaleComponente(0);
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return labelAltreSpese;
}
private GericoLabel getLabelCompensiDichiarati() {
	if(labelCompensiDichiarati == null) {
		try {
			labelCompensiDichiarati = new GericoLabel();
			labelCompensiDichiarati.setName("LabelCompensiDichiarati");
			labelCompensiDichiarati.setText("Compensi dichiarati parametrati su base annua");
			// This y of 15 is read back in verificaCasiEsclusioneCampi. In the congruo case 15 +
			// 40 = 55 becomes the height of both the fee frame and the banner, so moving this
			// label changes that layout.
			labelCompensiDichiarati.setBounds(18, 15, 350, 20);
			labelCompensiDichiarati.setForeground(java.awt.Color.black);
			labelCompensiDichiarati.setAllineamentoOrizzontaleComponente(0);
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return labelCompensiDichiarati;
}
private GericoLabel getLabelCompensiTerzi() {
	if(labelCompensiTerzi == null) {
		try {
			labelCompensiTerzi = new GericoLabel();
			labelCompensiTerzi.setName("LabelCompensiTerzi");
			labelCompensiTerzi.setText("Compensi a terzi");
			labelCompensiTerzi.setBounds(18, 14, 360, 20);
			labelCompensiTerzi.setForeground(java.awt.Color.black);
			labelCompensiTerzi.setAllineamentoOrizzontaleComponente(0);
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return labelCompensiTerzi;
}
/**
 * Two-line caption split across LabelCompensoPuntuale1 and 2 (y 45 and 65); its value,
 * lblCompensoFinalePuntuale, sits at y 66 beside the second line.
 */
private GericoLabel getLabelCompensoPuntuale1() {
	if(labelCompensoPuntuale1 == null) {
		try {
			labelCompensoPuntuale1 = new GericoLabel();
			labelCompensoPuntuale1.setName("LabelCompensoPuntuale1");
			labelCompensoPuntuale1.setText("Compenso derivante");
			labelCompensoPuntuale1.setBounds(18, 45, 197, 20);
			labelCompensoPuntuale1.setForeground(java.awt.Color.black);
			labelCompensoPuntuale1.setAllineamentoOrizzontaleComponente(0);
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return labelCompensoPuntuale1;
}
private GericoLabel getLabelCompensoPuntuale2() {
	if(labelCompensoPuntuale2 == null) {
		try {
			labelCompensoPuntuale2 = new GericoLabel();
			labelCompensoPuntuale2.setName("LabelCompensoPuntuale2");
			labelCompensoPuntuale2.setText("dall'applicazione dei parametri");
			labelCompensoPuntuale2.setBounds(18, 65, 194, 20);
			labelCompensoPuntuale2.setForeground(java.awt.Color.black);
			labelCompensoPuntuale2.setAllineamentoOrizzontaleComponente(0);
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return labelCompensoPuntuale2;
}
private GericoLabel getLabelConsumi() {
	if(labelConsumi == null) {
		try {
			labelConsumi = new GericoLabel();
			labelConsumi.setName("LabelConsumi");
			labelConsumi.setText("Consumi");
			labelConsumi.setBounds(18, 54, 135, 20);
			labelConsumi.setForeground(java.awt.Color.black);
			labelConsumi.setAllineamentoOrizzontaleComponente(0);
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return labelConsumi;
}
private GericoLabel getLabelIvaDovuta() {
	if(labelIvaDovuta == null) {
		try {
			labelIvaDovuta = new GericoLabel();
			labelIvaDovuta.setName("LabelIvaDovuta");
			labelIvaDovuta.setText("IVA dovuta");
			labelIvaDovuta.setBounds(OFFSET_X_DICITURE_ALIQUOTE, 55, 193, 20);
			labelIvaDovuta.setForeground(java.awt.Color.black);
			labelIvaDovuta.setAllineamentoOrizzontaleComponente(0);
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return labelIvaDovuta;
}
/**
 * Two-line caption at y 95 and 115 with its value lblMaggioriCompensi at y 116; all three parts
 * are hidden in the congruo case.
 */
private GericoLabel getLabelMaggiorCompensoStimato1() {
	if(labelMaggiorCompensoStimato1 == null) {
		try {
			labelMaggiorCompensoStimato1 = new GericoLabel();
			labelMaggiorCompensoStimato1.setName("LabelMaggiorCompensoStimato1");
			labelMaggiorCompensoStimato1.setText("Maggior compenso stimato");
			labelMaggiorCompensoStimato1.setBounds(18, 95, 350, 20);
			labelMaggiorCompensoStimato1.setForeground(java.awt.Color.black);
			labelMaggiorCompensoStimato1.setAllineamentoOrizzontaleComponente(0);
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return labelMaggiorCompensoStimato1;
}
private GericoLabel getLabelMaggiorCompensoStimato2() {
	if(labelMaggiorCompensoStimato2 == null) {
		try {
			labelMaggiorCompensoStimato2 = new GericoLabel();
			labelMaggiorCompensoStimato2.setName("LabelMaggiorCompensoStimato2");
			labelMaggiorCompensoStimato2.setText("al netto del fattore di adeguamento");
			labelMaggiorCompensoStimato2.setBounds(18, 115, 350, 20);
			labelMaggiorCompensoStimato2.setForeground(java.awt.Color.black);
			labelMaggiorCompensoStimato2.setAllineamentoOrizzontaleComponente(0);
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return labelMaggiorCompensoStimato2;
}
/**
 * Caption for the read-only checkbox on the last row of frameDati (y 334).
 */
private GericoLabel getLabelNuoveIniziativeProduttive() 
{
	if(labelNuoveIniziativeProduttive == null) 
	{
		try 
		{
			labelNuoveIniziativeProduttive = new GericoLabel();
			labelNuoveIniziativeProduttive.setName("LabelNuoveIniziativeProduttive");
			labelNuoveIniziativeProduttive.setText("Nuove iniziative produttive");
			labelNuoveIniziativeProduttive.setBounds(18, 334, 154, 20);
			labelNuoveIniziativeProduttive.setForeground(java.awt.Color.black);
			labelNuoveIniziativeProduttive.setAllineamentoOrizzontaleComponente(0);
		} 
		catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return labelNuoveIniziativeProduttive;
}
private GericoLabel getLabelQuoteAmmortamento()
{
	if(labelQuoteAmmortamento == null)
	{
		try {
			labelQuoteAmmortamento = new GericoLabel();
			labelQuoteAmmortamento.setName("LabelQuoteAmmortamento");
			labelQuoteAmmortamento.setText("Quote di ammortamento");
			labelQuoteAmmortamento.setBounds(18, 214, 154, 20);
			labelQuoteAmmortamento.setForeground(java.awt.Color.black);
			labelQuoteAmmortamento.setAllineamentoOrizzontaleComponente(0);
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return labelQuoteAmmortamento;
}
/**
 * Given width 336 instead of the usual 154 because its text is longer than the other captions.
 */
private GericoLabel getLabelQuoteSpettantiAgliAssociati() {
	if(labelQuoteSpettantiAgliAssociati == null) {
		try {
			labelQuoteSpettantiAgliAssociati = new GericoLabel();
			labelQuoteSpettantiAgliAssociati.setName("LabelQuoteSpettantiAgliAssociati");
			labelQuoteSpettantiAgliAssociati.setText("Quote spettanti agli associati con occupazione prevalente");
			labelQuoteSpettantiAgliAssociati.setBounds(18, 254, 336, 20);
			labelQuoteSpettantiAgliAssociati.setForeground(java.awt.Color.black);
			labelQuoteSpettantiAgliAssociati.setAllineamentoOrizzontaleComponente(0);
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return labelQuoteSpettantiAgliAssociati;
}
private GericoLabel getLabelSpeseCollaboratori()
{
	if(labelSpeseCollaboratori == null) {
		try {
			labelSpeseCollaboratori = new GericoLabel();
			labelSpeseCollaboratori.setName("LabelSpeseCollaboratori");
			labelSpeseCollaboratori.setText("Spese per i collaboratori");
			labelSpeseCollaboratori.setBounds(18, 134, 154, 20);
			labelSpeseCollaboratori.setForeground(java.awt.Color.black);
			labelSpeseCollaboratori.setAllineamentoOrizzontaleComponente(0);
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return labelSpeseCollaboratori;
}
private GericoLabel getLabelSpesePersonale() {
	if(labelSpesePersonale == null) {
		try {
			labelSpesePersonale = new GericoLabel();
			labelSpesePersonale.setName("LabelSpesePersonale");
			labelSpesePersonale.setText("Spese per il personale");
			labelSpesePersonale.setBounds(18, 174, 154, 20);
			labelSpesePersonale.setForeground(java.awt.Color.black);
			labelSpesePersonale.setAllineamentoOrizzontaleComponente(0);
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return labelSpesePersonale;
}
private GericoLabel getLabelValoreBeniStrumentali() {
	if(labelValoreBeniStrumentali == null) {
		try {
			labelValoreBeniStrumentali = new GericoLabel();
			labelValoreBeniStrumentali.setName("LabelValoreBeniStrumentali");
			labelValoreBeniStrumentali.setText("Valore dei beni strumentali");
			labelValoreBeniStrumentali.setBounds(18, 94, 154, 20);
			labelValoreBeniStrumentali.setForeground(java.awt.Color.black);
			labelValoreBeniStrumentali.setAllineamentoOrizzontaleComponente(0);
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return labelValoreBeniStrumentali;
}
/**
 * Width 44 ends at 599, just before the percent sign at 601.
 */
private GericoLabel getlblAliquotaIvaMedia() 
{
	if(lblAliquotaIvaMedia == null) 
	{
		try 
		{
			lblAliquotaIvaMedia = new GericoLabel();
			lblAliquotaIvaMedia.setName("lblAliquotaIvaMedia");
			lblAliquotaIvaMedia.setOpaque(true);
			lblAliquotaIvaMedia.setBorder(null);
			lblAliquotaIvaMedia.setText("");
			lblAliquotaIvaMedia.setBackground(java.awt.Color.white);
			lblAliquotaIvaMedia.setForeground(java.awt.Color.black);
			lblAliquotaIvaMedia.setBounds(OFFSET_X_VALORI_ALIQUOTE, 16, 44, 19);
			lblAliquotaIvaMedia.setAllineamentoOrizzontaleComponente(2);
			lblAliquotaIvaMedia.setHorizontalAlignment(SwingConstants.RIGHT);
		} 
		catch (java.lang.Throwable exc) 
		{
			handleException(exc);
		}
	}
	return lblAliquotaIvaMedia;
}
/**
 * Value labels in frameDati are all 109 wide from x 571 and right-aligned, so amounts end at x
 * 680; their text is empty until visualizzaDati fills it.
 */
private GericoLabel getlblAltreSpese() {
	if(lblAltreSpese == null) {
		try {
			lblAltreSpese = new GericoLabel();
			lblAltreSpese.setName("lblAltreSpese");
			lblAltreSpese.setOpaque(true);
			lblAltreSpese.setBorder(null);
			lblAltreSpese.setText("");
			lblAltreSpese.setBackground(java.awt.Color.white);
			lblAltreSpese.setForeground(java.awt.Color.black);
			lblAltreSpese.setBounds(571, 295, 109, 19);
			lblAltreSpese.setAllineamentoOrizzontaleComponente(2);
			lblAltreSpese.setHorizontalAlignment(SwingConstants.RIGHT);
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return lblAltreSpese;
}
private GericoLabel getlblCompensiDichiarati() {
	if(lblCompensiDichiarati == null) {
		try {
			lblCompensiDichiarati = new GericoLabel();
			lblCompensiDichiarati.setName("lblCompensiDichiarati");
			lblCompensiDichiarati.setOpaque(true);
			lblCompensiDichiarati.setBorder(null);
			lblCompensiDichiarati.setText("");
			lblCompensiDichiarati.setBackground(java.awt.Color.white);
			lblCompensiDichiarati.setForeground(java.awt.Color.black);
			// x 280 + 109 = 389 for the right edge of each fee value.
			lblCompensiDichiarati.setBounds(280, 16, 109, 19);
			lblCompensiDichiarati.setAllineamentoOrizzontaleComponente(2);
			lblCompensiDichiarati.setHorizontalAlignment(SwingConstants.RIGHT);
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return lblCompensiDichiarati;
}
private GericoLabel getlblCompensiTerzi() {
	if(lblCompensiTerzi == null) {
		try {
			lblCompensiTerzi = new GericoLabel();
			lblCompensiTerzi.setName("lblCompensiTerzi");
			lblCompensiTerzi.setOpaque(true);
			lblCompensiTerzi.setBorder(null);
			lblCompensiTerzi.setText("");
			lblCompensiTerzi.setBackground(java.awt.Color.white);
			lblCompensiTerzi.setForeground(java.awt.Color.black);
			lblCompensiTerzi.setBounds(571, 15, 109, 19);
			lblCompensiTerzi.setAllineamentoOrizzontaleComponente(2);
			lblCompensiTerzi.setHorizontalAlignment(SwingConstants.RIGHT);
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return lblCompensiTerzi;
}
private GericoLabel getlblCompensoFinalePuntuale() {
	if(lblCompensoFinalePuntuale == null) {
		try {
			lblCompensoFinalePuntuale = new GericoLabel();
			lblCompensoFinalePuntuale.setName("lblCompensoFinalePuntuale");
			lblCompensoFinalePuntuale.setOpaque(true);
			lblCompensoFinalePuntuale.setBorder(null);
			lblCompensoFinalePuntuale.setText("");
			lblCompensoFinalePuntuale.setBackground(java.awt.Color.white);
			lblCompensoFinalePuntuale.setForeground(java.awt.Color.black);
			lblCompensoFinalePuntuale.setBounds(280, 66, 109, 19);
			lblCompensoFinalePuntuale.setAllineamentoOrizzontaleComponente(2);
			lblCompensoFinalePuntuale.setHorizontalAlignment(SwingConstants.RIGHT);
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return lblCompensoFinalePuntuale;
}
private GericoLabel getlblConsumi() {
	if(lblConsumi == null) {
		try {
			lblConsumi = new GericoLabel();
			lblConsumi.setName("lblConsumi");
			lblConsumi.setOpaque(true);
			lblConsumi.setBorder(null);
			lblConsumi.setText("");
			lblConsumi.setBackground(java.awt.Color.white);
			lblConsumi.setForeground(java.awt.Color.black);
			lblConsumi.setBounds(571, 55, 109, 19);
			lblConsumi.setAllineamentoOrizzontaleComponente(2);
			lblConsumi.setHorizontalAlignment(SwingConstants.RIGHT);
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return lblConsumi;
}
/**
 * Sits in the caption column at y 95, with width 310 to hold the VAT note.
 */
private GericoLabel getlblDiagnosticoWarningAliquota() 
{
	if(lblDiagnosticoWarningAliquota == null) 
	{
		try 
		{
			lblDiagnosticoWarningAliquota = new GericoLabel();
			lblDiagnosticoWarningAliquota.setName("lblDiagnosticoWarningAliquota");
			lblDiagnosticoWarningAliquota.setText("");
			lblDiagnosticoWarningAliquota.setBounds(OFFSET_X_DICITURE_ALIQUOTE, 95, 310, 20);
			lblDiagnosticoWarningAliquota.setForeground(java.awt.Color.black);
			lblDiagnosticoWarningAliquota.setAllineamentoOrizzontaleComponente(0);
		} 
		catch (java.lang.Throwable exc)
		{
			handleException(exc);
		}
	}
	return lblDiagnosticoWarningAliquota;
}

/**
 * Bold 14-point percent sign; visualizzaDati blanks it in the exempt case and restores "%"
 * otherwise.
 */
private GericoLabel getlblEtichettaPercento() 
{
	if(lblEtichettaPercento == null) 
	{
		try 
		{
			lblEtichettaPercento = new GericoLabel();
			lblEtichettaPercento.setName("lblEtichettaPercento");
			lblEtichettaPercento.setText("%");
			lblEtichettaPercento.setForeground(java.awt.Color.black);
			lblEtichettaPercento.setFont(new java.awt.Font("dialog", 1, 14));
			lblEtichettaPercento.setBounds(601, 15, 14, 20);
			lblEtichettaPercento.setAllineamentoOrizzontaleComponente(0);
			lblEtichettaPercento.setHorizontalAlignment(SwingConstants.CENTER);
		} 
		catch (java.lang.Throwable exc) 
		{
			handleException(exc);
		}
	}
	return lblEtichettaPercento;
}
/**
 * Starts as red CONGRUO text with the attention icon at y 615 and height 70, ending at 685 within
 * the 705-pixel panel. Without data it keeps this look; otherwise verificaCasiEsclusioneCampi
 * rewrites its text, icon and colour, and sometimes its bounds.
 */
private GericoLabel getlblFlagCongruita() 
{
	if(lblFlagCongruita == null) 
	{
		try 
		{
			lblFlagCongruita = new GericoLabel();
			lblFlagCongruita.setName("lblFlagCongruita");
			lblFlagCongruita.setEspansioneOrizzontale(true);
			lblFlagCongruita.setHorizontalTextPosition(SwingConstants.RIGHT);
			lblFlagCongruita.setBounds(10, 615, 764, 70);
			lblFlagCongruita.setOpaque(true);
			lblFlagCongruita.setBorder(new EtchedBorder());
			lblFlagCongruita.setText("CONGRUO");
			lblFlagCongruita.setBackground(java.awt.Color.white);
			lblFlagCongruita.setForeground(java.awt.Color.red);
			lblFlagCongruita.setIcon(new ImageIcon(IConst.ICONA_ATTENZIONE));
			lblFlagCongruita.setFont(new java.awt.Font("dialog", 1, 16));
			lblFlagCongruita.setHorizontalAlignment(SwingConstants.CENTER);
			lblFlagCongruita.setAllineamentoOrizzontaleComponente(1);
		} 
		catch (java.lang.Throwable exc) 
		{
			handleException(exc);
		}
	}
	return lblFlagCongruita;
}
/**
 * Wider than lblAliquotaIvaMedia because it holds an amount: 555 + 109 = 664.
 */
private GericoLabel getlblIvaDovuta() {
	if(lblIvaDovuta == null) {
		try {
			lblIvaDovuta = new GericoLabel();
			lblIvaDovuta.setName("lblIvaDovuta");
			lblIvaDovuta.setOpaque(true);
			lblIvaDovuta.setBorder(null);
			lblIvaDovuta.setText("");
			lblIvaDovuta.setBackground(java.awt.Color.white);
			lblIvaDovuta.setForeground(java.awt.Color.black);
			lblIvaDovuta.setBounds(OFFSET_X_VALORI_ALIQUOTE, 56, 109, 19);
			lblIvaDovuta.setAllineamentoOrizzontaleComponente(2);
			lblIvaDovuta.setHorizontalAlignment(SwingConstants.RIGHT);
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return lblIvaDovuta;
}
private GericoLabel getlblMaggioriCompensi() {
	if(lblMaggioriCompensi == null) {
		try {
			lblMaggioriCompensi = new GericoLabel();
			lblMaggioriCompensi.setName("lblMaggioriCompensi");
			lblMaggioriCompensi.setOpaque(true);
			lblMaggioriCompensi.setBorder(null);
			lblMaggioriCompensi.setText("");
			lblMaggioriCompensi.setBackground(java.awt.Color.white);
			lblMaggioriCompensi.setForeground(java.awt.Color.black);
			lblMaggioriCompensi.setBounds(280, 116, 109, 19);
			lblMaggioriCompensi.setAllineamentoOrizzontaleComponente(2);
			lblMaggioriCompensi.setHorizontalAlignment(SwingConstants.RIGHT);
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return lblMaggioriCompensi;
}
private GericoLabel getlblQuoteAmmortamento() {
	if(lblQuoteAmmortamento == null) {
		try {
			lblQuoteAmmortamento = new GericoLabel();
			lblQuoteAmmortamento.setName("lblQuoteAmmortamento");
			lblQuoteAmmortamento.setOpaque(true);
			lblQuoteAmmortamento.setBorder(null);
			lblQuoteAmmortamento.setText("");
			lblQuoteAmmortamento.setBackground(java.awt.Color.white);
			lblQuoteAmmortamento.setForeground(java.awt.Color.black);
			lblQuoteAmmortamento.setBounds(571, 215, 109, 19);
			lblQuoteAmmortamento.setAllineamentoOrizzontaleComponente(2);
			lblQuoteAmmortamento.setHorizontalAlignment(SwingConstants.RIGHT);
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return lblQuoteAmmortamento;
}
private GericoLabel getlblQuoteImputateSoci() {
	if(lblQuoteImputateSoci == null) {
		try {
			lblQuoteImputateSoci = new GericoLabel();
			lblQuoteImputateSoci.setName("lblQuoteImputateSoci");
			lblQuoteImputateSoci.setOpaque(true);
			lblQuoteImputateSoci.setBorder(null);
			lblQuoteImputateSoci.setText("");
			lblQuoteImputateSoci.setBackground(java.awt.Color.white);
			lblQuoteImputateSoci.setForeground(java.awt.Color.black);
			lblQuoteImputateSoci.setBounds(571, 255, 109, 19);
			lblQuoteImputateSoci.setAllineamentoOrizzontaleComponente(2);
			lblQuoteImputateSoci.setHorizontalAlignment(SwingConstants.RIGHT);
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return lblQuoteImputateSoci;
}
private GericoLabel getlblSpeseCollaboratori() {
	if(lblSpeseCollaboratori == null) {
		try {
			lblSpeseCollaboratori = new GericoLabel();
			lblSpeseCollaboratori.setName("lblSpeseCollaboratori");
			lblSpeseCollaboratori.setOpaque(true);
			lblSpeseCollaboratori.setBorder(null);
			lblSpeseCollaboratori.setText("");
			lblSpeseCollaboratori.setBackground(java.awt.Color.white);
			lblSpeseCollaboratori.setForeground(java.awt.Color.black);
			lblSpeseCollaboratori.setBounds(571, 135, 109, 19);
			lblSpeseCollaboratori.setAllineamentoOrizzontaleComponente(2);
			lblSpeseCollaboratori.setHorizontalAlignment(SwingConstants.RIGHT);
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return lblSpeseCollaboratori;
}
private GericoLabel getlblSpesePersonale() {
	if(lblSpesePersonale == null) {
		try {
			lblSpesePersonale = new GericoLabel();
			lblSpesePersonale.setName("lblSpesePersonale");
			lblSpesePersonale.setOpaque(true);
			lblSpesePersonale.setBorder(null);
			lblSpesePersonale.setText("");
			lblSpesePersonale.setBackground(java.awt.Color.white);
			lblSpesePersonale.setForeground(java.awt.Color.black);
			lblSpesePersonale.setBounds(571, 175, 109, 19);
			lblSpesePersonale.setAllineamentoOrizzontaleComponente(2);
			lblSpesePersonale.setHorizontalAlignment(SwingConstants.RIGHT);
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return lblSpesePersonale;
}
private GericoLabel getlblValoreBeniStrumentali2() {
	if(lblValoreBeniStrumentali2 == null) {
		try {
			lblValoreBeniStrumentali2 = new GericoLabel();
			lblValoreBeniStrumentali2.setName("lblValoreBeniStrumentali2");
			lblValoreBeniStrumentali2.setOpaque(true);
			lblValoreBeniStrumentali2.setBorder(null);
			lblValoreBeniStrumentali2.setText("");
			lblValoreBeniStrumentali2.setBackground(java.awt.Color.white);
			lblValoreBeniStrumentali2.setForeground(java.awt.Color.black);
			lblValoreBeniStrumentali2.setBounds(571, 95, 109, 19);
			lblValoreBeniStrumentali2.setAllineamentoOrizzontaleComponente(2);
			lblValoreBeniStrumentali2.setHorizontalAlignment(SwingConstants.RIGHT);
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return lblValoreBeniStrumentali2;
}
/**
 * Ignora le eccezioni sollevate durante la costruzione dei componenti.
 */
private void handleException(Throwable exception) {
}
/**
 * Initialize the class.
 */
private void initialize() throws FileEccezioni
{
	try 
	{
		// Null layout, so every child is placed by its own setBounds. 784x705 is the starting
		// size; verificaCasiEsclusioneCampi changes it in two of its three outcomes.
		setName("Calcolo");
		setLayout(null);
		setBackground(java.awt.Color.white);
		setSize(784, 705);
		add(getlblTitolo(), getlblTitolo().getName());
		add(getlblLineaTitolo(), getlblLineaTitolo().getName());
		// Adding frameDati also creates all of its child labels and the checkbox through the
		// frame's getter.
		add(getframeDati(), getframeDati().getName());
		// Called before any getframeCompensi call, so the shared frameCompensi field holds the
		// 764-wide frame with both the fee rows and the VAT rows.
		add(getframeCompensiAliquota(), getframeCompensiAliquota().getName());
		add(getlblFlagCongruita(), getlblFlagCongruita().getName());
	} 
	catch (java.lang.Throwable exc) 
	{
		// Layout failures are dropped here, and the data steps below still run on whatever was
		// built.
		handleException(exc);
	}
	
	// Senza la tabella dei campi (costruttore senza argomenti) il pannello resta vuoto.
	if (htModelParametri == null)
		return;
	// Visualizzo i dati.
	try 
	{
		// Values are loaded first. If a required field is missing or non-numeric, the exception
		// leaves before any congruity layout change is made.
		visualizzaDati();
		// Eseguo il controllo su congruita ed esenzione IVA.
		verificaCasiEsclusioneCampi();
	}
	catch (FileEccezioni fe) 
	{
		throw fe;
	}
}
/**
 * Starts the application.
 * @param args an array of command-line arguments
 */
public static void main(java.lang.String[] args) 
{	
	try 
	{
		// Stand-alone preview built with the no-argument constructor, so it shows the layout with
		// empty values and the default banner. The frame takes the panel's 784x705 size, and
		// closing it ends the JVM.
		JFrame frame = new javax.swing.JFrame();
		EsitoProfessionista aCalcolo = new EsitoProfessionista();
		frame.setContentPane(aCalcolo);
		frame.setSize(aCalcolo.getSize());
		frame.addWindowListener(new java.awt.event.WindowAdapter() 
		{
			@Override
			public void windowClosing(java.awt.event.WindowEvent e) 
			{
				System.exit(0);
			}
		});
		frame.setVisible(true);
	} 
	catch (Throwable exception)
	{
		System.err.println("Eccezione verificatasi in main() di PannelloPerTabbed");
		exception.printStackTrace(System.out);
	}
}

/**
 * Preleva dal modello il valore del campo richiesto.
 */
private String prelevaValoreCampo(String par_sChiaveCampo) throws FileEccezioni
{
	// When the key has no entry, it logs a line naming the key and throws FileEccezioni. A value
	// that is present comes back trimmed, so callers compare and parse it without surrounding
	// spaces.
	GericoModel gm = (GericoModel) htModelParametri.get(par_sChiaveCampo);
	if (gm == null)
	{
		// Compila e lancia l'eccezione.
		FileEccezioni fe = new FileEccezioni();
		fe.scriviLog("sogei.parametri.professionisti.Calcolo.prelevaValoreCampo(): non e' stato possibile prelevare il valore del campo " + par_sChiaveCampo);
		throw fe;
	}
	return gm.getValue().trim();
}

/**
 * Verifica i casi di esclusione.
 */
private void verificaCasiEsclusioneCampi() throws FileEccezioni
{
	// Three outcomes. Congruita "1" gives the CONGRUO layout. Any other value with Q01201 not "0"
	// gives NON CONGRUO without the VAT rows. Otherwise NON CONGRUO keeps the full initial layout.
	// Both lookups show an error dialog before throwing.
	String sCongruita = "";
	String sEsenzioneIVA = "";
	GericoModel gm = null;

	/////////////////////////////////////////////////////////////////////
	// Controllo sull'impresa congrua.
	/////////////////////////////////////////////////////////////////////

	// Prelevo l'indicatore di congruita'.	
	gm = (GericoModel) htModelParametri.get("Congruita");
	if (gm == null)
	{
		FileEccezioni fe = new FileEccezioni();
		fe.scriviLog("imprese.Calcolo.verificaCongruita(): nome campo <Congruita> non e' previsto.");
		new Messaggio().lanciaMessaggio(this, "Errore nella creazione del pannello esito calcolo. Annullare il calcolo.", "E");
		throw fe;
	}
	sCongruita = gm.getValue().trim();

	// Imposto l'esito della congruenza.
	if (sCongruita.equalsIgnoreCase("1"))
	{
		// Only the exact trimmed string "1" counts as congruous; "", "01" or any other value falls
		// into the NON CONGRUO branch.
		getlblFlagCongruita().setIcon(new ImageIcon(IConst.ICONA_INFO));
		getlblFlagCongruita().setText("    CONGRUO");
		getlblFlagCongruita().setForeground(new Color(0, 153, 51));
		// Nascondo il pannello con l'aliquota IVA.
		getframeAliquota().setVisible(false);
		getlblFlagCongruita().setAllineamentoOrizzontaleComponente(2);
		getlblFlagCongruita().setEspansioneOrizzontale(true);
		// Riduco il pannello compensi e sposto l'etichetta di congruita' a 535.
		int nDimensioniFrame = getLabelCompensiDichiarati().getY() + 40;
		// Width stays 764 from the wide frame built in initialize. Height 15 + 40 = 55 keeps only
		// the first fee row. The six VAT labels were just moved into the hidden frameAliquota by
		// the first call to its getter.
		getframeCompensi().setSize(getframeCompensi().getWidth(), nDimensioniFrame);
		// Banner moved up to y 535, 30 pixels below the shrunk fee frame (450 + 55 = 505), and
		// given the same 55-pixel height.
		getlblFlagCongruita().setBounds(10, 535, 764, nDimensioniFrame);
		// These rows lie below the new 55-pixel frame height.
		getLabelCompensoPuntuale1().setVisible(false);
		getLabelCompensoPuntuale2().setVisible(false);
		getlblCompensoFinalePuntuale().setVisible(false);
		getLabelMaggiorCompensoStimato1().setVisible(false);
		getLabelMaggiorCompensoStimato2().setVisible(false);
		getlblMaggioriCompensi().setVisible(false);
		// Setto l'altezza del pannello a partire dalla dimensione del pannello compensi.
		int nAltezzaPannello = getframeCompensiAliquota().getY() + getframeCompensiAliquota().getHeight() + 140;
		// Example: 450 + 55 + 140 = 645, so the panel shrinks from 705 to 645 and the banner (535
		// to 590) still fits.
		setSize(getWidth(), nAltezzaPannello);
	}
	else
	{
		getlblFlagCongruita().setIcon(new ImageIcon(IConst.ICONA_ATTENZIONE));
		getlblFlagCongruita().setText("    NON CONGRUO");
		getlblFlagCongruita().setForeground(java.awt.Color.red);
	
		/////////////////////////////////////////////////////////////////////
		// Controllo sull'esenzione IVA.
		/////////////////////////////////////////////////////////////////////

		// Prelevo l'esenzione IVA.
		gm = (GericoModel) htModelParametri.get("Q01201");
		if (gm == null)
		{
			FileEccezioni fe = new FileEccezioni();
			fe.scriviLog("imprese.Calcolo.verificaCasiEsclusioneCampi(): nome campo <P02701> non e' previsto.");
			new Messaggio().lanciaMessaggio(this, "Errore nella creazione del pannello esito calcolo. Annullare il calcolo.", "E");	
			throw fe;
		}
		sEsenzioneIVA = gm.getValue().trim();
		// Any value other than "0", including an empty string, is treated as exempt and removes
		// the VAT rows.
		if (!sEsenzioneIVA.equalsIgnoreCase("0"))    // Impresa NON congrua con esenzione IVA.
		{
			// This is the first call to getframeAliquota on this path, so it moves the VAT labels
			// out of frameCompensi before hiding them; the fee rows keep their full 155 height.
			getframeAliquota().setVisible(false);
			getlblFlagCongruita().setAllineamentoOrizzontaleComponente(2);
			getlblFlagCongruita().setEspansioneOrizzontale(true);
			// Same bounds as the initial banner, from y 615 to 685.
			getlblFlagCongruita().setBounds(10, 615, 764, 70);
			// Setto l'altezza del pannello a partire dalla dimensione del pannello compensi.
			int nAltezzaPannello = getframeCompensi().getY() + getframeCompensi().getHeight() + 140;
			// Example: 450 + 155 + 140 = 745, taller than the starting 705.
			setSize(getWidth(), nAltezzaPannello);
		}
	}
}

/**
 * Visualizza i dati nelle etichette in base 
 * ai valori presenti nel modello dei parametri.
 */
private void visualizzaDati() throws FileEccezioni
{
	// Fills the labels in screen order and reads every required key through prelevaValoreCampo.
	// The first missing key therefore stops the method, and later labels keep their previous text.
	try
	{
		/////////////////////////////////////////////////////////////////////
		// Blocco dati in alto a sx.
		/////////////////////////////////////////////////////////////////////
		
		getlblCompensiTerzi().setText(MetodiUtili.aggiungiPunti(prelevaValoreCampo("CompensiTerzi")) + ",00");
		// Each amount is the trimmed model value passed through MetodiUtili.aggiungiPunti with
		// ",00" appended.
		getlblConsumi().setText(MetodiUtili.aggiungiPunti(prelevaValoreCampo("Consumi")) + ",00");
		getlblValoreBeniStrumentali2().setText(MetodiUtili.aggiungiPunti(prelevaValoreCampo("ValoreBeniStrumentali2")) + ",00");
		getlblSpeseCollaboratori().setText(MetodiUtili.aggiungiPunti(prelevaValoreCampo("SpeseCollaboratori")) + ",00");
		getlblSpesePersonale().setText(MetodiUtili.aggiungiPunti(prelevaValoreCampo("SpesePersonale")) + ",00");
		getlblQuoteAmmortamento().setText(MetodiUtili.aggiungiPunti(prelevaValoreCampo("QuoteAmmortamento")) + ",00");
		getlblQuoteImputateSoci().setText(MetodiUtili.aggiungiPunti(prelevaValoreCampo("QuoteImputateSoci")) + ",00");
		getlblAltreSpese().setText(MetodiUtili.aggiungiPunti(prelevaValoreCampo("AltreSpese")) + ",00");
		// Kept disabled, so the tick only reflects the data.
		getchkNuoveIniziativeProduttive().setEnabled(false);
		// Only an exact "0" leaves the box unticked; any other value, including empty, ticks it.
		if (prelevaValoreCampo("Q01701").equalsIgnoreCase("0"))
		{
			getchkNuoveIniziativeProduttive().setSelected(false);
		}
		else
		{
			getchkNuoveIniziativeProduttive().setSelected(true);
		}
	
		/////////////////////////////////////////////////////////////////////
		// Blocco dati in basso a sx.
		/////////////////////////////////////////////////////////////////////
		
		// Compensi dichiarati parametrati su base annua.
		long lCompensi, numGiorni;
		try
		{
			// Both values must parse as long. An empty or non-numeric string raises
			// NumberFormatException, which becomes a FileEccezioni that the outer catch reports.
			lCompensi = Long.parseLong(prelevaValoreCampo("Q01101"));
			numGiorni = Long.parseLong(prelevaValoreCampo("Q02302"));
		}
		catch (NumberFormatException nfe)
		{
			// Un valore non numerico annulla il pannello come un campo mancante.
			throw new FileEccezioni();
		}
		
		// Rescales the amount to a 365-day year. Example: 50000 over 182 days gives 50000 x 365 /
		// 182 = 100274.7, rounded to 100275. With 0 days the amount is shown unscaled and no
		// division takes place.
		if(numGiorni != 0)
		{
			double pondNumGiorni = (double) 365 / numGiorni;			
			// Math.round on a double returns a long, so the result fits back into lCompensi
			// directly.
			lCompensi = Math.round(lCompensi * pondNumGiorni);
		}
		
		// Shows the scaled value, not the raw Q01101 text.
		getlblCompensiDichiarati().setText(MetodiUtili.aggiungiPunti(String.valueOf(lCompensi)) + ",00");		
		// CompensoFinalePuntuale and MaggioriCompensi are shown as stored, without the 365-day
		// scaling.
		getlblCompensoFinalePuntuale().setText(MetodiUtili.aggiungiPunti(prelevaValoreCampo("CompensoFinalePuntuale")) + ",00");
		getlblMaggioriCompensi().setText(MetodiUtili.aggiungiPunti(prelevaValoreCampo("MaggioriCompensi")) + ",00");
		
		/////////////////////////////////////////////////////////////////////
		// Blocco dati IVA.
		/////////////////////////////////////////////////////////////////////
		
		// Prelevo l'indicatore di esenzione IVA.
		GericoModel gm = (GericoModel) htModelParametri.get("Q01201");
		if (gm == null)
		{
			FileEccezioni fe = new FileEccezioni();
			// The exception is thrown inside the try, so the catch below shows the message before
			// rethrowing it.
			fe.scriviLog("imprese.Calcolo.visualizzaDati(): nome campo <P02701> non e' previsto.");
			throw fe;
		}
		// Read here independently of verificaCasiEsclusioneCampi, because this method runs first
		// and decides whether the VAT texts are filled.
		String sEsenzioneIVA = gm.getValue().trim();
		
		// Se l'impresa e' esentata, svuoto le diciture sull'aliquota.
		if (!sEsenzioneIVA.equalsIgnoreCase("0"))
		{
			// Exempt case: captions and values are blanked rather than hidden. AliquotaIvaMedia
			// and IvaDovuta are not looked up, so they need not be present in the table.
			getLabelAliquotaIva().setText("");
			getlblAliquotaIvaMedia().setText("");
			getlblEtichettaPercento().setText("");
			getLabelIvaDovuta().setText("");
			getlblIvaDovuta().setText("");
		}
		else
		{
			// Aliquota IVA media calcolata.
			getLabelAliquotaIva().setText("Aliquota IVA media calcolata");
			// The rate goes through MetodiUtili.prelevaValoreAliquotaIva instead of aggiungiPunti
			// and gets no ",00" suffix; the percent sign comes from lblEtichettaPercento.
			getlblAliquotaIvaMedia().setText(MetodiUtili.prelevaValoreAliquotaIva(prelevaValoreCampo("AliquotaIvaMedia")));
	
			getlblEtichettaPercento().setText("%");		
			
			// IVA dovuta.
			getLabelIvaDovuta().setText("IVA dovuta");
			getlblIvaDovuta().setText(MetodiUtili.aggiungiPunti(prelevaValoreCampo("IvaDovuta")) + ",00");
		}
		
		// The note text is set whichever exemption branch ran above; whether it is seen depends on
		// the later layout step in verificaCasiEsclusioneCampi.
		if(visualizzaWarningIva)
			getlblDiagnosticoWarningAliquota().setText("NB: Aliquota IVA applicata dal sistema 22%");
		else		
			getlblDiagnosticoWarningAliquota().setText("");
	}
	catch (FileEccezioni fe)
	{
		// E' stata riscontrata un'eccezione durante il caricamento degli esiti del calcolo.
		new Messaggio().lanciaMessaggio(this, "Errore nella creazione del pannello esito calcolo. Il calcolo sara' annullato.", "E");
		// Re-inoltro l'eccezione al chiamante.
		throw fe;
	}
}

	/**
	 * Returns the pannelloNavigatore field directly.
	 */
	@Override
	public PannelloNavigatore getPannelloNavigatore() 
	{
		return pannelloNavigatore;
	}
}
