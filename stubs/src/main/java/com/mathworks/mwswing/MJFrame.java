// Stand-in for the outside Swing extension MJFrame, which no registry serves: a plain JFrame,
// since Swing does the work.
package com.mathworks.mwswing;

import javax.swing.JFrame;

public class MJFrame extends JFrame {
}
