/*
 * Holds the string keys and codes the engine shares. The T keys name fields of the header map that
 * ParamsConverter parses first. Its T003 and T004 values are appended to resource names, so type
 * "2" with model "X" loads "2.properties", "2.result.properties" and "2.X.properties". A missing
 * type file is reported as E005, a missing model file as E006.
 */
package zallavo.IDTE.parametri2012.motore.common;

public class Constants {
	public static final String IMPRESA = "2";
	public static final String PROFESSIONISTA = "1";
	/**
	 * Used only for display: ParamsConverter prints it with Arrays.toString, giving "[1, 2]", when
	 * no mapper file exists for the taxpayer type read from T003.
	 */
	public static final String[] CONTRIBUENTI = {PROFESSIONISTA, IMPRESA};
	/**
	 * T001 - Codice fiscale del contribuente.
	 */
	public static final String CODICE_FISCALE = "T001";
	/**
	 * T002 - Codice dell'attività esercitata.
	 */
	public static final String CODICE_ATTIVITA = "T002";
	/**
	 * T003 - Tipologia del contribuente: "1" per i professionisti e "2" per le imprese.
	 */
	public static final String TIPOLOGIA_CONTRIBUENTE = "T003";
	/**
	 * T004 - Modello da analizzare.
	 */
	public static final String MODELLO = "T004";
	
	/**
	 * E codes go out as the error code of a ParametriException, with a cause value beside it; E008
	 * pairs with the two-digit codes of CausaliE008.
	 */
	public static final String E001 = "E001";
	public static final String E002 = "E002";
	public static final String E003 = "E003";
	public static final String E004 = "E004";
	public static final String E005 = "E005";
	public static final String E006 = "E006";
	public static final String E007 = "E007";
	public static final String E008 = "E008";
	public static final String E009 = "E009";
	
	public static final String CP001 = "CP001";
	public static final String CP002 = "CP002";
	public static final String CP003 = "CP003";
	public static final String CP004 = "CP004";
	public static final String CP005 = "CP005";
	public static final String CP006 = "CP006";
	public static final String CP007 = "CP007";
	public static final String CP008 = "CP008";
	public static final String CP009 = "CP009";
	public static final String CP010 = "CP010";
	public static final String CP011 = "CP011";
	public static final String CP012 = "CP012";
	public static final String CP013 = "CP013";
	public static final String CP014 = "CP014";
	public static final String CP015 = "CP015";
	public static final String CP016 = "CP016";
	public static final String CP017 = "CP017";
	public static final String CP018 = "CP018";
	
	public static final String CQ001 = "CQ001";
	public static final String CQ002 = "CQ002";
	public static final String CQ003 = "CQ003";
	public static final String CQ004 = "CQ004";
	public static final String CQ005 = "CQ005";
	public static final String CQ006 = "CQ006";
	public static final String CQ007 = "CQ007";
	public static final String CQ008 = "CQ008";
	public static final String CQ009 = "CQ009";
	public static final String CQ010 = "CQ010";
	public static final String CQ011 = "CQ011";
	public static final String CQ012 = "CQ012";
	public static final String CQ013 = "CQ013";
	public static final String CQ014 = "CQ014";
}
