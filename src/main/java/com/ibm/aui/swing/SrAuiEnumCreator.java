/*
 * Builds the Swing control for an enumeration-backed data element: an editable or fixed combo box,
 * or a scrolling list, filled from the element's valid-value children. create picks the control
 * type from the tag name, then lets SELECTION-POLICY MULTIPLE or CONTROL-TYPE LIST override it. It
 * lists the valid values, chooses and applies an initial selection, points each child's descriptor
 * at the new control, and adds listeners and input verifiers before handing the control to the
 * group layout manager. The nested helpers measure column widths, scroll a list to its current
 * value once it first has a size, and handle Enter and first-letter typing.
 */
package com.ibm.aui.swing;

import com.ibm.aui.DataException;
import com.ibm.aui.RendererException;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmEnumerationElement;
import com.ibm.aui.shared.CmStringElement;
import com.ibm.aui.shared.CmValidValueElement;
import com.ibm.ui.util.UtTrace;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.ComboBoxEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;

/**
 * The factory that renders UTE ENUMERATION, STRING, DATE, TIME, and NUMBER
 * elements.
 */
public class SrAuiEnumCreator extends SrAuiCreator {
    /**
     * Constructor
     */
    public SrAuiEnumCreator(SrSwingRenderer swingRenderer) {
        // The renderer goes to the base class, and create later reaches it through m_renderer for
        // the component factory, help handler, data access and the default action.
        super(swingRenderer);
    }
    

