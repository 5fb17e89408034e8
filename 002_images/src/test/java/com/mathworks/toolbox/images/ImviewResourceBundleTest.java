/*
 * Checks that the images bundle gives the stored text for a known key and a MISSING RESOURCE
 * placeholder naming an unknown key.
 */
package com.mathworks.toolbox.images;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ImviewResourceBundleTest {

    @Test
    public void knownKeyGivesItsTextAndUnknownKeyThePlaceholder() {
        assertEquals("Out of memory. The image is too large to create.",
                     ImviewResourceBundle.getString("error.outOfMemory"));
        assertEquals("MISSING RESOURCE: no.such.key", ImviewResourceBundle.getString("no.such.key"));
    }
}
