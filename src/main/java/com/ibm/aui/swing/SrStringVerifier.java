package com.ibm.aui.swing;

import com.ibm.aui.DataException;
import com.ibm.aui.Renderer;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.aui.shared.CmDataTags;
import com.ibm.aui.shared.CmDateTimeElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmGroupElement;
import com.ibm.aui.shared.CmNumberElement;
import com.ibm.aui.shared.CmRowElement;
import com.ibm.aui.shared.CmRowStructureElement;
import com.ibm.aui.shared.CmStringElement;
import com.ibm.aui.shared.CmTableElement;

import java.awt.CardLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Point;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.InputVerifier;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Input verifier for one data element's component. It checks mandatory and string-length rules,
 * hands numbers and date/times to their own verifiers, reports a failure in a deferred dialog and,
 * on success, queues the renderer change listeners.
 */
public class SrStringVerifier extends InputVerifier
{
    CmDataElement m_wde;
    Renderer m_renderer;

    /*
     * Constructor.
     */
    public SrStringVerifier (CmDataElement wde, Renderer r)
    {
        m_wde      = wde;
        m_renderer = r;
    }

    /*
     * Basic verify.
     * If this method returns false, focus will not be transferred.
     * If it returns true, then a change listener will be called
     */
    public boolean verify (JComponent input)
    {
        // Hidden and disabled components always pass, so focus can leave them, and no change
        // listeners are queued for them.
        if (!input.isVisible())
        {
            return true;
        }

        if (!input.isEnabled())
        {
            return true;
        }

        SrComponentDescriptor cd = (SrComponentDescriptor) 
                m_wde.getUserObject();
        SrSwingRenderer rend = (SrSwingRenderer) m_renderer;

        // Clear the container's error status before checking; PutUpErrorDialog sets it again if
        // this check fails.
        if (cd.m_componentContainer != null
            &&
            cd.m_componentContainer instanceof ISrStatus)
        {
            ((ISrStatus) cd.m_componentContainer).setError(false);
        } 

        // A component without a root pane is not displayed; accept it.

        if ((input != null)
            &&
            (input.getRootPane() == null))
        {
            return true;
        }

        // The old value is read from the element itself, while the new one comes from the
        // renderer's data definition, so listeners get both.
        String oldv = null;
        if (m_wde.isOfType(CmDataTags.DATA_ITEM))
        {
            oldv = ((CmDataItemElement) m_wde).getValue();
        }

        String newv = null;
        try
        {
            // A DataException counts as no value: a mandatory item then fails as blank, while a
            // string element passes the length check.
            newv = m_renderer.getDataDefinition().getValue(m_wde);
        }
        catch (DataException e)
        {
            newv = null;
        }

        // Only DATA_ITEM elements get the mandatory and length checks; everything else goes
        // straight to the listener call at the end.
        if (!m_wde.isOfType(CmDataTags.DATA_ITEM))
        {
            // Only data items are checked.
        } 
        else if (((CmDataItemElement) m_wde).isMandatory() 
                 && 
                 (newv == null || newv.trim().equals("")))
        {
            // We don't distinguish between a null value and a blank string.

            // blank required but none is entered

            int titleInput = TITLE_INPUT_CAPTION;
            // With no caption, the title uses TITLE_INPUT_VALUE, and the null name becomes an
            // empty string in PutUpErrorDialog.
            String cap = m_wde.getCaptionText();
            if (cap == null)
            {
                titleInput = TITLE_INPUT_VALUE;
            }

            putUpError (cap, 
                        SrSystemResourceFinder.format ("nonBlankRequired"),
                        input, 
                        cd, 
                        (SrSwingRenderer) m_renderer, 
                        titleInput);
            // Returning false keeps focus here; the dialog and the refocusing run later on the
            // event thread.
            return false;
        } 
        else if (m_wde instanceof CmStringElement)
        {
            CmStringElement wdsv = (CmStringElement) m_wde;
            int min = wdsv.getMinLength();
            int max = wdsv.getMaxLength();

            // If we're in a table, then the minlength and maxlength might
            // be -1, meaning that we should use the values from the
            // column element out of the table.

          findColumn:
            {
                // Only bounds of -1 are taken from the column. Outside a table no column is found
                // and the cell's own bounds stand.
                CmStringElement columnElement = findColumnForCell (m_wde);
                if (columnElement == null)
                {
                    break findColumn;
                }

                if (min == -1)
                {
                    min = columnElement.getMinLength();
                }
                if (max == -1)
                {
                    max = columnElement.getMaxLength();
                }
            }

            // A null value passes without a length check, but the listeners are still called.
            if (newv == null)
            {
                callRendererChangeListeners (
                    (SrSwingRenderer) m_renderer, 
                    (CmDataItemElement) m_wde, 
                 newv, 
                 oldv);

                return true;
            }

            // A negative min can never fail, since length is at least 0; a negative max means no
            // upper limit. With min 2 and max 5, "a" and "abcdef" fail and "abc" passes.
            if ((newv.length() < min)
                || 
                (newv.length() > max && max >= 0))
            {
                // Make the string name the title of the error dialog.
                // If the caption is null, use the value.

                int titleInput = TITLE_INPUT_CAPTION;
                String cap;

              useValue:
                {
                    cap = m_wde.getCaptionText();
                    if (cap == null)
                    {
                        titleInput = TITLE_INPUT_VALUE;
                        // Without a caption, the offending value itself names the field in the
                        // title.
                        cap = newv;
                        break useValue;
                    }
                }

                // An empty string only gets here when min is above 0; it is reported as blank
                // rather than as a length error.
                if (newv.length() == 0)
                {
                    // blank required but none is entered

                    putUpError (cap, 
                                SrSystemResourceFinder.format 
                                ("nonBlankRequired"), 
                                input, 
                                cd, 
                                (SrSwingRenderer) m_renderer, 
                                titleInput);
                    return false;
                }

                // The message chosen depends on which bounds are set; the entered value is always
                // its first argument.
                if (min >= 0 && max >= 0)
                {
                    putUpError (cap, 
                                SrSystemResourceFinder.format 
                                         ("badStringLengthBoth", 
                                          new String [] {
                                          newv, 
                                          String.valueOf (min), 
                                          String.valueOf (max)}), 
                                input, 
                                cd, 
                                (SrSwingRenderer) m_renderer, 
                                titleInput);
                    return false;
                }

                if (min >= 0)
                {
                    putUpError (cap, 
                                SrSystemResourceFinder.format 
                                         ("badStringLengthMin", 
                                          new String [] {
                                          newv, 
                                          String.valueOf (min)}), 
                                input, 
                                cd, 
                                (SrSwingRenderer) m_renderer, 
                                titleInput);
                }
                else
                {
                    //      min < 0 && max >= 0
                    putUpError (cap, 
                                SrSystemResourceFinder.format 
                                         ("badStringLengthMax", 
                                          new String [] {
                                          newv, 
                                          String.valueOf (max)}), 
                                input, 
                                cd, 
                                (SrSwingRenderer) m_renderer, 
                                titleInput);
                    return false;
                }

                return false;
            }
        } 
        else if (m_wde instanceof CmNumberElement)
        {
            // Numbers and date/times are decided wholly by their own verifiers; this method queues
            // no listener call for them.
            SrNumberVerifier nv = new SrNumberVerifier (m_wde, m_renderer);
            return nv.verify (input);
        } 
        else if (m_wde instanceof CmDateTimeElement)
        {
            SrDateTimeVerifier dtv = new SrDateTimeVerifier (m_wde, 
                    m_renderer);
            return dtv.verify (input);
        }

        // The value is acceptable; notify the change listeners.

        callRendererChangeListeners (
                (SrSwingRenderer) m_renderer, 
                (CmDataItemElement) m_wde, 
                newv, 
                oldv);
        // Reached only when no check failed.
        return true;
    }

