/*
 * Builds the Swing control for a text element and holds the helpers that the number and date/time
 * creators share. create chooses a label, a text area inside a scroll pane, or a single-line field
 * that is masked when the element is obscured. It caps the length through an SrTextDocument and
 * hooks editable text up for input through setUpInput. place then finishes every such control in a
 * fixed order: name, hint and listeners, the descriptor's component and container, a read of the
 * value, presentation, caption and finally the layout. FocusLostListener reports edits that no
 * verifier saw, and StatusScrollPane forwards error and required marks from the scroll pane to the
 * area inside it.
 */
package com.ibm.aui.swing;

import com.ibm.aui.DataException;
import com.ibm.aui.RendererException;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.aui.shared.CmStringElement;
import com.ibm.ui.util.UtTrace;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * The factory that renders STRING elements without valid values: a text field, a masked field
 * (OBSCURED), a text area (CONTROL-TYPE TEXTAREA; a multi-line label when read-only) or a label
 * (CONTROL-TYPE LABEL).
 */
public class SrAuiStringCreator extends SrAuiCreator {

    /** Rows of a text area whose element gives no optimum size. */
    static final int DEFAULT_ROWS = 4;

    /** Columns of a text field whose element gives no optimum length. */
    static final int DEFAULT_COLUMNS = 10;

    /**
     * Constructor
     */
    public SrAuiStringCreator(SrSwingRenderer swingRenderer) {
        super(swingRenderer);
    }

    /**
     * Create the component for a string element.
     *
     * @param element
     *            CmDataElement, a UTE CmStringElement.
     * @param componentDescriptor
     *            SrComponentDescriptor, the descriptor of the element, which gets the component,
     *            its container and its control type.
     * @param layoutManager
     *            the SrGroupLayoutManager that the new component is added to
     */
    public JComponent create(CmDataElement element,
                             SrComponentDescriptor componentDescriptor,
                             SrGroupLayoutManager layoutManager) throws RendererException {
        // The element must be a CmStringElement, else this cast throws.
        CmStringElement stringElement = (CmStringElement) element;
        String value = stringElement.getValue();
        boolean readOnly = stringElement.isReadOnly();

        String obscuredString = element.getAttribute("OBSCURED");
        boolean obscured = false;
        // OBSCURED is matched case-insensitively, as in the enumeration creator.
        if (obscuredString != null && obscuredString.equalsIgnoreCase("TRUE")) {
            obscured = true;
        }

        // -1 (no limit) becomes 0, which SrTextDocument treats as no limit.
        int maxLength = stringElement.getMaxLength();
        if (maxLength < 0) {
            maxLength = 0;
        }

        int controlType = getPresentationElementType(element);
        // A masked value is never shown in a text area or a label.
        if (obscured) {
            controlType = SrComponentDescriptor.CONTROL_TEXTFIELD;
        }

        JComponent control = null;
        JComponent container = null;
        JTextComponent text = null;
        // Only the text area fills its cell; every other control keeps its preferred size.
        int fill = GridBagConstraints.NONE;

        // This is the default layout; the text area branch replaces it.
        componentDescriptor.m_layout = SrComponentDescriptor.LAYOUT_CAPTION1_CONTROL2;

        if (controlType == SrComponentDescriptor.CONTROL_LABEL) {
            // LABEL: the value as plain, unfocusable text.
            JLabel label = new JLabel(value);
            control = label;
            componentDescriptor.m_componentType = SrComponentDescriptor.CONTROL_LABEL;
        }
        else if (controlType == SrComponentDescriptor.CONTROL_TEXTAREA) {
            JTextArea area;
            if (readOnly) {
                // A read-only text area is shown as a wrapping multi-line label. It keeps
                // CONTROL_TEXTAREA, so SrSwingDataDefinition reads and writes it as any text area.
                area = new SrMultilineLabel();
            }
            else {
                area = new SrJTextArea();
                area.setLineWrap(true);
                area.setWrapStyleWord(true);
            }
            // The document is set before the text, so setText fills this length-capped document
            // and not the one it replaces.
            area.setDocument(new SrTextDocument(maxLength));
            int rows = stringElement.getOptimumSize();
            // An optimum size of 0 or below gives 4 rows; 7 gives 7 rows.
            area.setRows(rows > 0 ? rows : DEFAULT_ROWS);
            int columns = stringElement.getOptimumLength();
            area.setColumns(columns > 0 ? columns : DEFAULT_COLUMNS);
            area.setText(value);
            // Putting the caret at 0 shows the start of a long value rather than its end.
            area.setCaretPosition(0);
            text = area;
            control = area;

            // The scroll pane, not the area, is the container, so it is the outer component that
            // place styles and adds to the layout.
            StatusScrollPane scrollPane = new StatusScrollPane(area);
            if (readOnly) {
                // With no border, no background and a transparent viewport, the read-only area
                // reads as plain text on the panel.
                scrollPane.setBorder(null);
                scrollPane.setOpaque(false);
                scrollPane.getViewport().setOpaque(false);
            }
            scrollPane.setName(element.getName());
            // The scroll pane gets the element name and the context-help key listener too, since
            // it is the outer component.
            scrollPane.addKeyListener(m_renderer.m_contextHelpHandler);
            container = scrollPane;
            componentDescriptor.m_componentType = SrComponentDescriptor.CONTROL_TEXTAREA;
            componentDescriptor.m_layout = SrComponentDescriptor.LAYOUT_CAPTION12_CONTROL34;
            fill = GridBagConstraints.BOTH;
        }
        else {
            JTextField field;
            if (obscured) {
                field = new JPasswordField();
            }
            else {
                field = new SrJTextField();
            }
            field.setDocument(new SrTextDocument(maxLength));
            // An optimum length above 0 fixes the preferred size to that of a measuring field with
            // that many columns; otherwise the field gets 10 columns.
            if (stringElement.getOptimumLength() > 0) {
                // Columns as wide as 'n' plus 1 px, as the enumeration creator measures them.
                SrAuiEnumCreator.BetterWidthTextField measure = new SrAuiEnumCreator.BetterWidthTextField(null, "");
                measure.setColumns(stringElement.getOptimumLength());
                field.setPreferredSize(measure.getPreferredSize());
            }
            else {
                field.setColumns(DEFAULT_COLUMNS);
            }
            field.setHorizontalAlignment(JTextField.LEFT);
            field.setText(value);
            field.setCaretPosition(0);
            // Setting the minimum to the preferred size keeps GridBagLayout from falling back to a
            // smaller minimum when the panel is too small for preferred sizes.
            field.setMinimumSize(field.getPreferredSize());
            text = field;
            control = field;
            componentDescriptor.m_componentType = SrComponentDescriptor.CONTROL_TEXTFIELD;
            // An input component that carries its own status is also the container, so the
            // verifiers can mark it in error.
            if (field instanceof ISrStatus) {
                container = field;
            }
        }

        // text is null only for a label.
        if (text != null) {
            if (readOnly) {
                text.setEditable(false);
            }
            else {
                setUpInput(m_renderer, text, element, new SrStringVerifier(element, m_renderer));
            }
        }
        return place(this, element, componentDescriptor, layoutManager, control, container, fill);
    }

