/*
 * Stand-in for the outside spinner library com.ibm.spinner, which can't be had here: the base
 * spinner. Its first child is the JTextField that shows the value; its second child is a JPanel
 * holding the up and then the down JButton. The arrows (and the Up/Down keys in the field) call
 * scrollUp()/scrollDown(), which step the value, tell the ChangeListeners and, when the spinner is
 * itself a ValueChangedListener, call increased/decreased with the spinner as source. Focus
 * events of the text field are passed on to the spinner's own FocusListeners with the spinner as
 * source.
 */
package com.ibm.spinner;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicArrowButton;

public abstract class Spinner extends JComponent implements FocusListener, ChangeListener
{
    /** setOrientation value: arrows stacked, up above down. */
    private static final int VERTICAL   = 0;
    /** setOrientation value: arrows side by side, down on the left, up on the right. */
    private static final int HORIZONTAL = 1;

    /** Delay before a held arrow starts repeating, and the repeat interval, in ms. */
    private static final int REPEAT_DELAY    = 400;
    private static final int REPEAT_INTERVAL = 80;

    protected JTextField       m_textField;
    protected JPanel           m_buttonPanel;
    protected BasicArrowButton m_upButton;
    protected BasicArrowButton m_downButton;

    private boolean m_editable = true;
    private boolean m_wrap     = false;