    /*
     * Find the CmStringElement that corresponds to our controlling 
     * data element inside a Table.
     * Return null on error.
     */
    private CmStringElement findColumnForCell (CmDataElement cde)
    {
        // Check whether we're a child of a row

        CmElement parent = cde.getParentElement();
        // Only a direct child of a row can have a column; any other parent yields null.
        if (!(parent instanceof CmRowElement))
        {
            return null;
        }

        // Find ourselves in the row

        Vector children = parent.getChildren();
        int i = -1;
        // Matching is by identity (==), so the index is that of this exact element in the row.
        for (int j = 0; j < children.size(); j++)
        {
            if (children.elementAt (j) == cde)
            {
                // Found ourselves at position j.

                i = j;
                break;
            }
        }

        if (i == -1)
        {
            // Couldn't find ourselves.

            return null;
        }

        // Get the rowstructure element from the table

        parent = parent.getParentElement();
        if (!(parent instanceof CmTableElement))
        {
            return null;
        }

        children = parent.getChildren();
        CmElement rowstructure = null;
        // The first CmRowStructureElement child of the table is used, and the column is the child
        // at the same index as the cell.
        for (int j = 0; j < children.size(); j++)
        {
            if (children.elementAt (j) instanceof CmRowStructureElement)
            {
                rowstructure = (CmRowStructureElement) children.elementAt (j);
                break;
            }
        }

        if (rowstructure == null)
        {
            return null;
        }

        // Get the i-th element of the rowstructure

        CmElement columnStyleElement = 
        (CmElement) rowstructure.getChildren().elementAt (i);

        // Make sure it's the kind we expect

        if (!(columnStyleElement instanceof CmStringElement))
        {
            return null;
        }

        // A column that is not a string element yields null, so the cell keeps its own bounds.
        return (CmStringElement) columnStyleElement;
    }

