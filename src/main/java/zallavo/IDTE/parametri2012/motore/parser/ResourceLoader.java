/*
 * Opens text sources as BufferedReaders, either from a folder fixed at construction or, without
 * one, from a working-directory file or a classpath resource; callers receive the reader and must
 * close it.
 */
package zallavo.IDTE.parametri2012.motore.parser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.InputStreamReader;

public abstract class ResourceLoader {
  
  private File folder;
  
  
  public ResourceLoader() {
    this(null);
  }
  

  public ResourceLoader(File folder) {
    this.folder = folder;
  }
  
  protected BufferedReader getSource(String prefix, String suffix) throws FileNotFoundException {
    
    BufferedReader reader = null;
    
    // Without a folder, prefix tab and suffix csv look first for tab.csv in the working directory,
    // then for BASE_PATH_RESOURCES plus tab.csv on the classpath.
    if (folder == null) { 
      String sourceName = prefix + "." + suffix;
      String sourcePathName = ResourceConstants.BASE_PATH_RESOURCES + sourceName;
      try {
        File source = new File(sourceName);
        if(source.exists()){
          // a local file takes precedence over the classpath resource
          reader = new BufferedReader(new FileReader(source));
        }else{
          reader = new BufferedReader(new InputStreamReader(
              ResourceLoader.class.getResourceAsStream(sourcePathName)));          
        }
      } catch (NullPointerException npe) {
        // getResourceAsStream returns null for a missing resource and InputStreamReader throws
        // NullPointerException on it, which is reported here as FileNotFoundException.
        throw new FileNotFoundException("Source not found: " + sourceName);
      }
    } else {
      File source = new File(folder, prefix+ "." + suffix);
      reader = new BufferedReader(new FileReader(source));      
    }
    
    return reader;
    
  }
  
  
  protected BufferedReader getSource(String sourceName) throws FileNotFoundException {
    
    BufferedReader reader = null;
    try {
      // sourceName goes unchanged to Class.getResourceAsStream, so a leading slash resolves from
      // the classpath root and anything else relative to this class's package.
      reader = new BufferedReader(new InputStreamReader(
          ResourceLoader.class.getResourceAsStream(sourceName)));
    } catch (NullPointerException npe) {
      throw new FileNotFoundException("Source not found: " + sourceName);
    }
    
    return reader;
    
  }
  
  
}
