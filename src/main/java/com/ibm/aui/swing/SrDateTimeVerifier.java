package com.ibm.aui.swing;

import com.ibm.aui.DataException;
import com.ibm.aui.Renderer;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.aui.shared.CmDataTags;
import com.ibm.aui.shared.CmDateTimeElement;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

/**
 * SrDateTimeVerifier is a verifier, used with SrDateSpinner in order to limit
 * date input based on DATE and TIME aucomponent limits.
 */
public class SrDateTimeVerifier extends InputVerifier {
    CmDataElement m_wde;
    Renderer m_renderer;

    /**
     * SrDateTimeVerifier constructor
     * @param wde the CmDataElement that points to the component tied to the
     *	date spinner
     * @param renderer the renderer we're working with
     */
    public SrDateTimeVerifier(CmDataElement wde, Renderer renderer) {
	m_wde = wde;
	m_renderer = renderer;
    }

    /**
     * Returning true lets focus leave. Hidden, disabled and rootless inputs always pass, and every
     * false return first reports an error.
     */
    public boolean verify(JComponent input) {
	// must be displayed
	if (!input.isVisible()) {
	    return true;
	}
	// must be enabled
	if (!input.isEnabled()) {
	    return true;
	}
	int nocaption = 0;
	SrComponentDescriptor descriptor = 
	    (SrComponentDescriptor)m_wde.getUserObject();
	// The error state is cleared before every check, so a passing value leaves no stale error.
	if (descriptor.m_componentContainer != null 
	    && descriptor.m_componentContainer instanceof ISrStatus) {
	    // clear any former error state
	    ((ISrStatus)descriptor.m_componentContainer).setError(false);
	}

	String originaldata = null;
	// Only DATA_ITEM elements supply an original value; otherwise null is passed on.
	if (m_wde.isOfType(CmDataTags.DATA_ITEM)) {
	    originaldata = ((CmDataItemElement)m_wde).getValue();
	}

	String value = null;

	// an input component without a root pane is not verified
	if (input != null 
	    && input.getRootPane() == null) {
	    return true;
	}

	// If the value cannot be read it stays null and counts as blank below.
	try {
	    // get value from spinner
	    value = m_renderer.getDataDefinition().getValue(m_wde);
	} catch (DataException e) {
	}

	// get any title to display
	String title = m_wde.getCaptionText();
	// Without a caption the message marks nocaption, and title may later fall back to the entered
	// or formatted value.
	if(title == null) {
	    nocaption = 1;
	}

	/** if we have a mandatory field and the text field is blank,
	 *  we would want to put up an error 
	 **/
	if(((CmDataItemElement)m_wde).isMandatory()
	   && (value == null || value.trim().equals(""))) {
	    SrStringVerifier.putUpError(title, SrSystemResourceFinder.
					format("nonBlankRequired"), 
					input, descriptor, 
					m_renderer, nocaption);
	    return false;
	}

	/** if we don't have anything there, then it must not be mandatory,
	 * so there is nothing to verify
	 **/
	
	if (value == null || value.trim().equals("")) {
	    ((SrSwingRenderer)m_renderer).callRendererChangeListeners(
		(CmDataItemElement)m_wde, value, originaldata);
	    return true;
	}

	// get date or time element we're verifying the compare date with
	CmDateTimeElement dateTimeElement = (CmDateTimeElement)m_wde;
	String early = dateTimeElement.getEarliest();
	String late = dateTimeElement.getLatest();
	Date compdate;
	Calendar compcal = null, earlycal = null, latecal = null;

	// Only a DATE tag, in any case, is parsed as a date; every other tag is parsed as a time.
	if(dateTimeElement.getTagName().equalsIgnoreCase("DATE")) {
	    try {
		compdate = SrUtility.parseDate(value);
		compcal = Calendar.getInstance();
		compcal.setTime(compdate);
	    } catch (Exception e) {
		String[] fmts = new String[1];
		fmts[0] = value;
		if(title == null) {
		    title = value;
		}
		SrStringVerifier.putUpError(title, 
					    SrSystemResourceFinder.
					    format("dateMisformatted",fmts), 
					    input, descriptor, m_renderer, nocaption);
		return false;
	    }

	    // A null or empty bound means no limit on that side.
	    if (early != null && !early.equals(""))    {
		earlycal = SrUtility.getCalendarForDateElementValue(early);
	    }

	    if (late != null && !late.equals(""))    {
		latecal = SrUtility.getCalendarForDateElementValue(late);
	    }
	} else {
	    try {
		compdate = SrUtility.parseTime(value);
		compcal = new GregorianCalendar(0,0,0,0,0,0);
		compcal.setTime(compdate);
	    } catch (Exception e) {
		String[] fmts = new String[1];
		fmts[0] = value;
		if(title == null) {
		    title = value;
		}
		SrStringVerifier.putUpError(title, 
					    SrSystemResourceFinder.
					    format("timeMisformatted",fmts), 
					    input, descriptor, m_renderer, nocaption);
		return false;
	    }

	    if (early != null && !early.equals(""))    {
		earlycal = SrUtility.getCalendarForTimeElementValue(early);
	    }

	    if (late != null && !late.equals(""))    {
		latecal = SrUtility.getCalendarForTimeElementValue(late);
	    }
				
	}

	// is the value outside the allowed range?
	if ((latecal != null && compcal.after(latecal))
	    || (earlycal != null && compcal.before(earlycal)))    {
	    DateFormat df = null;

	    // format the dates back to strings for the message

	    if(dateTimeElement.getTagName().equalsIgnoreCase("DATE")) {
		// Messages use the default locale format, whatever form the value was typed in.
		df = DateFormat.getDateInstance();
	    } else {
		df = DateFormat.getTimeInstance();
	    }

	    // The message depends on which bounds exist. With both, it gets three arguments: value,
	    // earliest, latest.
	    if (earlycal != null && latecal != null) {
		// putup this string
		String[] fmts = new String[3];
		fmts[0] = df.format(compcal.getTime());
		fmts[1] = df.format(earlycal.getTime());
		fmts[2] = df.format(latecal.getTime());
		if(title == null) {
		    title = fmts[0];
		}
		SrStringVerifier.putUpError(title, 
					    SrSystemResourceFinder.
					    format("dateOutOfRangeBoth",
						   fmts), 
					    input, descriptor, m_renderer, nocaption);
		return false;
	    } else if(earlycal != null) {
		// putup this string
		String[] fmts = new String[2];
		fmts[0] = df.format(compcal.getTime());
		fmts[1] = df.format(earlycal.getTime());
		if(title == null) {
		    title = fmts[0];
		}
		SrStringVerifier.putUpError(title, 
					    SrSystemResourceFinder.
					    format("dateOutOfRangeEarly",
						   fmts), 
					    input, descriptor, m_renderer, nocaption);
		return false;
	    } else {
		// putup this string
		String[] fmts = new String[2];
		fmts[0] = df.format(compcal.getTime());
		fmts[1] = df.format(latecal.getTime());
		if(title == null) {
		    title = fmts[0];
		}
		SrStringVerifier.putUpError(title, 
					    SrSystemResourceFinder.
					    format("dateOutOfRangeLate",
						   fmts), 
					    input, descriptor, m_renderer, nocaption);
		return false;
	    }
	}

	// convert the date/time value to the AUIML format
	if(m_wde.getTagName().
	   equalsIgnoreCase(CmDataTags.AUIMLTags[CmDataTags.TAG_DATE])
	   || m_wde.getTagName().
	   equalsIgnoreCase(CmDataTags.AUIMLTags[CmDataTags.TAG_TIME])) { 
	    try {
		// If conversion fails, listeners receive the value as typed.
		value = SrUtility.getAUIMLDateTimeFormatForElementValue(
		    m_wde, value);
	    } catch (DataException e) {
		// do nothing here, leave value alone!
	    }
	}

	// if we got here, then we must be nice and we verified!
	((SrSwingRenderer)m_renderer).callRendererChangeListeners(
	    (CmDataItemElement)m_wde, value, originaldata);
	return true;
    }

    /**
     * Return the copyright statement.
     * @return copyright statement.
     */
    private static String getCopyright() {
        return "(C)Copyright Example Company 2000, 2001";
    }
}