    // Only one error dialog is shown at a time.

    private static boolean notDisplayingOtherDialogs = true;

    /*
     * How putUpError builds the dialog title from its name argument:
     * o TITLE_INPUT_CAPTION - name is the caption of the field
     * o TITLE_INPUT_VALUE   - name is the value of the field
     * o TITLE_INPUT_MSGID   - name is a message id
     * o TITLE_INPUT_TEXT    - name is the title itself
     */

    public static final int TITLE_INPUT_CAPTION = 0;
    public static final int TITLE_INPUT_VALUE = 1;
    public static final int TITLE_INPUT_MSGID = 2;
    public static final int TITLE_INPUT_TEXT = 3;

    // Shows a modal error dialog, unless another one is already up.

    static class InvokeError implements Runnable
    {
        /**
         * The message text, the dialog title, and the component whose root pane parents the
         * dialog.
         */
        String m_msg;
        String m_title;
        JComponent m_comp;

        public void run()
        {
            // An error raised while another dialog is up is dropped, not queued. The flag is reset
            // only after the modal dialog closes.
            if (notDisplayingOtherDialogs)
            {
                notDisplayingOtherDialogs = false;

                // Adjust the size of the text area comp so that it's a
                // sensible width / height.  Then wrap it in a JScrollPane.
                // And stick it in a dialog.

                int columns = 25;
                // Long messages (over 120 characters) or long titles (over 40) get a 40-column
                // area instead of 25.
                if ((m_msg != null) 
                    && (m_msg.length() > 120 
                        || m_title.length() > 40))
                {
                    columns = 40;
                }

                JTextArea area = new JTextArea (m_msg);

                // Focusing the text area must not run input verification.

                area.setVerifyInputWhenFocusTarget (false);

                area.setLineWrap (true);
                area.setWrapStyleWord (true);
                area.setColumns (columns);
                area.setEditable (false);
                area.setMargin (new Insets (7, 7, 5, 0));

                // Use a copy of the label font.

                Font efl = (new JLabel()).getFont();
                efl = new Font (efl.getName(), 
                                efl.getStyle(), 
                                efl.getSize());

                area.setFont (efl);

                FontMetrics efm = area.getFontMetrics (efl);
                if (m_msg != null)
                {
                    int stringLength = efm.stringWidth (m_msg);

                    // Use lowercase m because it's the widest lowercase
                    // character in most fonts.

                    int charLength = efm.charWidth ('m');

                    // Rows are estimated from pixel width. A 600 px message with a 10 px 'm' in 25
                    // columns gives 600 / 250 + 1 = 3 rows; adding 1 line for a message with no
                    // newline gives 4.
                    int rowCount = (stringLength / (columns * charLength))+1; 

                    // Add the line count on top.

                    rowCount += area.getLineCount();

                    area.setRows (rowCount);
                }

                // Match the panel background so the text reads as a label rather than an input
                // field.
                area.setBackground (UIManager.getColor ("Panel.background"));

                JComponent messagePane = new JScrollPane (area);
                messagePane.setBorder (null);

                // showMessageDialog blocks until the dialog is dismissed, so the flag below is
                // reset only afterward.
                JOptionPane.showMessageDialog (m_comp.getRootPane(), 
                                               messagePane,
                                               m_title,
                                               JOptionPane.ERROR_MESSAGE);
                notDisplayingOtherDialogs = true;
            }
        }