    /**
     * Finishes a field made by the string, number or date/time creator: its name, hint, help key
     * and context menu, the descriptor, the value read back, presentation and caption, and its
     * place in the layout. Returns the outer component.
     */
    static JComponent place(SrAuiCreator creator, CmDataElement element, SrComponentDescriptor componentDescriptor,
                            SrGroupLayoutManager layoutManager, JComponent control, JComponent container,
                            int fill) throws RendererException {
        SrSwingRenderer renderer = creator.m_renderer;
        // The cast requires a CmDataItemElement; its action group decides whether a context menu
        // is attached.
        CmDataItemElement di = (CmDataItemElement) element;
        // The element name also names the widget, and the key listener gives it context help.
        control.setName(element.getName());
        control.setToolTipText(element.getHintText());
        control.addKeyListener(renderer.m_contextHelpHandler);

        if (di.getActionGroup() != null) {
            control.addMouseListener(new SrContextMenu(renderer, di.getActionGroup()));
        }

        // The label is tied to the component by createLabel, so the descriptor is filled first.
        componentDescriptor.m_component = control;
        componentDescriptor.m_componentContainer = container;

        // read the current value
        try {
            // The returned value is ignored. A DataException is only logged, so a failed read
            // never stops the control from being built and placed.
            renderer.m_sdd.getValue(element);
        }
        catch (DataException e) {
            UtTrace.logError(e.getMessage());
        }

        // Presentation and size go to the outermost component: the scroll pane of a text area, a
        // field that is its own container, or else the bare control.
        JComponent outer = container != null ? container : control;
        creator.processPresentation(outer, element);
        if (element.getStyleProperty("LOCATION") != null) {
            // With a LOCATION style, the outer component gets its preferred size as its actual
            // size before it is added.
            outer.setSize(outer.getPreferredSize());
        }
        // The caption position is processed on the descriptor before addComponent reads the
        // descriptor's layout.
        creator.processCaptionPosition(element, componentDescriptor);
        layoutManager.addComponent(componentDescriptor, element, creator.createLabel(element), componentDescriptor.m_layout, fill);
        return outer;
    }

