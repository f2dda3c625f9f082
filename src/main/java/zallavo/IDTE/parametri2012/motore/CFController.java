package zallavo.IDTE.parametri2012.motore;

import beansModel.CodFiscModel;
import beansModel.NonCoerenzaException;

import java.util.logging.Level;
import java.util.logging.Logger;

public class CFController {

	//Metodo che indica se il codice fiscale è valido o meno.
	public static boolean isValid(String code){
		// Stays false when the model raises NonCoerenzaException; that case is logged as a warning
		// together with the code.
		boolean isValid = false;
		try{
			CodFiscModel cfModelStandard = new CodFiscModel("CodFiscModelStandard", "codice fiscale", false);			
			CodFiscModel cfModelOmo = new CodFiscModel("CodFiscModelOmo", "codice fiscale", false);
            cfModelStandard.setOmoCodice(false);
    		cfModelStandard.setText(code);
    		cfModelOmo.setOmoCodice(true);
    		cfModelOmo.setText(code);
    		
    		// Valid when either model accepts the code: the standard one, or the homocode one, whose
    		// digits may be replaced by letters.
    		isValid = cfModelStandard.codiceValido(code) || cfModelOmo.codiceValido(code);
		}
		catch (NonCoerenzaException e) {
			Logger.getLogger("motorep2012").log(Level.WARNING, "Problema nella " +
						 "validazione del Codice Fiscale: "+code);
		}
		return isValid;
	}
}