        public InvokeError (String m, String t, JComponent c)
        {
            m_msg   = m;
            m_title = t;
            m_comp  = c;
        }
    }

    /**
     * Brings the page that holds a failed component into view, either as a card or as a tab, then
     * gives the item focus.
     */
    static class InvokeSwitch implements Runnable
    {
        Container m_pane;
        Container m_comp;
        JComponent m_item;
        Renderer m_renderer;

        public void run()
        {
            // Switch to the correct component.  Generally we might be
            // dealing with a tabbed panel or a linked set of Panels.

            if (!(m_pane instanceof JTabbedPane))
            {
                // The top element is a CardLayout.  Show this component.

                CardLayout cardLayout = 
                        (CardLayout) m_comp.getParent().getLayout();
                // The component's name serves as its card name and is also matched against the
                // page element names below.
                cardLayout.show (m_pane, m_comp.getName());

                // Fix the selected group.
                Vector pages = 
                    ((SrWizardRenderer) m_renderer).m_dgWizard.
                    getLogicalChildren();
                CmGroupElement page = null;
                // Every selected page is deselected, and the one whose name equals the card name
                // is selected. If none matches, displayPage gets null.
                for (int i = 0; i < pages.size(); i++)
                {
                    CmGroupElement page0 = (CmGroupElement) pages.elementAt (i);
                    if (page0.isSelected())
                    {
                        page0.setSelected (false);
                    }

                    if (page0.getName().equals (m_comp.getName()))
                    {
                        // Make this one selected.  And let's display it again.
                        page = page0;
                        page0.setSelected (true);
                    }
                }
                ((SrWizardRenderer) m_renderer).displayPage (page);
            } 
            else
            {
                ((JTabbedPane) m_pane).setSelectedComponent (m_comp);
            }

            // Grab focus without running input verification.

            if (m_item.getVerifyInputWhenFocusTarget())
            {
                // Verification is switched off only for the grab and then restored. If it was
                // already off, no focus is grabbed here.
                m_item.setVerifyInputWhenFocusTarget (false);
                m_item.grabFocus();
                m_item.setVerifyInputWhenFocusTarget (true);
            }
        }

        public InvokeSwitch (Container pane, 
                             Container comp, 
                             JComponent item, 
                             Renderer renderer)
        {
            m_pane     = pane;
            m_comp     = comp;
            m_item     = item;
            m_renderer = renderer;
        }
    }

