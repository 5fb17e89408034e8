// Stand-in for the outside Swing extension MJComboBox, which no registry serves: a plain
// JComboBox, since Swing does the work.
package com.mathworks.mwswing;

import javax.swing.JComboBox;

public class MJComboBox extends JComboBox<Object> {
}
