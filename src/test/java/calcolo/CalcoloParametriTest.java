/*
 * Runs the parameter calculation end to end on the installed copy. It covers the invisible
 * calculation's congruity result and rate normalisation, and the fixed-width record written for
 * the engine and read back by ParamsConverter. It also covers the post-calculation checks on the
 * engine's outcomes and the copy of engine results into the position's fields. The helpers build
 * positions from archive files, overwrite part of one sample line and run the engine through
 * ScriviFileCalcolo.
 */
package calcolo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import beansModel.GericoModel;
import beansModel.ToggleButtonModel;

import common.IConst;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import modelEntity.MacchinaSet;

import modelSession.Posizione;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import zallavo.IDTE.parametri2012.motore.param.ParamsConverter;

/**
 * Il calcolo senza finestra (eseguiCalcoloInvisibile) e ScriviFileCalcolo con il motore,
 * nella copia dell'installazione sotto target/.
 */
class CalcoloParametriTest {

	/**
	 * JUnit runs this after every test, whether it passed or failed.
	 */
	@AfterEach
	void chiudi() {
		new MacchinaSet().chiudiOperazione();
	}

	static Posizione posizione(String nome) throws Exception {
		return new Posizione(new File(IConst.PATH_INIZIALE + IConst.DIR_ARCHIVI + nome + ".ext"));
	}

	static String valore(Hashtable campi, String codice) {
		return ((GericoModel) campi.get(codice)).getValue();
	}

	@Test
	void calcoloInvisibileRestituisceLaCongruitaENormalizzaLAliquota() throws Exception {
		// The result is a string: "1" for the congruous archive, "0" for the non-congruous one and
		// "-1" for CAMPOERR.
		assertEquals("1", new CalcoloParametri(null, posizione("IMPRCONG"), null).eseguiCalcoloInvisibile(false));
		assertEquals("-1", new CalcoloParametri(null, posizione("CAMPOERR"), null).eseguiCalcoloInvisibile(false));
		Posizione nonCongrua = posizione("IMPRNONC");
		CalcoloParametri calcolo = new CalcoloParametri(null, nonCongrua, null);
		assertEquals("0", calcolo.eseguiCalcoloInvisibile(false));
		// i campi tornano al formato precedente: P02501 e' di nuovo l'esenzione IVA, P05402 non c'e'
		Hashtable campi = nonCongrua.getCampi();
		assertTrue(campi.get("P02501") instanceof ToggleButtonModel);
		assertFalse(campi.containsKey("P05402"));
		assertEquals("3600", valore(campi, "MaggiorRicavo"));
		// 720 is 20% of the 3600 extra revenue, the same rate checked just below.
		assertEquals("720", valore(campi, "IvaDovuta"));
		// aliquota 30000 / 150000 = 20%: nessun diagnostico
		assertFalse(calcolo.normalizzazioneAliquotaIvaPerSalvataggio("2"));
		// aliquota negativa: 22% e IVA dovuta ricalcolata sul maggior ricavo
		((GericoModel) campi.get("P03001")).setValue("40000");
		// After the change the check reports a normalisation, and the VAT becomes 3600 × 22% =
		// 792.
		assertTrue(calcolo.normalizzazioneAliquotaIvaPerSalvataggio("2"));
		assertEquals("2200", valore(campi, "AliquotaIvaMedia"));
		assertEquals("792", valore(campi, "IvaDovuta"));
	}

	@Test
	void ilRecordScrittoSiLeggeConIlTracciatoDelMotore() throws Exception {
		// posizione in lire con un valore diverso per ogni campo
		List<String> specifica = Files.readAllLines(Paths.get(Posizione.class.getResource("specifiche2.txt").toURI()));
		// Writes the guide line and header fields first, then gives every P0 field of
		// specification 2 its lire value from atteso.
		StringBuilder testo = new StringBuilder("RigaFileGuida=PROVALIR*2*RSSMRA80A01H501U*Prova*2012*15/12/2026*0*0*0\n"
				+ "ModelloDic=PF\nCodiceAttivita=561011\nT001=RSSMRA80A01H501U\nT002=55300\n");
		for (int i = 0; i < specifica.size(); i++) {
			String[] campo = specifica.get(i).split("\\*");
			if (campo[0].startsWith("P0"))
				testo.append(campo[0]).append('=').append(atteso(campo, i, false)).append('\n');
		}
		File prove = new File(IConst.PATH_INIZIALE + "prove");
		prove.mkdirs();
		File archivio = new File(prove, "PROVALIR.ext");
		Files.write(archivio.toPath(), testo.toString().getBytes(StandardCharsets.ISO_8859_1));
		new CalcoloParametri(null, new Posizione(archivio), null).eseguiCalcoloInvisibile(false);
		String record = Files.readAllLines(Paths.get(IConst.PATH_INIZIALE + MacchinaSet.FILE_CALCOLO_INPUT)).get(0);
		// For this input the engine record is 600 characters long.
		assertEquals(600, record.length());
		Map parametri = ParamsConverter.getInstance(record).parse();
		assertEquals("55300", parametri.get("T002"));
		// Each field read back must equal the lire value converted to euro and rounded: for row 0
		// of an amount, 1,936,000 / 1936.27 = 999.86, which rounds to 1000.
		for (int i = 0; i < specifica.size(); i++) {
			String[] campo = specifica.get(i).split("\\*");
			if (campo[0].startsWith("P0"))
				assertEquals(atteso(campo, i, true), new BigDecimal(parametri.get(campo[0]).toString()).longValue(), campo[0]);
		}
	}