    /*
     * Call the renderer change listeners later on the event thread.
     */
    public static void callRendererChangeListeners (
                    SrSwingRenderer r, 
                    CmDataItemElement ce, 
                    String newv, 
                    String oldv)
    {
        // Queued on the event thread, so the listeners run after the current verification event
        // has finished.
        SwingUtilities.invokeLater (new RendererChangeListeners (r, 
                                                                 ce, 
                                                                 newv, 
                                                                 oldv));
    }

    static class RendererChangeListeners implements Runnable
    {
        SrSwingRenderer renderer;
        CmDataItemElement wde;
        String value;
        String oldValue;

        public void run()
        {
            renderer.callRendererChangeListeners (wde, value, oldValue);
        }

        public RendererChangeListeners (SrSwingRenderer ren, 
                                        CmDataItemElement wde0, 
                                        String value0, 
                                        String oldValue0)
        {
            renderer = ren;
            wde      = wde0;
            value    = value0;
            oldValue = oldValue0;
        }
    }

    /*
     * Display an error message.
     */
    public static void putUpError (
                    String name,
                    String msg, 
                    JComponent comp, 
                    SrComponentDescriptor cd,
                    Renderer renderer,
                    int titleInput)
    {
        // Deferred so verify returns before the modal dialog opens.
        SwingUtilities.invokeLater (new PutUpErrorDialog (name,
                                                          msg, 
                                                          comp, 
                                                          cd, 
                                                          renderer,
                                                          titleInput));
    }

    /*
     * Puts up an error dialog and moves focus back to the component
     * that failed verification.
     */
    static class PutUpErrorDialog implements Runnable
    {
        String name;
        String msg;
        JComponent component;
        SrComponentDescriptor cd;
        Renderer renderer;
        int titleInput;

