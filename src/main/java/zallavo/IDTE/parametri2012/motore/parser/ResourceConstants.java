/*
 * Shared classpath base paths, a configuration file name and the ; separator used to split
 * list-valued properties.
 */
package zallavo.IDTE.parametri2012.motore.parser;

public class ResourceConstants {

  public static final String BASE_PATH_PARAMS_DEFINITION = "/finanze/IDTE/parametri2012/motore/param/definitions/";
  
  public static final String BASE_PATH_RESOURCES_DEFINITION = "/finanze/IDTE/parametri2012/motore/resources/definitions/";
  
  /**
   * Ends with a slash so ResourceLoader can append file names directly.
   */
  public static final String BASE_PATH_RESOURCES = "/finanze/IDTE/parametri2012/risorse/calcolo/";
  
  public static final String RESOURCES_CONFIG_FILENAME = "config.properties";
  
  public static final String DELIM = ";";
  
}
