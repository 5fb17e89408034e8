package com.mathworks.toolbox.images;

import com.mathworks.mwswing.MJCheckBox;
import com.mathworks.mwswing.MJComboBox;
import com.mathworks.mwswing.MJFrame;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;

/**
 * This MJComboBox provides a default set of magnifications,
 * along with a rendering that prints magnification values
 * as percentages in each cell.
 */

public class MagnificationComboBox extends MJComboBox {

    // Magnifications offered in the list; NaN stands for "Fit to window".

    private double[] fScreenPerImagePixelArray = new double[] {
        Double.NaN,
        0.33,
        0.5,
        0.67,
        1.0,
        2.0,
        4.0,
        8.0
    };

    /**
     * A private member to store the magnification in the
     * event that the combo box is not currently displaying
     * a user-defined magnification.
     */
    private double fMag;

    /**
     * The minimum magnification.
     */
    private double fMinAllowableMag = 0.0000000001;

    /**
     * Construct a MagnificationComboBox populated with the
     * default list of magnifications.
     */
    public MagnificationComboBox() {
        super();

        // Items are added in array order, so combo index i corresponds to
        // fScreenPerImagePixelArray[i], and index 0 is the NaN fit entry.
        for (int i = 0; i < fScreenPerImagePixelArray.length; i++) {
            addItem(toPercentString(fScreenPerImagePixelArray[i]));
        }

        Cursor cursor = Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR);
        getEditor().getEditorComponent().setCursor(cursor);
        
