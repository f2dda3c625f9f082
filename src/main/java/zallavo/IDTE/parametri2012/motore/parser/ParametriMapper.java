/*
 * Mapper variant whose three hooks do nothing: init does not read the mapping, extraMapping leaves
 * row data as is, and aggregate adds nothing to the container.
 */
package zallavo.IDTE.parametri2012.motore.parser;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Mapper senza elaborazioni aggiuntive.
 */
public class ParametriMapper extends Mapper {

  public ParametriMapper(Properties mapping) {
    super(mapping);
  }

  @Override
  protected void init(Properties mapping) {
    
  }

  @Override
  protected void extraMapping(LinkedHashMap data) {
    
  }

  @Override
  public void aggregate(Map container, Map row) {
    
  }

}