    /**
     * Create a combo box or list for an enumeration element.
     * 
     * @param element
     *            CmDataElement, a UTE CmDataItemElement.
     * @param componentDescriptor
     *            SrComponentDescriptor, a descriptor which we use to save
     *            often--used pieces of information about the rendered
     *            component.
     */
    public JComponent create(CmDataElement element,
                             SrComponentDescriptor componentDescriptor,
                             SrGroupLayoutManager layoutManager) throws RendererException {
        JComponent control = null;
        // Both casts, here and for di below, require the element passed in to be an enumeration
        // that is also a data item; any other element throws ClassCastException.
        CmEnumerationElement enumElement = (CmEnumerationElement) element;
        int enumerationType = enumElement.getEnumeration();

        /*
         * make list/combo
         */
        int listIndexToSelect = -1;
        Vector items = element.getLogicalChildren();
    
        String optimumSize = element.getStyleProperty("OPTIMUM-SIZE");
        CmDataItemElement di = (CmDataItemElement) element;
        String obscuredString = di.getAttribute("OBSCURED");
        boolean obscured = false;
        // The attribute is compared without regard to case, so "true" and "TRUE" both turn masking
        // on; any other value or a missing attribute leaves titles readable.
        if (obscuredString != null && obscuredString.equalsIgnoreCase("TRUE")) {
            obscured = true;
        }

        // The row count defaults to the number of all logical children, valid values or not. An
        // OPTIMUM-SIZE other than "-1" replaces it, so "5" with 12 children shows 5 rows. A
        // non-numeric value throws NumberFormatException. Only the list branch uses this.
        int listRows = items.size();
        if (optimumSize != null && !optimumSize.equals("-1")) {
            listRows = Integer.parseInt(optimumSize);
        }
        // This flag only decides, near the end of the combo branch, whether the editor text field
        // gets its own verifier and name; the combo's editable state comes from enumerationType
        // instead.
        boolean editable = !(SrUtility.isEnumerationReadOnly(enumElement));
        boolean scrollPane = false;

        // Each recognised tag starts as CONTROL_COMBOBOX. Any other tag keeps whatever type the
        // descriptor already had, so the switch may reach its default and return null.
        if ((element.getTagName()).equalsIgnoreCase("STRING")) {
            editable = !(SrUtility.isEnumerationReadOnly(enumElement));
            if (enumerationType == 1) {
                if (SrUtility.isEnumerationReadOnly(enumElement)) {
                    componentDescriptor.m_componentType = SrComponentDescriptor.CONTROL_COMBOBOX;
                }
                else {
                    componentDescriptor.m_componentType = SrComponentDescriptor.CONTROL_COMBOBOX;
                }
            }
            else {
                componentDescriptor.m_componentType = SrComponentDescriptor.CONTROL_COMBOBOX;
            }
        }
        else if ((element.getTagName()).equalsIgnoreCase("DATE")) {
            componentDescriptor.m_componentType = SrComponentDescriptor.CONTROL_COMBOBOX;
        }
        else if ((element.getTagName()).equalsIgnoreCase("TIME")) {
            componentDescriptor.m_componentType = SrComponentDescriptor.CONTROL_COMBOBOX;
        }
        else if ((element.getTagName()).equalsIgnoreCase("NUMBER")) {
            componentDescriptor.m_componentType = SrComponentDescriptor.CONTROL_COMBOBOX;
        }
        else {
            // unexpected tag name
            debug("Unexpected tag name for enumeration = " + element.getTagName());
        }
        // These checks run after the tag checks, so SELECTION-POLICY MULTIPLE or CONTROL-TYPE LIST
        // turn any tag into CONTROL_LIST.
        String selectionPolicy = element
                .getAttribute("SELECTION-POLICY");
        // Unlike the tag checks, both of these compare with case-sensitive equals, so "multiple"
        // or "list" leaves the type unchanged.
        if (selectionPolicy != null
                && selectionPolicy.equals("MULTIPLE")) {
            componentDescriptor.m_componentType = SrComponentDescriptor.CONTROL_LIST;
        }
        String controlType = element
                .getStyleProperty("CONTROL-TYPE");
        if (controlType != null
                && controlType.equals("LIST")) {
            componentDescriptor.m_componentType = SrComponentDescriptor.CONTROL_LIST;
        }

        int optimumWidth = 0;
        // Only STRING elements get an optimum width, and the cast requires every STRING-tagged
        // element to be a CmStringElement.
        if ((element.getTagName()).equalsIgnoreCase("STRING")) {     
            CmStringElement s = (CmStringElement) element;
            if (s.getOptimumLength() > 0) {
                // Use a JTextField to measure the width of the given
                // number of columns.
                JTextField hack = new BetterWidthTextField(this, "");
                // The preferred width is the column count times the width of 'n' plus one pixel,
                // plus the field's insets. With an optimum length of 10 and a 7-pixel 'n', that is
                // 80 pixels plus insets.
                hack.setColumns(s.getOptimumLength());
                optimumWidth = (int) hack.getPreferredSize().getWidth();
            }
        }

        // The default case returns null before any naming, presentation or layout work, so the
        // caller gets no component and nothing is added to the layout.
        switch (componentDescriptor.m_componentType) {
            case SrComponentDescriptor.CONTROL_COMBOBOX: {
                int numItems = items.size();
                // The array is sized for all children, but only valid values with a non-null title
                // fill it. count, listIndexToSelect and currentValueIndex therefore count filled
                // slots, not positions in items; itemIndex maps a slot back to its position.
                SrChoiceDescriptor elements[] = new SrChoiceDescriptor[numItems];
                int itemIndex[] = new int[numItems];
                String currentValue = di.getValue();
                int currentValueIndex = -1;
                int comboWidth = 0;
                int count = 0;
                
                for (int i = 0; i < numItems; i++) {
                 
                    // Each valid-value child must carry an SrComponentDescriptor as its user
                    // object; it is marked as a choice item even when its title later proves null.
                    if (items.elementAt(i) instanceof CmValidValueElement) {
                        // get descriptor for choice
                        ((SrComponentDescriptor) ((CmDataElement)items.elementAt(i)).getUserObject()).m_componentType = SrComponentDescriptor.CONTROL_CHOICEITEM;
                        // A null title drops the child completely: it gets no slot, cannot be
                        // selected, and cannot supply the written-back value.
                        String title  = SrUtility.getTextHandlingDateTimeFormat(element,
                                ((CmValidValueElement) items.elementAt(i)).getValue());
                        if (title != null) {
                            // Masking keeps the length but replaces each character, so "abc" shows
                            // as "***". Only the display title changes; the descriptor keeps the
                            // child's name, and the written-back value is the real one.
                            if (obscured) {
                                StringBuffer obscuredTitle = new StringBuffer();
                                for (int j = 0; j < title.length(); j++) {
                                    obscuredTitle.append("*");
                                }
                                title = new String(obscuredTitle);
                            }
                            elements[count] = new SrChoiceDescriptor(((CmElement) items.elementAt(i)).getName(), title);
                            itemIndex[count] = i;
                            // find out which is selected...
                            if (((CmValidValueElement) items.elementAt(i)).isSelected()) {
                                // Every later selected child overwrites this, so when several are
                                // selected the last one wins. The same holds for value matches
                                // below.
                                listIndexToSelect = count;
                            }
                            // if matching default value, find out which one it
                            // is...
                            if (((CmValidValueElement) items.elementAt(i)).getValue().equals(currentValue) == true) {
                                // A match on the element's current value is only used when no
                                // child is marked as selected.
                                currentValueIndex = count;
                            }
                            // get width of element, remember widest
                            if (optimumWidth == 0) {
                                // A JLabel's preferred width gives the title's pixel width; the
                                // widest title sets the combo width unless an optimum width was
                                // already measured.
                                JComponent testWidthHack = new JLabel(title);
                                if (testWidthHack.getPreferredSize().getWidth() > comboWidth) {
                                    comboWidth = (int) testWidthHack.getPreferredSize().getWidth();
                                }
                            }
                            count++;
                        }
                    }
                }

                if (optimumWidth > 0) {
                    comboWidth = optimumWidth;
                }

                control = m_renderer.m_componentFactory.createComboBoxComponent();
                // Only the first count slots were filled, so the model gets a copy without the
                // trailing nulls.
                SrChoiceDescriptor trimmedElements[] = new SrChoiceDescriptor[count];
                for (int i = 0; i < count; i++) {
                    trimmedElements[i] = elements[i];
                }
                ((JComboBox) control)
                        .setModel(new DefaultComboBoxModel(trimmedElements));
               
                // connect elements to this combo box
                for (int i = 0; i < items.size(); i++) {
                    // Every child, including non-valid-value children and those skipped for a null
                    // title, is linked to the combo, so each child's user object must be an
                    // SrComponentDescriptor.
                    SrComponentDescriptor d = (SrComponentDescriptor) ((CmDataElement)items.elementAt(i)).getUserObject();
                    d.m_component = control;
                }

                // by default, set size same as a typical 1-line component
                control.setPreferredSize(new Dimension(90, 20));
                // 90 by 20 is the floor for content-based sizing; an optimum width replaces it
                // even when it is smaller.
                control.setMinimumSize(new Dimension(90, 20));
                if (optimumWidth > 0) {
                    // if there is an optimum width size, use it
                    comboWidth += 20; // add some padding for button, etc.
                    // An optimum width of 80 gives a combo 100 pixels wide, which can be below the
                    // 90-pixel default.
                    control.setMinimumSize(new Dimension(comboWidth, 20));
                    control.setPreferredSize(new Dimension(comboWidth, 20));
                } else {
                    // With a widest title of 70 pixels the combo becomes 94 wide; at 60 pixels the
                    // total 84 is not above 90, so the default stays.
                    comboWidth += 24; // use widest line to determine width
                    if (comboWidth > 90) {
                        control.setMinimumSize(new Dimension(comboWidth, 20));
                        control.setPreferredSize(new Dimension(comboWidth, 20));
                    }
                }

                // if "location", make same as preferred size
                if (element.getStyleProperty("LOCATION") != null) {
                    // With a LOCATION style the control is sized now to its preferred size.
                    control.setSize(control.getPreferredSize());
                }

                // Only enumeration type 1 gives a fixed list of choices; every other type lets the
                // user type a value not in the list.
                if (enumerationType == 1) {
                    ((JComboBox) control).setEditable(false);
                }
                else {
                    ((JComboBox) control).setEditable(true);
                }
                
                // Priority: a child marked selected, then a child matching the current value, then
                // for an editable combo with a current value, that text in the editor with no list
                // entry chosen; otherwise slot 0.
                int indexToSelect = listIndexToSelect;
                if (listIndexToSelect > -1) {
                    // select element
                    ((JComboBox) control).setSelectedIndex(listIndexToSelect);
                }
                else {
                    if (currentValueIndex > -1) {
                        ((JComboBox) control).setSelectedIndex(currentValueIndex);
                        indexToSelect = currentValueIndex;
                    }
                    else {
                        if (((JComboBox) control).isEditable()) {
                            if (currentValue != null) {
                                // Set to No selection, but set the text box with the current value
                                ((JComboBox) control).setSelectedIndex(-1);
                                ((JComboBox) control).getEditor().setItem(currentValue);
                                // -1 keeps the typed-in current value from being overwritten by
                                // the write-back below.
                                indexToSelect = -1;
                            }
                            else {
                                // Falling back to slot 0 means the first listed value is written
                                // into the element when it had no value at all.
                                indexToSelect = 0;
                            }
                        }
                        else {
                            // A fixed combo with no selected or matching child also falls back to
                            // its first entry, which is then written into the element.
                            indexToSelect = 0;
                        }
                    }
                }
               
                // The chosen entry's value is written back into the element as its value. The
                // index must be below the entry count.
                if (indexToSelect != -1 && count > indexToSelect) {
                    // itemIndex maps the slot back to the child position. With children [label,
                    // vvA, vvB] and vvB selected, slot 1 maps to position 2, and vvB's value is
                    // written. With no entries count is 0, so nothing is written and the selection
                    // is cleared.
                    String value = ((CmValidValueElement) items.elementAt(itemIndex[indexToSelect])).getValue();
                    di.setValue(value);
                    ((JComboBox) control).setSelectedIndex(indexToSelect);
                    if (((JComboBox) control).isEditable() && value != null) {
                        // There is a new value, so set a value.
                        ((JComboBox) control).getEditor().setItem(value);
                    }
                }
                else {
                    // no valid value to set
                    ((JComboBox) control).setSelectedIndex(-1);
                }

                // The listener is kept on the descriptor as well as added to the combo.
                componentDescriptor.m_dependencyItemListener = new SrDependencyItemListener(m_renderer);
                ((JComboBox) control).addItemListener(componentDescriptor.m_dependencyItemListener);
                componentDescriptor.m_layout = SrComponentDescriptor.LAYOUT_CAPTION1_CONTROL2;
                control.addKeyListener(m_renderer.m_contextHelpHandler);
                control.setToolTipText(element.getHintText());
                componentDescriptor.m_component = control;
                // A combo sits in the layout directly, while the list branch records its scroll
                // pane here.
                componentDescriptor.m_componentContainer = null;


                ComboBoxEditor editor = ((JComboBox) control).getEditor();
                // The cast assumes the combo's editor component is a JTextField, which holds for
                // the standard Swing combo editor.
                JTextField myEditor = (JTextField) editor.getEditorComponent();
                myEditor.addKeyListener(m_renderer.m_contextHelpHandler);
                if ((element.getTagName()).equalsIgnoreCase("STRING")) {
                    myEditor.setHorizontalAlignment(JTextField.LEFT);
                    // The verifier goes on the combo itself; strings read left-aligned, while
                    // numbers, dates and times are right-aligned.
                    control.setInputVerifier(new SrStringVerifier(element, m_renderer));
                }
                else if ((element.getTagName()).equalsIgnoreCase("NUMBER")) {
                    myEditor.setHorizontalAlignment(JTextField.RIGHT);
                    control.setInputVerifier(new SrNumberVerifier(element, m_renderer));
                }
                else if ((element.getTagName()).equalsIgnoreCase("DATE")) {
                    myEditor.setHorizontalAlignment(JTextField.RIGHT);
                    control.setInputVerifier(new SrDateTimeVerifier(element, m_renderer));
                }
                else if ((element.getTagName()).equalsIgnoreCase("TIME")) {
                    myEditor.setHorizontalAlignment(JTextField.RIGHT);
                    control.setInputVerifier(new SrDateTimeVerifier(element, m_renderer));
                }

                // The editor gets the key listener so Enter runs the default action and typed
                // letters can pick entries.
                myEditor.addKeyListener(new ListKeyListener(this, componentDescriptor, enumElement));    

                
                if (di.getActionGroup() != null) {
                    // A context menu is attached only when the data item has an action group.
                    myEditor.addMouseListener(new SrContextMenu(
                            m_renderer, di.getActionGroup()));
                }

                try {
                    // The value read here is discarded; a DataException is only logged and
                    // creation goes on.
                    m_renderer.m_sdd.getValue(element);
                } catch (DataException e) {
                    // no value set
                    UtTrace.logError(e.getMessage());
                }


                // Only when the enumeration is not read-only does the editor text field get its
                // own verifier and the element's name, on top of the combo's verifier.
                if (editable) {
                    // set up input verifier for the editor
                    if ((element.getTagName()).equalsIgnoreCase("STRING")) {
                        myEditor.setInputVerifier(new SrStringVerifier(element, m_renderer));
                        myEditor.setName(element.getName());
                    } else if ((element.getTagName()).equalsIgnoreCase("NUMBER")) {
                        myEditor.setInputVerifier(new SrNumberVerifier(element, m_renderer));
                        myEditor.setName(element.getName());
                    } else if ((element.getTagName()).equalsIgnoreCase("DATE") || (element.getTagName()).equalsIgnoreCase("TIME")) {
                        myEditor.setInputVerifier(new SrDateTimeVerifier(element, m_renderer));
                        myEditor.setName(element.getName());
                    }
                    
                }
                break;
            }

            case SrComponentDescriptor.CONTROL_LIST: {
                int numItems = items.size();
                // As in the combo branch only valid values with non-null titles fill slots, but no
                // slot-to-child map is needed because this branch writes no value back into the
                // element.
                SrItemDescriptorSw elements[] = new SrItemDescriptorSw[numItems];
                String currentValue = di.getValue();
                int currentValueIndex = -1;
                // determine length of list box, default to # elements
                // listRows already set appropriately
                int count = 0;

                for (int i = 0; i < numItems; i++) {
                   
                    if (items.elementAt(i) instanceof CmValidValueElement) {
                        ((SrComponentDescriptor) ((CmDataElement)items.elementAt(i)).getUserObject()).m_componentType = SrComponentDescriptor.CONTROL_CHOICEITEM;

                        String title = SrUtility.getTextHandlingDateTimeFormat(element,
                                ((CmValidValueElement) items.elementAt(i)).getValue());
                        if (title != null) {
                            if (obscured) {
                                StringBuffer obscuredTitle = new StringBuffer();
                                for (int j = 0; j < title.length(); j++) {
                                    obscuredTitle.append("*");
                                }
                                title = new String(obscuredTitle);
                            }
                            // Each list item also carries the child's caption image and hint text
                            // for the cell renderer.
                            elements[count] = new SrItemDescriptorSw(((CmValidValueElement) items.elementAt(i)).getName(), title,
                                    ((CmDataElement) items.elementAt(i)).getCaptionImageSrc(), ((CmDataElement) items.elementAt(i)).getHintText());
                            // find out which is selected...
                            if (((CmValidValueElement) items.elementAt(i)).isSelected()) {
                                listIndexToSelect = count;
                            }
                            // if matching default value, find out which one it
                            // is...
                            if (((CmValidValueElement) items.elementAt(i)).getValue().equals(currentValue) == true) {
                                currentValueIndex = count;
                            }
                            count++;
                        }
                    }
                }

                SrPanelListModel model;
                
                SrItemDescriptorSw trimmedElements[] = new SrItemDescriptorSw[count];
                for (int i = 0; i < count; i++) {
                    trimmedElements[i] = elements[i];
                }
               

                model = new SrPanelListModel();
                model.setList(trimmedElements);
               
                JList list = new JList(model);
                // OPTIMUM-SIZE or the child count from above sets how many rows show before
                // scrolling.
                list.setVisibleRowCount(listRows);
                list.setName(element.getName());
                list.addKeyListener(m_renderer.m_contextHelpHandler);

                // The scroll pane becomes the returned control and gets the element's name later,
                // while listeners, verifier and selection work on the inner list.
                control = new JScrollPane(list);
                control.setAutoscrolls(true);
                
                // Only SELECTION-POLICY MULTIPLE allows several ranges; a list chosen by
                // CONTROL-TYPE LIST alone allows one row.
                if (selectionPolicy != null && selectionPolicy.equals("MULTIPLE")) { 
                    list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
                    
                }
                else {
                    // Single selection only
                    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                    
                }
                
                // connect elements to this list box
                for (int i = 0; i < items.size(); i++) {
                    // Children point at the list as their component and at the scroll pane as its
                    // container.
                    SrComponentDescriptor d = (SrComponentDescriptor) ((CmDataElement)items.elementAt(i)).getUserObject();
                    d.m_component = list;
                    d.m_componentContainer = control;
                }

                // Without OPTIMUM-SIZE the pane gets a fixed 90 by 80; with it, the pane's size
                // comes from the list's visible row count.
                if (element.getStyleProperty("OPTIMUM-SIZE") == null) {
                    // by default, set size same as a typical 1-line component,
                    // 4 rows high
                    control.setMinimumSize(new Dimension(90, 80));
                    control.setPreferredSize(new Dimension(90, 80));
                }
                if (optimumWidth > 0) {
                    // if there is an optimum width size, use it
                    Dimension currentSize = control.getPreferredSize();
                    // Only the width is replaced; the height already worked out is kept.
                    control.setPreferredSize(new Dimension(optimumWidth,
                            (int) currentSize.getHeight()));
                }

                // if "location", make same as preferred size
                if (element.getStyleProperty("LOCATION") != null) {
                    control.setSize(control.getPreferredSize());
                }

                // add border
                control.setBorder(new BevelBorder(BevelBorder.LOWERED));
                componentDescriptor.m_layout = SrComponentDescriptor.LAYOUT_CAPTION12_CONTROL34;

                // set selection, if any
                if (listIndexToSelect != -1) {
                    // Selection follows the same priority as the combo, but with no fallback to
                    // the first row and no write-back, so a list with no selected or matching
                    // child starts empty.
                    list.setSelectedIndex(listIndexToSelect);
                    list.ensureIndexIsVisible(listIndexToSelect);
                }
                else {
                    if (currentValueIndex != -1) {
                        list.setSelectedIndex(currentValueIndex);
                        list.ensureIndexIsVisible(currentValueIndex);
                    }
                }

    

                // The list may have no size yet, so ListListener repeats the scroll to the current
                // value's row after the first resize, even when a selected child chose a different
                // row.
                list.addComponentListener(new ListListener(this, currentValueIndex));
                list.addKeyListener(new ListKeyListener(this, componentDescriptor, enumElement));
                list.setInputVerifier(new SrListVerifier(element, m_renderer));
                      
                
                componentDescriptor.m_dependencyItemListener = new SrDependencyItemListener(
                        m_renderer);
                list.addListSelectionListener(componentDescriptor.m_dependencyItemListener);
                
                
                if (di.getActionGroup() != null) {
                    list.addMouseListener(new SrContextMenu(m_renderer,
                            di.getActionGroup()));
                }

                String doubleClickActionName = element
                        .getStyleProperty("DOUBLECLICK");
                if (doubleClickActionName != null) {
                    list.addMouseListener(new SrDoubleClickMouseListener(
                            m_renderer, doubleClickActionName));
                }
                // A RENDERER style names a class that is loaded and made through its no-argument
                // constructor; any failure, including a class that is not a ListCellRenderer,
                // falls back to the default renderer and logs the error.
                String rendererClassName = element
                        .getStyleProperty("RENDERER");
                if (rendererClassName != null) {
                    // find renderer
                    try {
                        // use custom renderer
                        list.setCellRenderer((ListCellRenderer) Class
                                .forName(rendererClassName).newInstance());
                    }
                    catch (Exception e) {
                        // use default renderer
                        list.setCellRenderer(new SrListItemCellRenderer());
                        UtTrace.logError(e.getMessage());
                        UtTrace.logError(SrSystemResourceFinder.format("rendererCreationError",
                                new Object[] { rendererClassName }));
                    }
                }
                else {
                    // use default renderer
                    list.setCellRenderer(new SrListItemCellRenderer());
                }

                control.addKeyListener(m_renderer.m_contextHelpHandler);
                // This makes the layout stretch the scroll pane both ways instead of leaving it at
                // its preferred size.
                scrollPane = true;
                

                // tool tip text
                list.setToolTipText(element.getHintText());
                componentDescriptor.m_component = list;
                componentDescriptor.m_componentContainer = control;
                
                break;
            }

            default:
                return null;
        }
        
        // For a list this names the scroll pane; the inner list already has the same name.
        control.setName(element.getName());
        processPresentation(control, element);
        processCaptionPosition(element, componentDescriptor);
        // The caption label and the control go to the layout manager together, using the layout
        // chosen in the branch that ran.
        layoutManager.addComponent(componentDescriptor, element, createLabel(element), componentDescriptor.m_layout, scrollPane ? SrGridBagConstraints.BOTH : SrGridBagConstraints.NONE);
        return control;

    }

