package modelEntity;

import java.util.Properties;

/**
 * File di una posizione salvata nella cartella degli archivi, nel formato di java.util.Properties.
 * La chiave RigaFileGuida tiene la riga della posizione nel file guida.
 */
public class ServizioPosizioneSet extends Properties {
}
