// Stand-in for the outside Swing extension MJCheckBox, which no registry serves: a plain
// JCheckBox, since Swing does the work.
package com.mathworks.mwswing;

import javax.swing.JCheckBox;

public class MJCheckBox extends JCheckBox {
    public MJCheckBox(String text) {
        super(text);
    }
}
