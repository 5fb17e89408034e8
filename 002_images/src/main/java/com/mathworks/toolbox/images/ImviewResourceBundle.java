package com.mathworks.toolbox.images;

import java.util.ResourceBundle;

/**
 * This class contains static methods for using a resource bundle.
 */

public class ImviewResourceBundle {
  // Initialize the bundle.
  static ResourceBundle bundle =
    ResourceBundle.getBundle("com.mathworks.toolbox.images.resources.RES_IMVIEWER");

  // Prevent class construction.
  private ImviewResourceBundle() { }


  public static String getString(String key){    
    String result;

    try{
        result = bundle.getString(key);
    } catch (Exception e){
        // Any lookup failure, not only a missing key, returns this placeholder text, so callers
        // never get an exception from here.
        result = "MISSING RESOURCE: " + key;
    }

    return result;
  }
}
