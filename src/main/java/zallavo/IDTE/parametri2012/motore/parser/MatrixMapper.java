/*
 * Turns listed attributes of each mapped row into one list per matrix and accumulates those lists
 * across rows into Matrix objects in a shared container. init reads row keys, optional constants
 * and matrix declarations; extraMapping replaces each matrix's attributes in a row's data with a
 * list under the matrix name; aggregate appends that list to the container's Matrix and copies
 * constants across.
 */
package zallavo.IDTE.parametri2012.motore.parser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Mapper che raggruppa gli attributi dichiarati in
 * matrix.{matrixname}.row in matrici, piu' eventuali costanti.
 */
public class MatrixMapper extends Mapper {
  
  protected static final String ROW_KEYS = "row.keys";
  protected static final String MATRIXS = "matrixs";
  protected static final String CONSTANTS = "constants";
  
  protected List<String> rowKeys;
  protected List<String> constantElements;
  protected LinkedHashMap<String, String[]> matrixsRowElements;

  public MatrixMapper(Properties mapping) {
    super(mapping);
  }

  @Override
  protected void init(Properties mapping) {
    
    initRowKeys(mapping);
    initConstantDeclarations(mapping);
    initMatrixDeclarations(mapping);
  }
  
  private void initRowKeys(Properties mapping) {
    // row.keys must be present; its ;-separated value becomes the key list and the entry is
    // removed from the mapping.
    rowKeys = Arrays.asList(mapping.getProperty(ROW_KEYS).split(ResourceConstants.DELIM));
    mapping.remove(ROW_KEYS);
  }
  
  private void initConstantDeclarations(Properties mapping) {
    if (mapping.getProperty(CONSTANTS) != null) {
      constantElements = Arrays.asList(mapping.getProperty(CONSTANTS).split(ResourceConstants.DELIM));
      mapping.remove(CONSTANTS);
    }
    
  }
  
  private void initMatrixDeclarations(Properties mapping) {
    
    // matrixs is required and, for each name in it, so is matrix.{name}.row; e.g. matrixs=A;B
    // reads matrix.A.row and matrix.B.row, kept in declaration order.
    String[] matrixNames = mapping.getProperty(MATRIXS).split(ResourceConstants.DELIM);
    mapping.remove(MATRIXS);
    matrixsRowElements = new LinkedHashMap<String, String[]>();
    
    for (String matrixName : matrixNames) {
      String rowPropertyName = new StringBuilder("matrix").append(".").append(matrixName).
          append(".").append("row").toString();
      matrixsRowElements.put(matrixName, mapping.getProperty(rowPropertyName).
          split(ResourceConstants.DELIM));
      mapping.remove(rowPropertyName);
    }
    
  }
  
  @SuppressWarnings("unchecked")
  @Override
  protected void extraMapping(LinkedHashMap data) {
    
    for (String iMatrix : matrixsRowElements.keySet()) {
      List values = new ArrayList();
      // Attributes absent from data are skipped, so with matrix.A.row=x;y;z and data {x=1,z=3,w=9}
      // the result is {w=9, A=[1,3]}.
      for (String iAttribute : matrixsRowElements.get(iMatrix)) {        
        if (data.containsKey(iAttribute)) {
          values.add(data.get(iAttribute));
          data.remove(iAttribute);
        }
      }
      data.put(iMatrix, values);      
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  public void aggregate(Map container, Map row) {
    
    List elements = new ArrayList(row.keySet());
    
    for (String iMatrix : matrixsRowElements.keySet()) {      
      if (!container.containsKey(iMatrix)) {
        // The first row for a matrix creates its Matrix; later rows append to the same one.
        container.put(iMatrix, new Matrix());
      }
      Matrix matrix = (Matrix) container.get(iMatrix);
      matrix.add((List) row.get(iMatrix));
      elements.remove(iMatrix);
    }    
    if (constantElements != null) {
      for (String constant : constantElements) {
        // Each row overwrites the constant, so the container ends with the value from the last
        // aggregated row.
        container.put(constant, row.get(constant));
      }      
    }       
    
  }

}
