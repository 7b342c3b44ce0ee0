package com.ibm.aui.swing;

import java.awt.AWTEvent;

/**
 * SrCustomHelpEvent, an event fired by the System Renderer when a custom help
 * window is supposed to be invoked.  All the application needs to do is catch
 * the SrCustomHelpEvent and bring up an appropriate helpwindow with
 * the returned panel and control information.
 **/
public class SrCustomHelpEvent extends AWTEvent {
    /**
     * PANEL_HELP_REQUESTED type of help event, would bring up
     * web browser or equivalent help panel
     */
    public static final int PANEL_HELP_REQUESTED = 2000;

    /**
     * Context help requested type of help event, would bring up
     * context sensitive help window
     */
    public static final int CONTEXT_HELP_REQUESTED = 2001;

    /**
     * HELP_FIRST event type
     */
    public static final int HELP_FIRST = PANEL_HELP_REQUESTED;

    /**
     * HELP_LAST event type
     */
    public static final int HELP_LAST = CONTEXT_HELP_REQUESTED;

    /**
     * Both names may be null; the setters allow later changes and toString prints them as they
     * are.
     */
    private String m_panelName; // panel of interest
    private String m_controlName; // control on panel of interest

    /**
     * SrCustomHelpEvent creator
     * @param source the event source, ie renderer
     * @param id type of help event, PANEL_HELP_REQUESTED or
     * 		 CONTEXT_HELP_REQUESTED
     * @param panelname name of panel interested in
     * @param controlname name of control interested in
     */
    public SrCustomHelpEvent(Object source, int id, String panelname, 
			     String controlname) {
	// AWTEvent keeps the id in its inherited field, which toString reads.
	super(source, id);
	m_panelName = panelname;
	m_controlName = controlname;
    }

    /**
     * Set the panel name of interest
     */
    public void setPanelName(String panelname) {
	m_panelName = panelname;
    }

    /**
     * Set the control name of interest
     */
    public void setControlName(String controlname) {
	m_controlName = controlname;
    }

    /**
     * Return the panel of interest
     */
    public String getPanelName() {
	return m_panelName;
    }

    /**
     * Return the control of interest
     */
    public String getControlName() {
	return m_controlName;
    }

    private static String getCopyright() {
	return "(C)Copyright Example Company 2000, 2001";
    }

    /**
     * Return a string description of this SrCustomHelpEvent
     */
    public String toString() {
	// The constructor does not check the id, so any id other than the two help types prints as
	// UNKNOWN_ID.
	String idType = "UNKNOWN_ID";
	switch (id) {
	case PANEL_HELP_REQUESTED:
	    idType = "PANEL_HELP_REQUESTED";
	    break;
	case CONTEXT_HELP_REQUESTED:
	    idType = "CONTEXT_HELP_REQUESTED";
	    break;
	}
	return getClass().getName() + " : " + idType + " : " + m_panelName 
	    + " : " + m_controlName;
    }

}