        /**
         * Runs on the event thread: shows the dialog, marks the container as in error, then brings
         * the failed component back into view and focus.
         */
        public void run()
        {
            Container ancestor = component;

            if (component.getRootPane() == null)
            {
                ((JComponent) cd.m_component).getRootPane();
            }

            String str = "";
            String [] repl = new String [1];
            // A null name becomes "" for the caption and value title formats.
            repl [0] = name;

            if (repl [0] == null)
            {
                repl [0] = "";
            }

            // Any other titleInput value leaves the title empty.
            if (titleInput == TITLE_INPUT_CAPTION)
            {
                str = SrSystemResourceFinder.format ("badDataTitle2", repl);
            }
            else if (titleInput == TITLE_INPUT_VALUE)
            {
                str = SrSystemResourceFinder.format ("badDataTitle3", repl);
            }
            else if (titleInput == TITLE_INPUT_MSGID)
            {
                // With TITLE_INPUT_MSGID, the name is used as the message key itself.
                str = SrSystemResourceFinder.format (name);
            }
            else if (titleInput == TITLE_INPUT_TEXT)
            {
                str = name;
            }

            Runnable error = new InvokeError (msg, str, component);
            // Run directly, since we are already on the event thread. This blocks until the dialog
            // closes, so the focus changes below happen after it is dismissed.
            error.run();

            if (cd.m_componentContainer != null 
                && cd.m_componentContainer instanceof ISrStatus)
            {
                ((ISrStatus) cd.m_componentContainer).setError (true);
            }

            // Go up the chain of ancestors until we hit one with no
            // parent, one inside a tabbed pane, or one whose parent
            // has a card layout.
        parentDetect:
            {
                // Start from the failed component itself; the loop leaves ancestor on the first
                // one that meets a stop condition.
                ancestor = component;

                for (; ancestor != null; ancestor = ancestor.getParent())
                {
                    if (ancestor.getParent() instanceof JTabbedPane)
                    {
                        break parentDetect;
                    }
                    else if (ancestor.getParent() == null)
                    {
                        break parentDetect;
                    }
                    else if (ancestor.getParent().getLayout() 
                             instanceof CardLayout)
                    {
                        break parentDetect;
                    }
                }

                // We should never get here.
            }

            // Only a JPanel or Box ancestor leads to a page or tab switch; any other ancestor just
            // gets focus moved inside it.
            if (!((ancestor instanceof JPanel)
                  || (ancestor instanceof Box)))
            {
                if (component instanceof JComboBox)
                {
                    // The only one that you can type in is the JTextField,
                    // not the JComboBox itself.

                    ((JTextField) 
                     ((JComboBox) component).getEditor().getEditorComponent()).
                     grabFocus();
                }
                else if (cd.m_component != null 
                         && cd.m_componentType == SrComponentDescriptor.CONTROL_TABLECELL)
                {
                    // In this case, the component member contains the
                    // JTable that is the cause of the data exception.
                    // But the component on which we found the error condition
                    // is a component in some table model.  We get its
                    // location with a call to getDataElementPositionInTableModel

                    int row;
                    int col;
                    row = col = -1;
                    JTable table = (JTable) cd.m_component;
                    // While the table is editing, the editing cell is the bad one; otherwise it is
                    // located by the cell descriptor's name.
                    if (table.isEditing())
                    {
                        row = table.getEditingRow();
                        col = table.getEditingColumn();
                    }
                    else
                    {
                        Point p = SrUtility.getDataElementPositionInTableModel 
                                  (cd.m_tableCellItemDescriptor.getName(), 
                                   table);

                        if (p != null)
                        {
                            // The point holds the row in x and the column in y.
                            row = p.x;
                            col = p.y;
                        }
                    }

                    // If no cell was located, focus is not moved.
                    if (row >= 0 && col >= 0)
                    {
                        // Start up the table cell editor and 
                        // give the cell focus.  And show which row
                        // is bad.

                        table.editCellAt (row, col);

                        JComponent cmp = 
                        (JComponent) 
                        table.getEditorComponent();

                        if (cmp instanceof JComboBox)
                        {
                            cmp = (JTextField) 
                             ((JComboBox) cmp).getEditor().
                              getEditorComponent();
                        }

                        if (cmp != null)
                        {
                            // No verification on the way in: it would find the bad cell again.
                            cmp.setVerifyInputWhenFocusTarget (false);
                            cmp.requestFocus();
                            cmp.setVerifyInputWhenFocusTarget (true);
                        }

                        // Leave only the bad row selected so it is visible.
                        table.clearSelection();
                        table.addRowSelectionInterval (row, row);
                    }
                }
                else
                {
                    component.grabFocus();
                }

                return;
            }

            // Here pane is the parent where the upward walk stopped.
            Container pane = ancestor.getParent();
           

            if (pane.getLayout() instanceof CardLayout)
            {
                // Switch to the correct component.  Generally we might be
                // dealing with a tabbed panel or a linked set of Panels.

                Runnable invokeSwitch = new InvokeSwitch (pane, 
                                                          ancestor, 
                                                          component, 
                                                          renderer);
                // Run directly on the current event-thread task rather than queued.
                invokeSwitch.run();
                return;
            } 
            else if (pane instanceof JTabbedPane)
            {
                Runnable invokeSwitch = new InvokeSwitch (pane, 
                                                          ancestor, 
                                                          component, 
                                                          renderer);

                invokeSwitch.run();
                return;
            }

            // The parent is neither a card layout nor a tabbed pane, so only focus is moved.
            component.grabFocus();


        } // End run ()

        public PutUpErrorDialog (String name,
                                 String msg, 
                                 JComponent component, 
                                 SrComponentDescriptor cd,
                                 Renderer renderer,
                                 int titleInput)
        {
            this.name       = name;
            this.msg        = msg;
            this.component  = component;
            this.cd         = cd;
            this.renderer   = renderer;
            this.titleInput = titleInput;
        }
    }
}