    public Spinner()
    {
        setLayout(new BorderLayout());
        setFocusable(false);

        m_textField = new JTextField();
        m_upButton = new BasicArrowButton(SwingConstants.NORTH);
        m_downButton = new BasicArrowButton(SwingConstants.SOUTH);
        m_buttonPanel = new JPanel(new GridLayout(2, 1));
        m_buttonPanel.add(m_upButton);
        m_buttonPanel.add(m_downButton);

        // The order of the children is relied on: text field first, then the arrow panel.
        add(m_textField, BorderLayout.CENTER);
        add(m_buttonPanel, BorderLayout.EAST);

        new ArrowHandler(m_upButton, true);
        new ArrowHandler(m_downButton, false);

        m_textField.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                commitText();
            }
        });
        m_textField.addFocusListener(new FocusListener()
        {
            public void focusGained(FocusEvent e)
            {
                forwardFocusEvent(e);
            }

            public void focusLost(FocusEvent e)
            {
                commitText();
                forwardFocusEvent(e);
            }
        });
        m_textField.getInputMap().put(KeyStroke.getKeyStroke("UP"), "spinnerUp");
        m_textField.getInputMap().put(KeyStroke.getKeyStroke("DOWN"), "spinnerDown");
        m_textField.getActionMap().put("spinnerUp", new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                scrollUp();
            }
        });
        m_textField.getActionMap().put("spinnerDown", new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                scrollDown();
            }
        });
    }

    /** Moves the value one step up (past the maximum to the minimum when wrapping). */
    public void scrollUp()
    {
        scroll(true);
    }

    /** Moves the value one step down (past the minimum to the maximum when wrapping). */
    public void scrollDown()
    {
        scroll(false);
    }

    private void scroll(boolean up)
    {
        if (!isEnabled() || !m_editable)
            return;
        commitText();
        if (!step(up))
            return;
        updateText();
        fireStateChanged();
        if (this instanceof ValueChangedListener)
        {
            ChangeEvent ce = new ChangeEvent(this);
            if (up)
                ((ValueChangedListener) this).increased(ce);
            else
                ((ValueChangedListener) this).decreased(ce);
        }
    }

    /** The text shown in the spinner's field, as typed. */
    public String getText()
    {
        return m_textField.getText();
    }

    public boolean isEditable()
    {
        return m_editable;
    }

    /** A spinner that is not editable takes neither typing nor arrow presses. */
    public void setEditable(boolean b)
    {
        m_editable = b;
        m_textField.setEditable(b);
        updateButtons();
    }

    /** With wrap on, stepping past one bound continues at the other. */
    public void setWrap(boolean b)
    {
        m_wrap = b;
    }

    protected boolean isWrap()
    {
        return m_wrap;
    }

    /** 1 puts the arrows side by side (left = down, right = up), anything else stacks them. */
    public void setOrientation(int orientation)
    {
        if (orientation == HORIZONTAL)
        {
            m_buttonPanel.setLayout(new GridLayout(1, 2));
            // The children stay up, down; right-to-left puts the up arrow on the right.
            m_buttonPanel.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
            m_upButton.setDirection(SwingConstants.EAST);
            m_downButton.setDirection(SwingConstants.WEST);
        }
        else
        {
            m_buttonPanel.setLayout(new GridLayout(2, 1));
            m_buttonPanel.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
            m_upButton.setDirection(SwingConstants.NORTH);
            m_downButton.setDirection(SwingConstants.SOUTH);
        }
        m_buttonPanel.revalidate();
        m_buttonPanel.repaint();
    }

    public void addChangeListener(ChangeListener l)
    {
        listenerList.add(ChangeListener.class, l);
    }

    protected void fireStateChanged()
    {
        ChangeEvent ce = new ChangeEvent(this);
        ChangeListener[] listeners = listenerList.getListeners(ChangeListener.class);
        for (int i = 0; i < listeners.length; i++)
            listeners[i].stateChanged(ce);
    }

    /**
     * The spinner's own reaction to a change of its value. The shown text is already brought up
     * to date before the listeners are told, so nothing is left to do here.
     */
    public void stateChanged(ChangeEvent e)
    {
    }

    public void focusGained(FocusEvent e)
    {
    }

    /** Takes what was typed into the value when the spinner loses the focus. */
    public void focusLost(FocusEvent e)
    {
        commitText();
    }

    public void setEnabled(boolean b)
    {
        super.setEnabled(b);
        m_textField.setEnabled(b);
        updateButtons();
    }

    /** The background is the text field's. */
    public void setBackground(Color c)
    {
        super.setBackground(c);
        if (m_textField != null)
            m_textField.setBackground(c);
    }

    /** The focus goes to the text field. */
    public void requestFocus()
    {
        m_textField.requestFocus();
    }

    public boolean requestFocusInWindow()
    {
        return m_textField.requestFocusInWindow();
    }

    /**
     * Moves the value one step. Returns false when it did not change (at a bound without wrap).
     */
    protected abstract boolean step(boolean up);

    /** Shows the current value in the text field. */
    protected abstract void updateText();

    /**
     * Takes the text field's text into the value when it can be read and lies within the bounds,
     * and shows the value again (so a text that can't be read is undone). Tells the
     * ChangeListeners when the value changed.
     */
    protected abstract void commitText();

    /** Sets the text keeping the caret where it was (so a held arrow keeps stepping one field). */
    protected void showText(String text)
    {
        if (text.equals(m_textField.getText()))
            return;
        int caret = m_textField.getCaretPosition();
        m_textField.setText(text);
        m_textField.setCaretPosition(Math.min(caret, text.length()));
    }

    private void updateButtons()
    {
        boolean b = isEnabled() && m_editable;
        m_upButton.setEnabled(b);
        m_downButton.setEnabled(b);
    }

    /**
     * Passes a focus event of the text field on to the spinner's FocusListeners with the spinner
     * as source, so that a listener on the spinner sees the field's focus changes.
     */
    private void forwardFocusEvent(FocusEvent e)
    {
        FocusEvent fe = new FocusEvent(this, e.getID(), e.isTemporary(), e.getOppositeComponent());
        FocusListener[] listeners = getFocusListeners();
        for (int i = 0; i < listeners.length; i++)
        {
            if (e.getID() == FocusEvent.FOCUS_GAINED)
                listeners[i].focusGained(fe);
            else
                listeners[i].focusLost(fe);
        }
    }

    /**
     * Steps once per click of an arrow, and repeats while the arrow is held down (and the mouse
     * stays on it).
     */
    private class ArrowHandler extends MouseAdapter implements ActionListener
    {
        private final JButton m_button;
        private final boolean m_up;
        private final Timer   m_timer;
        private boolean       m_repeated;

        ArrowHandler(JButton button, boolean up)
        {
            m_button = button;
            m_up = up;
            m_button.setFocusable(false);
            m_button.addActionListener(this);
            m_button.addMouseListener(this);
            m_timer = new Timer(REPEAT_INTERVAL, new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    if (m_button.getModel().isPressed() && m_button.getModel().isArmed()
                        && m_button.isEnabled())
                    {
                        m_repeated = true;
                        step();
                    }
                    else if (!m_button.getModel().isPressed())
                        m_timer.stop();
                }
            });
            m_timer.setInitialDelay(REPEAT_DELAY);
        }

        public void mousePressed(MouseEvent e)
        {
            m_repeated = false;
            if (SwingUtilities.isLeftMouseButton(e) && m_button.isEnabled())
                m_timer.restart();
        }

        public void mouseReleased(MouseEvent e)
        {
            m_timer.stop();
        }

        /** A click (or doClick) steps once, unless the held button already repeated. */
        public void actionPerformed(ActionEvent e)
        {
            if (m_repeated)
            {
                m_repeated = false;
                return;
            }
            step();
        }

        private void step()
        {
            if (m_up)
                scrollUp();
            else
                scrollDown();
        }
    }
}
