package zallavo.IDTE.parametri2012.motore.parser;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;

/**
 * Converte un numero in una stringa con formato SAS dato il
 * pattern di output. Il pattern di output deve essere in
 * formato SAS, ossia "SAS w.p"
 */
public class SASFormatter extends DecimalFormat {

  private static final long serialVersionUID = -7083792385952072560L;

  private static final String PREFIX_PATTERN_SAS = "SAS ";
  
  private String patternSAS;

  public SASFormatter(String patternSAS) {
    super(getDecimalPattern(patternSAS));
    this.patternSAS = patternSAS;
    this.setRoundingMode(RoundingMode.HALF_DOWN);
  }
  
  
  /**
   * Gives a zero-padded pattern exactly w wide: "SAS 8.2" yields "00000.00", "SAS 3.0" yields
   * "000". Needs the four-character "SAS " prefix and a ".p" part.
   */
  private static String getDecimalPattern(String patternSAS) {
    
    String[] positions = patternSAS.substring(PREFIX_PATTERN_SAS.length()).split("\\.");
    int len = Integer.parseInt(positions[0]);
    int suffix = Integer.parseInt(positions[1]);
    int prefix = len - suffix - 1;
    StringBuffer pattern = new StringBuffer();
    for (int iPrefix = 0; iPrefix < prefix - 1; iPrefix++) {
      pattern.append("0");
    }
    if (suffix > 0) {
      pattern.append("0.");
      for (int iSuffix = 0; iSuffix < suffix; iSuffix++) {        
        pattern.append("0");
      }
    } else {
      pattern.append(len > 1 ? "00" : "0");
    }
    return pattern.toString();
  }
  

  /**
   * Nota: arrotonda prima il valore a 10 cifre decimali
   * e poi lo formatta con il pattern SAS.
   */
  public String format(Number value) {
    // Only this Number overload pre-rounds; a primitive double goes to
    // NumberFormat.format(double). Pre-rounding turns 0.30000000000000004 into 0.3 before
    // HALF_DOWN applies.
    DecimalFormat dFormatter = new DecimalFormat("#0.0000000000");
    try {
      Number number = dFormatter.parse(dFormatter.format(value));
      return super.format(number);
    } catch (ParseException e) {
      return super.format(value);
    }
  }
  
}
