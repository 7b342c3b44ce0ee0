/*
 * Builds the control of a DATE or TIME element: a spinner when the control type is SPINNER,
 * otherwise a right-aligned text field. Values, EARLIEST and LATEST are turned into Calendars by
 * getCalendar, which gives null for empty or malformed text so that part is skipped. Both branches
 * hand the control to SrAuiStringCreator.place with GridBagConstraints.NONE and set the
 * descriptor's layout and control type.
 */
package com.ibm.aui.swing;

import com.ibm.aui.RendererException;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDateTimeElement;
import com.ibm.spinner.CalendarSpinner;
import com.ibm.ui.util.UtTrace;

import java.awt.GridBagConstraints;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * The factory that renders DATE and TIME elements without valid values: a right-aligned text field
 * showing the value in the element's FORMAT, or, where the control type is SPINNER, an
 * SrDateSpinner or SrTimeSpinner bounded by EARLIEST and LATEST.
 */
public class SrAuiDateTimeCreator extends SrAuiCreator {

    /**
     * Constructor
     */
    public SrAuiDateTimeCreator(SrSwingRenderer swingRenderer) {
        super(swingRenderer);
    }

    /**
     * Create the component for a date or time element.
     *
     * @param element
     *            CmDataElement, a UTE CmDateTimeElement tagged DATE or TIME.
     * @param componentDescriptor
     *            SrComponentDescriptor, the descriptor of the element, which gets the component,
     *            its container and its control type.
     * @param layoutManager
     *            the SrGroupLayoutManager that the new component is added to
     */
    public JComponent create(CmDataElement element,
                             SrComponentDescriptor componentDescriptor,
                             SrGroupLayoutManager layoutManager) throws RendererException {
        // Throws ClassCastException if the element is not a CmDateTimeElement.
        CmDateTimeElement dateTimeElement = (CmDateTimeElement) element;
        // Every tag other than DATE is a time, as in SrDateTimeVerifier.
        boolean isDate = element.getTagName().equalsIgnoreCase("DATE");
        String value = dateTimeElement.getValue();
        boolean readOnly = dateTimeElement.isReadOnly();

        JComponent control = null;
        JComponent container = null;
        // The caption comes first and the control second, for both branches.
        componentDescriptor.m_layout = SrComponentDescriptor.LAYOUT_CAPTION1_CONTROL2;

        if (getPresentationElementType(element) == SrComponentDescriptor.CONTROL_SPINNER) {
            CalendarSpinner spinner;
            if (isDate) {
                SrDateSpinner dateSpinner = new SrDateSpinner(m_renderer);
                dateSpinner.setTextFieldHorizontalAlignment(JTextField.RIGHT);
                if (!readOnly) {
                    // The verifier is attached only to an editable spinner.
                    dateSpinner.setTextFieldInputVerifier(new SrDateTimeVerifier(element, m_renderer));
                }
                spinner = dateSpinner;
            }
            else {
                SrTimeSpinner timeSpinner = new SrTimeSpinner(m_renderer);
                timeSpinner.setTextFieldHorizontalAlignment(JTextField.RIGHT);
                if (!readOnly) {
                    timeSpinner.setTextFieldInputVerifier(new SrDateTimeVerifier(element, m_renderer));
                }
                spinner = timeSpinner;
            }

            // The bounds go in before the value, so the value is checked against them.
            Calendar earliest = getCalendar(dateTimeElement.getEarliest(), isDate);
            // A missing or malformed bound leaves the spinner unbounded on that side.
            if (earliest != null) {
                spinner.setMinimum(earliest);
            }
            Calendar latest = getCalendar(dateTimeElement.getLatest(), isDate);
            if (latest != null) {
                spinner.setMaximum(latest);
            }
            Calendar initial = getCalendar(value, isDate);
            // A missing or malformed value leaves the spinner at its own starting calendar.
            if (initial != null) {
                spinner.setCalendar(initial);
            }
            if (readOnly) {
                // A read-only element still gets a spinner, but its text cannot be edited.
                spinner.setEditable(false);
            }
            control = spinner;
            componentDescriptor.m_componentType = SrComponentDescriptor.CONTROL_SPINNER;
        }
        else {
            // The DateFormat style comes from the element's FORMAT and is used here only to size
            // the field.
            int style = SrUtility.getJavaDateFormatToUse(dateTimeElement);
            // Wide enough for a long date or time in the element's format.
            GregorianCalendar sample = new GregorianCalendar(2000, Calendar.SEPTEMBER, 27, 23, 59, 59);
            String sampleText = isDate ? DateFormat.getDateInstance(style).format(sample.getTime())
                                       : DateFormat.getTimeInstance(style).format(sample.getTime());

            // The value is kept as yyyy-MM-dd / HH:mm:ss and shown in the element's format. A value
            // that cannot be formatted is shown as it is.
            String text = SrUtility.getTextHandlingDateTimeFormat(element, value);
            if (text == null) {
                text = value;
            }
            // The field and its container are the same component in this branch. Its width is the
            // larger of DEFAULT_COLUMNS and the length of the formatted sample; a sample of 18
            // characters gives 18 columns whenever DEFAULT_COLUMNS is smaller.
            control = container = SrAuiStringCreator.createRightAlignedField(m_renderer, element, text,
                Math.max(SrAuiStringCreator.DEFAULT_COLUMNS, sampleText.length()), new SrDateTimeVerifier(element, m_renderer));
            componentDescriptor.m_componentType = SrComponentDescriptor.CONTROL_TEXTFIELD;
        }
        // NONE keeps the control at its preferred size instead of stretching it across the cell.
        return SrAuiStringCreator.place(this, element, componentDescriptor, layoutManager, control, container,
                                        GridBagConstraints.NONE);
    }

    /**
     * The calendar of a date ("yyyy-MM-dd") or time ("HH:mm:ss") value; null when the value is
     * empty or malformed.
     */
    private Calendar getCalendar(String value, boolean isDate) {
        if (value == null || value.trim().length() == 0) {
            return null;
        }
        // The trimmed text goes to the parser, so surrounding blanks are allowed.
        try {
            if (isDate) {
                return SrUtility.getCalendarForDateElementValue(value.trim());
            }
            return SrUtility.getCalendarForTimeElementValue(value.trim());
        }
        catch (RuntimeException e) {
            // Any runtime failure of the parser is logged as a warning and treated like an empty
            // value, so one bad attribute never stops the element from being rendered.
            UtTrace.logWarning("'" + value + "' is not a valid date");
            return null;
        }
    }
}
