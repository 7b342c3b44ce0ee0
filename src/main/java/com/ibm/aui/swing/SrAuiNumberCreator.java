/*
 * Builds the Swing control for a numeric element and hands it to the shared placement routine of
 * the string creator. The element's control type picks a spinner, a slider, a progress bar or, for
 * any other type, a right-aligned text field. Each branch derives int bounds and a starting value
 * from the element, records the chosen component type in the descriptor, and attaches a number
 * verifier unless the element is read-only. Every path ends in SrAuiStringCreator.place, which
 * names the control, reads the value back and adds it to the layout.
 */
package com.ibm.aui.swing;

import com.ibm.aui.RendererException;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmNumberElement;
import com.ibm.ui.util.UtTrace;

import java.awt.GridBagConstraints;

import javax.swing.JComponent;
import javax.swing.JProgressBar;
import javax.swing.JSlider;
import javax.swing.JTextField;

/**
 * The factory that renders NUMBER elements without valid values: a right-aligned text field, or by
 * CONTROL-TYPE an SrNumericSpinner (SPINNER), a slider (SLIDER) or a progress bar (PROGRESSBAR).
 */
public class SrAuiNumberCreator extends SrAuiCreator {

    /**
     * Constructor
     */
    public SrAuiNumberCreator(SrSwingRenderer swingRenderer) {
        super(swingRenderer);
    }

    /**
     * Create the component for a number element.
     *
     * @param element
     *            CmDataElement, a UTE CmNumberElement.
     * @param componentDescriptor
     *            SrComponentDescriptor, the descriptor of the element, which gets the component,
     *            its container and its control type.
     * @param layoutManager
     *            the SrGroupLayoutManager that the new component is added to
     */
    public JComponent create(CmDataElement element,
                             SrComponentDescriptor componentDescriptor,
                             SrGroupLayoutManager layoutManager) throws RendererException {
        // The element must be a CmNumberElement; any other type fails here with a
        // ClassCastException.
        CmNumberElement numberElement = (CmNumberElement) element;
        String value = numberElement.getValue();
        boolean readOnly = numberElement.isReadOnly();

        JComponent control = null;
        JComponent container = null;
        int controlType = getPresentationElementType(element);
        componentDescriptor.m_layout = SrComponentDescriptor.LAYOUT_CAPTION1_CONTROL2;

        if (controlType == SrComponentDescriptor.CONTROL_SPINNER) {
            // The spinner holds whole numbers only; the bounds are cut to int.
            int min = (int) numberElement.getMin();
            int max = (int) numberElement.getMax();
            // Without a value the spinner starts at 0, or at the bound nearest to 0.
            int initial = initialValue(element, value, Math.min(Math.max(0, min), max));
            SrUtility.CheckMinMaxInitValue(min, max, initial, "SrAuiNumberCreator");

            SrNumericSpinner spinner = new SrNumericSpinner(m_renderer);
            spinner.setMinimum(min);
            spinner.setMaximum(max);
            spinner.setValue(initial);
            spinner.setTextFieldHorizontalAlignment(JTextField.RIGHT);
            if (readOnly) {
                spinner.setEditable(false);
            }
            else {
                // SrNumericSpinner puts the verifier on its own text field. The spinner reports
                // its changes itself when the focus is lost.
                spinner.setInputVerifier(new SrNumberVerifier(element, m_renderer));
            }
            control = spinner;
            componentDescriptor.m_componentType = SrComponentDescriptor.CONTROL_SPINNER;
        }
        else if (controlType == SrComponentDescriptor.CONTROL_SLIDER || controlType == SrComponentDescriptor.CONTROL_PROGRESSBAR) {
            // Unset bounds (the element's defaults lie beyond int) give 0 and 100.
            int min = numberElement.getMin() <= Integer.MIN_VALUE ? 0 : (int) numberElement.getMin();
            int max = numberElement.getMax() >= Integer.MAX_VALUE ? 100 : (int) numberElement.getMax();
            int initial = initialValue(element, value, min);
            SrUtility.CheckMinMaxInitValue(min, max, initial, "SrAuiNumberCreator");
            if (controlType == SrComponentDescriptor.CONTROL_SLIDER) {
                JSlider slider = new JSlider(min, max, initial);
                if (!readOnly) {
                    slider.setInputVerifier(new SrNumberVerifier(element, m_renderer));
                }
                control = slider;
            }
            else {
                // A progress bar only shows the value.
                JProgressBar bar = new JProgressBar(min, max);
                bar.setValue(initial);
                control = bar;
            }
            // The descriptor keeps whichever of the two types was requested.
            componentDescriptor.m_componentType = controlType;
        }
        else {
            // The text field is its own container, and createRightAlignedField already makes it
            // read-only or attaches the verifier, so this branch does neither itself.
            control = container = SrAuiStringCreator.createRightAlignedField(m_renderer, element, value,
                SrAuiStringCreator.DEFAULT_COLUMNS, new SrNumberVerifier(element, m_renderer));
            componentDescriptor.m_componentType = SrComponentDescriptor.CONTROL_TEXTFIELD;
        }
        // NONE keeps each control at its preferred size instead of stretching it across its grid
        // cell.
        return SrAuiStringCreator.place(this, element, componentDescriptor, layoutManager, control, container,
                                        GridBagConstraints.NONE);
    }

    /** The whole part of the value, or the fallback when there is no value or it is no number. */
    private static int initialValue(CmDataElement element, String value, int fallback) {
        // A null or blank value skips parsing and takes the fallback directly.
        if (value != null && value.trim().length() > 0) {
            try {
                // Double parsing accepts forms such as "12.7" and "1e3". intValue truncates toward
                // zero, so "12.7" gives 12 and "-3.9" gives -3. Values beyond the int range
                // saturate at Integer.MIN_VALUE or Integer.MAX_VALUE.
                return Double.valueOf(value.trim()).intValue();
            }
            catch (NumberFormatException e) {
                // An unparsable value is only logged, never thrown, and the control starts at the
                // fallback.
                UtTrace.logWarning("'" + value + "' is not a number for " + element.getName());
            }
        }
        return fallback;
    }
}
