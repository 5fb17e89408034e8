/*
 * Checks the magnification combo box: its preset list, how a set magnification selects a preset or
 * shows its own percent, how typed text is read back, and how percents are rounded.
 */
package com.mathworks.toolbox.images;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MagnificationComboBoxTest {

    @Test
    public void listsThePresets() {
        MagnificationComboBox box = new MagnificationComboBox();
        String[] expected = { "Fit to window", "33%", "50%", "67%", "100%", "200%", "400%", "800%" };
        assertEquals(expected.length, box.getItemCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], box.getItemAt(i));
        }
    }

    @Test
    public void setMagSelectsTheMatchingPresetOrNone() {
        MagnificationComboBox box = new MagnificationComboBox();
        // 0.333 falls on the 33% preset, whose value 0.33 is then reported.
        box.setMag(0.333);
        assertEquals(1, box.getSelectedIndex());
        assertEquals(0.33, box.getSelectedMagnification(), 1e-9);

        // No preset is 25%, so nothing is selected and the editor shows the value.
        box.setMag(0.25);
        assertEquals(-1, box.getSelectedIndex());
        assertEquals("25%", box.getEditor().getItem());
        assertEquals(0.25, box.getSelectedMagnification(), 1e-9);

        // The fit entry parses as no number, so the stored magnification is given.
        box.setSelectedIndex(0);
        assertEquals(0.25, box.getSelectedMagnification(), 1e-9);
    }

    @Test
    public void findMagnificationReadsTypedTextAndClampsToTheMinimum() {
        MagnificationComboBox box = new MagnificationComboBox(0.1);
        box.setMag(2.0);
        box.getEditor().setItem("250%");
        assertEquals(2.5, box.findMagnification(), 1e-9);
        box.getEditor().setItem("50");
        assertEquals(0.5, box.findMagnification(), 1e-9);
        // Text with no number keeps the last set magnification, 2.0.
        box.getEditor().setItem("zoom");
        assertEquals(2.0, box.findMagnification(), 1e-9);
        // 5% is below the minimum of 0.1 given to the constructor, so 0.1 is returned.
        box.getEditor().setItem("5%");
        assertEquals(0.1, box.findMagnification(), 1e-9);
    }

    @Test
    public void toPercentKeepsMoreDecimalsForSmallerValues() {
        // Smaller values keep more decimals: 12.5 rounds to 13, 1.5625 to 1.56, 0.390625 to 0.391.
        assertEquals(50.0, MagnificationComboBox.toPercent(0.5), 0);
        assertEquals(13.0, MagnificationComboBox.toPercent(0.125), 0);
        assertEquals(1.56, MagnificationComboBox.toPercent(0.015625), 0);
        assertEquals(0.391, MagnificationComboBox.toPercent(0.00390625), 0);
    }
}