    // Text field whose column width is based on the width of 'n'
    static class BetterWidthTextField extends JTextField {
        /**
         * Kept only to tie the field to the creator; getColumnWidth uses none of it.
         */
        private final SrAuiEnumCreator	owner;
        
        public BetterWidthTextField(SrAuiEnumCreator owner, String s) {
            super(s);
            this.owner = owner;
        }

        /**
         * JTextField bases its preferred width on the column count times this width, so a column
         * is one 'n' plus one pixel.
         */
        protected int getColumnWidth() {
            FontMetrics metrics = getFontMetrics(getFont());
            return metrics.charWidth( 'n' ) + 1;
        }
    }

    static class ListListener extends ComponentAdapter {
        int match = -1;

        private final SrAuiEnumCreator	owner;

        ListListener(SrAuiEnumCreator owner, int currentValueIndex) {
            this.owner = owner;
            match = currentValueIndex;
        }

        /**
         * The scroll happens only on the first resize; match is then reset so later resizes leave
         * the user's scroll position alone.
         */
        public void componentResized(ComponentEvent e) {
            if (match != -1) {
                ((JList) e.getSource()).ensureIndexIsVisible(match);
            }
            match = -1;
        }
    }

    static class ListKeyListener extends KeyAdapter {
        SrComponentDescriptor componentDescriptor;
        CmEnumerationElement enumElement;
        private final SrAuiEnumCreator	owner;

