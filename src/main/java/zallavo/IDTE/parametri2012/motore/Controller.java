/*
 * Turns the command line into an ordered option map, sets up logging and, when a source file was
 * given, passes the source and destination files to RicaviManager for validation. parseCmdLine
 * fills the map, switches logging on or off and decides whether to go on. start reads the map only
 * after parseCmdLine returns true. When no output file is named, the destination is the source
 * file itself, so the input is rewritten in place.
 */
package zallavo.IDTE.parametri2012.motore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

public class Controller {

    /**
     * Looked up by name, so Report and RicaviManager, which ask for the same name, share this
     * logger and its level.
     */
    Logger logger = Logger.getLogger("motorep2012");
    
    private static final String OUT = "o"; // allowable option (w/o preceeding dash)
    private static final String PARAMETRI = "p";
    private static final String VERBOSE = "verbose";
    private static final String HELP = "help";
    
    /**
     * Keyed by the option letters. The value for PARAMETRI is null when -p is the last argument,
     * while -o with nothing after it leaves no entry.
     */
    private Map<String, String> arguments = new LinkedHashMap<String, String>();
    
    /**
     * With verbose, reads logging settings from a classpath resource into the global LogManager;
     * otherwise sets this named logger to OFF.
     */
    private void initLogging(boolean verbose) {
    	
    	if (verbose) {
            try (InputStream configurazione = Controller.class.getResourceAsStream("/zallavo/IDTE/parametri2012/motore/loggin.properties")) {
                LogManager lm = LogManager.getLogManager();
                lm.readConfiguration(configurazione);
                lm.addLogger(logger);
                logger.info(String.format("Logging ON at level: %s",logger.getLevel()));
            } catch (IOException ex) {
                System.out.println("WARNING: Could not open logging configuration file");
                System.out.println("WARNING: Logging not configured (console output only)");
            }
    	} else {
            // turns OFF logging
    		logger.setLevel(Level.OFF);
    	}
    }
    
    private boolean parseCmdLine(String[] args) {
    	
        int i = 0;
        String arg;
        boolean verbose = false;
        boolean help    = false;

        // Stops at the first argument without a leading dash, so everything after it is ignored;
        // for example, {"-p","a.txt","x","-verbose"} leaves verbose off.
        while (i < args.length && args[i].startsWith("-")) {
            arg = args[i++];
            if (arg.equals("-"+HELP)) {
            	arguments.clear(); // in modalita' help tutte le altre opzioni vanno ignorate
            	help = true;
            	break;
            } else if (arg.equals("-"+VERBOSE)) {
            	verbose = true;
            } else if (arg.equals("-"+PARAMETRI)) {
                if (i < args.length) {
                	arguments.put(PARAMETRI, args[i++]);
                } else {
                	arguments.put(PARAMETRI, null);
                }
            } else if (arg.equals("-"+OUT)) {
                if (i < args.length) {
                	arguments.put(OUT, args[i++]);
                }
            } else {
                // Reports each character after the dash as a separate illegal option, so "-ab"
                // prints a and then b; parsing then continues with the next argument.
                for (int j = 1; j < arg.length(); j++) {
                    char flag = arg.charAt(j); // argomento non previsto
                    System.err.println("Controller: illegal option " + flag);
                }
            }
        }
        
        // Runs after the loop so the chosen level is in place before the first log message below.
        initLogging(verbose);
        
        logger.info("starting 'MOTOREP2012'");
        
        boolean success = true;
        // Help takes precedence over everything, then an empty map, then a missing or null -p
        // value; each of these returns false, so no run starts.
        if (help) {
        	System.out.println("Il motore di calcolo accetta le seguenti opzioni:");
        	System.out.println("    [-" + HELP + "]|[-" + VERBOSE + "] [-" + OUT + " filename] -" + PARAMETRI + " filename");
        	System.out.println("");
        	System.out.println("dove:");
        	System.out.println("    -" + PARAMETRI + " filename     file contiene i dati dichiarati dal contribuente (OBBLIGATORIO)");
        	System.out.println("    -" + OUT + " filename     file su cui si vuol salvare i calcoli effettuati (OPZIONALE, se non presente salva il tutto sul file dei dati dichiarati)");
        	System.out.println("    -" + HELP + "           mostra l'aiuto in linea (OPZIONALE)");
        	System.out.println("    -" + VERBOSE + "        abilita il LOGGING (OPZIONALE)");
        	success = false; // non si va oltre....
        } else if (arguments.isEmpty()) {
        	// non sono presenti argomenti
        	System.err.println("Uso: Controller [-" + VERBOSE + "] [-" + OUT + " filename] -" + PARAMETRI + " filename");
        	success = false;
        } else if (!(arguments.containsKey(PARAMETRI) && arguments.get(PARAMETRI) != null)) {
        	success = false;
        	System.err.println("Required argument: -" + PARAMETRI + " filename");
        } else {
        	// found valid command line
        	// so if not present, copy: PARAMETRI -> OUT
        	if (!(arguments.containsKey(OUT) && arguments.get(OUT) != null)) {
                // Copies the source name so that start sees an output file: with only "-p in.txt",
                // OUT also becomes "in.txt".
                arguments.put(OUT, arguments.get(PARAMETRI));
        	}
        }
                
        return success;
    }
    
    public void start(String[] args) {
    	if (parseCmdLine(args)) {
            File source      = new File(arguments.get(PARAMETRI));
            // Falls back to the source when OUT is absent or null. A destination equal to the
            // source makes RicaviManager write to a temporary file first.
            File destination = new File(arguments.containsKey(OUT) && arguments.get(OUT) != null? arguments.get(OUT) : arguments.get(PARAMETRI));
    		RicaviManager rm = new RicaviManager(source, destination);
    		rm.validateAll();
    	}
        
        logger.info("finished 'MOTOREP2012'");
        
    }
    
    public static void main(String[] args) {
        Controller con = new Controller();
        con.start(args);
    }
    
}