        // The box is editable so that typed percentages can be read back by findMagnification.
        setEditable(true);
    }

    /**
     * Construct a MagnificationComboBox populated with the
     * default list of magnifications.
     *
     * @param value   the minimum magnification allowed
     */
    public MagnificationComboBox(double value) {
        this();
        // this() runs first, so the list is built before the caller's minimum replaces the
        // default.
        setMinAllowableMag(value);
    }

    /**
     * Set the minimum magnification allowed.
     *
     * @param value   the minimum magnification allowed
     */
    public void setMinAllowableMag(double value) {
        fMinAllowableMag = value;
    }

    /**
     * Accessor method used by findMinAllowableMag().
     *
     * @return the minimum magnification allowed
     */
    private double getMinAllowableMag() {
        return fMinAllowableMag;
    }


    /**
     * Clamp the given magnification to the minimum allowed.
     *
     * @return the closest legal magnification
     */
    double findMinAllowableMag(double mag) {
        // Example: with a minimum of 0.1, a requested 0.05 becomes 0.1, while 2.0 passes through
        // unchanged.
        return Math.max(mag, getMinAllowableMag());
    }


    /**
     * Return the magnification at the given array index.
     *
     * @param   index the index of the maginification
     * @return  a double value representing the magnification
     */
    public double getSelectedScreenPerImagePixel(int index) {
        // Index 0 returns NaN for the fit entry; an index outside 0 to 7 throws
        // ArrayIndexOutOfBoundsException.
        return fScreenPerImagePixelArray[index];
    }


    /**
     * Set the state of the combo box and update its display.
     * The state of the combo box should be kept in the calling class,
     * the MagnificationComboBox view.
     *
     */
    public void setMag(double mag) {
        // Privately store the mag value.
        fMag = mag;

        // This next operation fires an ItemStateChanged event.
        setSelectedIndex(-1);

        // Starts at 1 to skip the NaN fit entry. A mag within 0.01 of a list value, such as 0.333,
        // selects that entry; otherwise the selection stays at -1.
        for (int i = 1; i < fScreenPerImagePixelArray.length; i++) {
            if (Math.abs(mag - fScreenPerImagePixelArray[i]) < 0.01) {
                // This next operation fires an ItemStateChanged event.
                setSelectedIndex(i);
                break;
            }
        }
        // The editor text is set last, after both selection changes, so it shows the stored mag
        // rather than the list entry's label.
        updateString(mag);
    }


    /**
     * Retrieve the magnification.  This method should be called from itemStateChanged
     * in the view to take care of accessing the state of the combo box.
     * The state of the combo box should be kept in the calling class,
     * the MagnificationComboBox view.
     *
     * @return a double value representing the magnification
     */
    public double getMag() {
        return fMag;
    }


    private void updateString(double magnification) {
        getEditor().setItem(toPercentString(magnification));
    }
    
    /**
     * Re-renders the stored fMag, replacing any text typed into the editor.
     */
    public void updateString() {
        updateString(getMag());
    }


    private static String toPercentString(double magnification) {
        String result = null;

        if (Double.isNaN(magnification)) {
            result = "Fit to window";
        }
        else {
            double percent = toPercent(magnification);
            double rounded = Math.round(percent);

            // toPercent has already rounded, so this check picks integer formatting: 1.0 prints as
            // 100% with no decimal point.
            if (rounded == percent) {
                result = (int)percent + "%";
            }
            else if (rounded >= 10.0) {
               result = (int)rounded + "%";
            }
            else {
                if (rounded >= 1.0) {
                    result = percent + "%";
                }
                else {
                    result = percent + "%";
                }
            }
        }
        return result;
    }


    /**
     * Convert a magnification to a percentage, keeping more decimals
     * for smaller values.
     */
    public static double toPercent(double d) {
        double result = 0.0;
        d *= 100;
        double rounded = Math.round(d);

        // Worked values: 0.125 gives 12.5, rounded to 13; 0.015625 gives 1.5625, kept to two
        // decimals as 1.56; 0.00390625 gives 0.390625, kept to three as 0.391.
        if (rounded == d) {
            result = d;
        }
        else if (rounded >= 10.0) {
           result = rounded;
        }
        else if (rounded >= 1.0) {
            result = Math.round(d*100)/100.0;
        }
        else {
            result = Math.round(d*1000)/1000.0;
        }
        return result;
    }

    /**
     * Test the MagnificationComboBox visually.
     */
    public static void main(String[] args) {
          MJFrame frame = new MJFrame();
          Container content = frame.getContentPane();
          content.setLayout(new FlowLayout());
          
          // Both demo boxes refuse magnifications below 10%.
          double absoluteMagnification = 0.1;

          MagnificationComboBox comboBox1 = new MagnificationComboBox(absoluteMagnification);
          MJCheckBox linkCheckBox = new MJCheckBox("Link");
          MagnificationComboBox comboBox2 = new MagnificationComboBox(absoluteMagnification);

          content.add(comboBox1);
          content.add(linkCheckBox);
          content.add(comboBox2);
          frame.pack();
          frame.show();
    }




    /**
     * Find the magnification typed into the editor.  In cases where the
     * text cannot be converted into a magnification (due to invalid input)
     * the method returns the current magnification from getMag().
     *
     * The returned magnification is never below the minimum allowed.
     */
    public double findMagnification() { 
        // Reads the editor's current text, so typed but not yet committed input is used. The item
        // is assumed to be a String.
        String searchString = (String) getEditor().getItem();
        return getDoubleMagnificationFromString(searchString);
    }


    /**
     * Return the user-selected combo box value, as a double.
     */
    public double getSelectedMagnification() {
        double d = 0.0;

        // -1 means setMag found no matching list entry, so the stored fMag is the only source.
        if (getSelectedIndex() < 0) {
            d = getMag();
        }
        else {
            String s = (String) getSelectedItem();
            // Selecting the fit entry parses neither way, so it falls back to getMag rather than
            // NaN.
            d = getDoubleMagnificationFromString(s);
        }
        return d;
    }


    /**
     * Convert the given String object into a double
     * magnification (percent/100).
     *
     * If the text does not map to a legal zoom, method
     * return the current zoom as defined by fMag.  Note
     * that this may differ slightly from the combo box
     * value if the combo box is in its cleared state.
     */
    private double getDoubleMagnificationFromString(String s) {
        double d = 0.0;

        // A bare number is read as a percent and its sign dropped: "50" gives 0.5 and "-200" gives
        // 2.0.
        try {
            // Try to parse as a plain percentage number
            d = Math.abs(Double.valueOf(s).doubleValue()) / 100;
        }
        catch (NumberFormatException ex ) {

            // Can't parse that as a value.  Does it end with a percent sign?
            if (s.endsWith("%")) {
                try {
                    // Is it a legal percentage number?
                    double value = Double.valueOf(s.substring(0, s.length()-1)).doubleValue();
                    d = Math.abs(value) / 100.0;
                }
                catch (NumberFormatException nfe) {

                    // Invalid magnification format.  Use the current magnification,
                    // fMag.
                    d = getMag();
                }
            }
            else {
                // Invalid magnification format.  Use the current magnification,
                // fMag.
                d = getMag();
            }
        }
        // Ensure that the zoom level is legal.
        d = findMinAllowableMag(d);

        return d;
    }
}