        ListKeyListener( SrAuiEnumCreator owner, SrComponentDescriptor componentDescriptor, CmEnumerationElement enumElement ) {
            this.owner = owner;
            this.componentDescriptor = componentDescriptor;
            this.enumElement = enumElement;
        }

        public void keyTyped(KeyEvent e) {
            char key = e.getKeyChar();
            StringBuffer buf = new StringBuffer();
            buf.append(key);
            String keyString = buf.toString();
            
            // Enter runs the renderer's default action and skips the letter search.
            if (key == '\n') {
                owner.m_renderer.executeDefaultAction();
                return;
            }
            
            
            // test string for a match to each item in list.
            if (!(componentDescriptor.m_component instanceof JComboBox)) {
                // The typed character is matched, ignoring case, against each title's first
                // character from the top, and the first hit is selected; typing 'b' over "apple",
                // "Banana" selects row 1. Repeated presses find the same row, and empty titles
                // never match.
                JList list = (JList) componentDescriptor.m_component;
                ListModel listModel = list.getModel();
                SrItemDescriptorSw itemDescriptor;
                for (int i = 0; i < listModel.getSize(); i++) {
                    itemDescriptor = (SrItemDescriptorSw) listModel.getElementAt(i);
                    
                   if (itemDescriptor.getTitle().length() > 0) { 
                       if (keyString.equalsIgnoreCase( itemDescriptor.getTitle().substring(0,1) )) {
                           list.setSelectedIndex(i);
                           list.ensureIndexIsVisible(i);
                           break;
                       }
                   }
                }
            }
            else {
                JComboBox combo = (JComboBox) componentDescriptor.m_component;
                combo.getEditor();
                
                // A read-only combo always jumps to an entry by key, and the key is consumed when
                // a match is found.
                if (SrUtility.isEnumerationReadOnly(enumElement)) {
                    if (combo.selectWithKeyChar(key) == true) {
                        e.consume();
                    }
                }
                else {
                    // An editable combo jumps only while its popup is open, so typing otherwise
                    // goes into the editor text as usual.
                    if (combo.isPopupVisible()) {
                        if (combo.selectWithKeyChar(key) == true) {
                            e.consume();
                        }
                    }
                }
            }
        }
    }

}
