/*
 * Carries a decoding failure for one named parameter, keeping its name, type and found value plus
 * an optional error code and error value alongside a composed message. Constructors that take a
 * message append it after the parameter description, while those without one end with the found
 * value; chained constructors pass a null cause. Setters change the stored fields only, since the
 * text handed to Exception is fixed when the object is built.
 */
package zallavo.IDTE.parametri2012.motore.parser;

public class MapperException extends Exception {

  private static final long serialVersionUID = 8891666180233620811L;

  
  private String paramName;
  
  private String paramType;
  
  private String paramValue;
  
  /**
   * errorCode and errorValue stay null unless a constructor taking them is used or a setter fills
   * them.
   */
  private String errorCode;
  
  private String errorValue;
  

  public MapperException(String paramName, String paramType, String paramValue, String message) {
    // The cast picks the constructor ending in a Throwable; a bare null would also match the
    // five-String constructor and fail to compile as ambiguous.
    this(paramName, paramType, paramValue, message, (Throwable) null);
  }
  
  public MapperException(String paramName, String paramType, String paramValue, String errorCode, String errorValue, String message) {
    this(paramName, paramType, paramValue, errorCode, errorValue, message, null);
  }
  
  
  public MapperException(String paramName, String paramType, String paramValue, String message, Throwable cause) {
    // A null paramType drops the type clause: name ALIQ with message valore negativo gives
    // Problema durante la decodifica del parametro [ALIQ] . valore negativo, while type N gives
    // [ALIQ] di tipo [N]. valore negativo.
    super("Problema durante la decodifica del parametro [" + paramName + "] " + (paramType != null ? "di tipo [" + paramType + "]" : "") + "." + " " + message, cause);
    this.paramName = paramName;
    this.paramType = paramType;
    this.paramValue = paramValue;
  }
  
  
  public MapperException(String paramName, String paramType, String paramValue, String errorCode, String errorValue, String message, Throwable cause) {
    super("Problema durante la decodifica del parametro [" + paramName + "] " + (paramType != null ? "di tipo [" + paramType + "]" : "") + "." + " " + message, cause);
    this.paramName = paramName;
    this.paramType = paramType;
    this.paramValue = paramValue;
    this.errorCode = errorCode;
    this.errorValue = errorValue;
  }
  
  
  public MapperException(String paramName, String paramType, String paramValue) {
    // Casting selects the overload whose fourth parameter is a Throwable, not the one taking a
    // message String.
    this(paramName, paramType, paramValue, (Throwable) null);
  }
  
  
  public MapperException(String paramName, String paramType, String paramValue, Throwable cause) {
    // Unlike the message form, the type clause is always present, so a null type or value prints
    // as null, e.g. parametro [ALIQ] di tipo [N]. Trovato: [abc].
    super("Problema durante la decodifica del parametro [" + paramName + "] di tipo [" + paramType + "]. Trovato: [" + paramValue + "]", cause);
    this.paramName = paramName;
    this.paramType = paramType;
    this.paramValue = paramValue;
  }
  
  
  public MapperException(String paramName, String paramType, String paramValue, String errorCode, String errorValue) {
    // The cast resolves between the six-String constructor and the one ending in a Throwable.
    this(paramName, paramType, paramValue, errorCode, errorValue, (Throwable) null);
  }
  
  
  public MapperException(String paramName, String paramType, String paramValue, String errorCode, String errorValue, Throwable cause) {
    super("Problema durante la decodifica del parametro [" + paramName + "] di tipo [" + paramType + "]. Trovato: [" + paramValue + "]", cause);
    this.paramName = paramName;
    this.paramType = paramType;
    this.paramValue = paramValue;
    this.errorCode = errorCode;
    this.errorValue = errorValue;
  }


/* -------------------------------------------------- */
/* GETTER AND SETTER                                  */
/* -------------------------------------------------- */

  /**
   * @return the paramName
   */
  public String getParamName() {
    return paramName;
  }


  /**
   * @param paramName the paramName to set
   */
  public void setParamName(String paramName) {
    this.paramName = paramName;
  }


  /**
   * @return the paramType
   */
  public String getParamType() {
    return paramType;
  }


  /**
   * @param paramType the paramType to set
   */
  public void setParamType(String paramType) {
    this.paramType = paramType;
  }


  /**
   * @return the paramValue
   */
  public String getParamValue() {
    return paramValue;
  }


  /**
   * @param paramValue the paramValue to set
   */
  public void setParamValue(String paramValue) {
    this.paramValue = paramValue;
  }


  /**
   * @return the errorCode
   */
  public String getErrorCode() {
    return errorCode;
  }


  /**
   * @param errorCode the errorCode to set
   */
  public void setErrorCode(String errorCode) {
    this.errorCode = errorCode;
  }


  /**
   * @return the errorValue
   */
  public String getErrorValue() {
    return errorValue;
  }


  /**
   * @param errorValue the errorValue to set
   */
  public void setErrorValue(String errorValue) {
    this.errorValue = errorValue;
  }
  
  
  

}