	// valore della riga i della specifica: importi in lire (in euro, arrotondati, se inEuro)
	private static long atteso(String[] campo, int i, boolean inEuro) {
		if (campo[1].equals("TBM"))
			return 1;
		// Other fields take the row index modulo 10 to the power of the field length, so the value
		// always fits: row 123 with length 2 gives 23.
		if (!campo[1].startsWith("VN"))
			return i % Math.round(Math.pow(10, Integer.parseInt(campo[3])));
		// Amounts are (1000 + i) × 1936 lire, so the euro value lands near 1000 + i: row 5 gives
		// 1,945,680 lire and 1005 euro.
		long lire = (1000 + i) * 1936;
		return inEuro ? Math.round(lire / 1936.27) : lire;
	}

	// esegue il motore sulla riga i del file d'esempio, cambiata in [inizio, fine) se indicato
	static ScriviFileCalcolo calcola(Hashtable campi, int i, int inizio, String testo) throws Exception {
		String riga = Files.readAllLines(Paths.get(IConst.PATH_INIZIALE + "esempio.dat")).get(i);
		// testo overwrites the same number of characters starting at inizio, so the line keeps its
		// length.
		if (testo != null)
			riga = riga.substring(0, inizio) + testo + riga.substring(inizio + testo.length());
		Files.write(Paths.get(IConst.PATH_INIZIALE + MacchinaSet.FILE_CALCOLO_INPUT), (riga + "\n").getBytes(StandardCharsets.ISO_8859_1));
		// Character 21 of the line picks the type: '1' gives "1", anything else gives "2".
		ScriviFileCalcolo calcolo = new ScriviFileCalcolo("PF", riga.charAt(21) == '1' ? "1" : "2", campi, null, true);
		calcolo.richiamaCalcoloInC();
		return calcolo;
	}

	@Test
	void controlliPostCalcoloSuiCodiciDelMotore() throws Exception {
		// 0-3 calcolati, 4-10 E003, E004, E005, E006, E007, E008 01, E009
		for (int i = 0; i < 11; i++)
			assertEquals(i < 4, calcola(new Hashtable(), i, 0, null).eseguiControlliPostCalcolo(false), "record " + i);
		// E008 13 (quota ai collaboratori familiari senza mesi): un avviso, il calcolo prosegue
		assertTrue(calcola(new Hashtable(), 1, 155, "00000001000").eseguiControlliPostCalcolo(false));
	}

	@Test
	void risultatiCopiatiNeiCampi() throws Exception {
		// The fields are preset to 999 so the test can show that the copy overwrites MaggiorRicavo
		// and AliquotaIvaMedia with 0 for a congruous result.
		Hashtable campi = posizione("IMPRCONG").getCampi();
		((GericoModel) campi.get("MaggiorRicavo")).setValue("999");
		((GericoModel) campi.get("AliquotaIvaMedia")).setValue("999");
		// congrua, con costo del venduto negativo (P00501 200000): -90000 + 5000
		ScriviFileCalcolo calcolo = calcola(campi, 1, 75, "00000200000");
		assertTrue(calcolo.eseguiControlliPostCalcolo(false));
		calcolo.copiaDatiCalcoloInHashTableCampi();
		assertEquals("1", valore(campi, "Congruita"));
		assertEquals("0", valore(campi, "MaggiorRicavo"));
		assertEquals("0", valore(campi, "AliquotaIvaMedia"));
		// The negative cost is stored as its absolute value, 85000, with the companion sign field
		// set to 1.
		assertEquals("85000", valore(campi, "CostoVendutoCostoProduzioneServizi"));
		assertEquals("1", valore(campi, "CostoVendutoCostoProduzioneServiziConSegno"));
		assertEquals("40000", valore(campi, "SpesePersonale"));
		// professionista non congruo
		campi = posizione("PROFESSI").getCampi();
		calcolo = calcola(campi, 2, 0, null);
		assertTrue(calcolo.eseguiControlliPostCalcolo(false));
		calcolo.copiaDatiCalcoloInHashTableCampi();
		assertEquals("0", valore(campi, "Congruita"));
		// 1946 at the 2200 rate is 428.12, stored as 428.
		assertEquals("1946", valore(campi, "MaggioriCompensi"));
		assertEquals("428", valore(campi, "IvaDovuta"));
		assertEquals("2200", valore(campi, "AliquotaIvaMedia"));
		assertEquals("67049", valore(campi, "CompensoFinalePuntuale"));
		assertEquals("8000", valore(campi, "Consumi"));
	}
}