    /**
     * The right-aligned text field of a number, date or time, showing the text; hooked up for
     * input with the verifier unless the element is read-only. An SrJTextField carries its own
     * status, so it is its own container: the verifiers can mark it in error.
     */
    static SrJTextField createRightAlignedField(SrSwingRenderer renderer, CmDataElement element, String text,
                                                int columns, InputVerifier verifier) {
        SrJTextField field = new SrJTextField();
        // MAX-LENGTH set later through the data definition needs an SrTextDocument.
        field.setDocument(new SrTextDocument(0));
        // Callers give the width in columns; the number creator passes 10.
        field.setColumns(columns);
        field.setHorizontalAlignment(JTextField.RIGHT);
        field.setText(text);
        // As with string fields, the minimum equals the preferred size so the layout does not
        // shrink the field.
        field.setMinimumSize(field.getPreferredSize());
        // A read-only field gets no verifier, no focus listener and no mandatory marker.
        if (((CmDataItemElement) element).isReadOnly()) {
            field.setEditable(false);
        }
        else {
            setUpInput(renderer, field, element, verifier);
        }
        return field;
    }

    /**
     * Hooks an editable text component up for input: the verifier, the mandatory marker and the
     * change notification when the focus is lost. Used for string, number and date/time fields.
     */
    static void setUpInput(SrSwingRenderer renderer, JTextComponent text, CmDataElement element,
                           InputVerifier verifier) {
        CmDataItemElement di = (CmDataItemElement) element;
        // The verifier runs when focus tries to leave; the focus listener covers the focus moves
        // that skip the verifier.
        text.setInputVerifier(verifier);
        text.addFocusListener(new FocusLostListener(renderer, di));

        // Mandatory marker: the component shows "required" while it is empty.
        if (di.isMandatory() && text instanceof ISrStatus) {
            // The document listener only sees later edits, so the starting state is set right
            // after it: an empty field shows required at once, and a prefilled one does not.
            text.getDocument().addDocumentListener(new SrMandatoryMonitor(text, (ISrStatus) text));
            ((ISrStatus) text).setRequired(text.getDocument().getLength() == 0);
        }
    }

    /**
     * Reports a changed value when the focus leaves a text component for good without its input
     * verifier having run (the verifier already notifies the change listeners itself).
     */
    static class FocusLostListener extends FocusAdapter {
        private final SrSwingRenderer m_renderer;
        private final CmDataItemElement m_element;

        FocusLostListener(SrSwingRenderer renderer, CmDataItemElement element) {
            m_renderer = renderer;
            m_element = element;
        }

        public void focusLost(FocusEvent e) {
            // A temporary loss (another window) keeps the edit going.
            if (e.isTemporary()) {
                return;
            }
            // When the new owner verifies input, the verifier has run and notified already.
            Component opposite = e.getOppositeComponent();
            if (opposite instanceof JComponent && ((JComponent) opposite).getVerifyInputWhenFocusTarget()) {
                return;
            }
            // Nothing is reported for an element whose isNotifyComplete is false.
            if (!m_element.isNotifyComplete()) {
                return;
            }
            // The old value is taken first, because the read below replaces the element's value
            // with the widget text.
            String oldValue = m_element.getValue();
            String newValue = null;
            try {
                // Reading through the data definition stores the widget text in the element.
                newValue = m_renderer.m_sdd.getValue(m_element);
            }
            catch (DataException exc) {
                // A value that fails to read is not reported.
                return;
            }
            // The comparison is null-safe: null against null, or equal strings, report nothing,
            // while null against "" reports a change.
            if (newValue == null ? oldValue != null : !newValue.equals(oldValue)) {
                m_renderer.callRendererChangeListeners(m_element, newValue, oldValue);
            }
        }
    }

    /**
     * Scroll pane of a text area that passes the error and required marks on to the text area, so
     * the verifiers, which mark the descriptor's container, reach it.
     */
    static class StatusScrollPane extends JScrollPane implements ISrStatus {
        StatusScrollPane(Component view) {
            super(view);
        }

        /**
         * A mark reaches the view only when the view implements ISrStatus; otherwise the call does
         * nothing.
         */
        public void setError(boolean error) {
            Component view = getViewport().getView();
            if (view instanceof ISrStatus) {
                ((ISrStatus) view).setError(error);
            }
        }

        /**
         * Required marks are forwarded the same way as error marks.
         */
        public void setRequired(boolean required) {
            Component view = getViewport().getView();
            if (view instanceof ISrStatus) {
                ((ISrStatus) view).setRequired(required);
            }
        }
    }
}
