package com.ibm.aui.swing;

import com.ibm.aui.DataException;
import com.ibm.aui.Renderer;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.aui.shared.CmDataTags;
import com.ibm.aui.shared.CmNumberElement;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

/**
 * Input verifier for a numeric data element. It accepts blank optional values. A number must parse
 * completely, lie within the element's min and max, and fit its precision. Failures are reported
 * through SrStringVerifier.putUpError, and every accepted value is passed to the renderer change
 * listeners.
 */
public class SrNumberVerifier extends InputVerifier 
{
    
    CmDataElement m_wde;
    Renderer m_renderer;
    /**
     * The default locale's decimal separator, fixed when the verifier is built.
     * preprocessNumberString uses it to strip trailing zeros.
     */
    private char m_decimalSeparator;
    
    public SrNumberVerifier(CmDataElement de, Renderer renderer)
    {
        this.m_wde = de;
        this.m_renderer = renderer;
        // 1.2 is formatted so the separator always sits at index 1, for example "1.2" gives '.'
        // and "1,2" gives ','. This relies on the single-digit integer part getting no grouping
        // character.
        NumberFormat nf = NumberFormat.getInstance();
        this.m_decimalSeparator = nf.format(1.2).charAt(1);
    }
    
    /**
     * Hidden or disabled components are always accepted, so focus can leave them whatever they
     * hold.
     */
    public boolean verify(JComponent input)
    {
        // Render-time checks:
        if (!input.isVisible()) return true;
        if (!input.isEnabled()) return true;
        
        // Cast renderer in/out variables so we have access to it.
        SrComponentDescriptor desc = (SrComponentDescriptor)m_wde.getUserObject();
        // The renderer must be an SrSwingRenderer, or this cast throws ClassCastException.
        SrSwingRenderer swr = (SrSwingRenderer)m_renderer;
        
        /*
         If the component is ISrStatus and is currently flagged with
         Icon, set error: false
         */
        if ((desc.m_componentContainer != null) &&
        (desc.m_componentContainer instanceof ISrStatus))
            ((ISrStatus)desc.m_componentContainer).setError(false);
        
        // If the component has no root pane (window) we return true to force the input verifier to accept.
        if (input != null)
            if (input.getRootPane() == null) return true;

        // Get the old value so it can be utilized in the rendererChange event.
        String oldValue = null;
        
        // Take the old value from the element if it is a data item (DATA_ITEM).
        if (this.m_wde.isOfType(CmDataTags.DATA_ITEM))
            oldValue = preprocessNumberString(((CmDataItemElement)m_wde).getValue(), true);
        
        // Get the input, or current, value.
        String inValue = null;
        
        // Assign the "current value" a new value.
        try {
            // The stored value is normalised: a leading '+' is dropped and trailing fractional
            // zeros are removed, for example "+12.500" becomes "12.5". A DataException leaves
            // inValue null, so it is treated as blank. For a spinner, the text field content
            // below replaces this value and is normalised the same way.
            inValue = preprocessNumberString(
                this.m_renderer.getDataDefinition().getValue(this.m_wde), true);
        } 
        catch (DataException exc) {}

        // Typed input.
        if (desc.m_component instanceof SrNumericSpinner)
            inValue = preprocessNumberString(((SrNumericSpinner)desc.m_component).getText(), true);
        
        // Cast the datadefn wde to an CmNumberElement
        if (this.m_wde instanceof CmNumberElement)
        {
            // Only number elements are validated. Any other element skips straight to the change
            // notification at the end.
            CmNumberElement cme = (CmNumberElement)this.m_wde;
            
            // A mandatory element must not be left blank.
            if (cme.isMandatory() 
            && (inValue == null || inValue.trim().equals("")))
            {
                String label = this.m_wde.getCaptionText();
                // A titleInput of TITLE_INPUT_VALUE tells putUpError that the element has no caption.
                int titleInput = SrStringVerifier.TITLE_INPUT_CAPTION;
                
                if (label == null)
                {
                    // No caption available.
                    titleInput = SrStringVerifier.TITLE_INPUT_VALUE;
                }
                
                SrStringVerifier.putUpError(label, SrSystemResourceFinder.format("nonBlankRequired"),
                input, desc, m_renderer, titleInput);
                
                return false;
            }
            
            // A blank optional value is accepted, and listeners still receive it as null or blank.
            if (inValue == null || inValue.trim().equals(""))
            {
                swr.callRendererChangeListeners((CmDataItemElement)m_wde, inValue, oldValue);
                return true;
            }
            
            double value;

            NumberFormat nf = null;

            // Try to parse into a double.
            try {
                nf = NumberFormat.getInstance();
                // NumberFormat.parse reads only a leading number and ignores the rest, so "12abc"
                // parses as 12. ParseException is thrown only when no leading number exists, for
                // example "abc".
                Number n = nf.parse(inValue);
                value = n.doubleValue();
                
                // Assume the "input" is valid.
                // Must now check if the user has entered something like "1#2#3%".
                // Format the given input (value), and compare to make sure it matches the given number input (inValue).
                // nf.format() may include groupingSeparator character (i.e. "," in US)
                // so regardless check if strings are equal with or w/o usedGroupingSeparators.
                boolean isProperlyFormatted = true;
                // Round-trip check. The parsed number is re-formatted without grouping and then
                // with it. The input is rejected if it matches neither. For example,
                // "1234" matches "1234" and "1,234" matches the grouped form. "12abc" gives "12",
                // and "12,34" gives "1,234", so both are rejected. The default format keeps at
                // most three fraction digits, so "1.23456" re-formats as "1.235" and fails here.
                boolean isGroupingUsed = nf.isGroupingUsed();
                nf.setGroupingUsed(false);
                if (!inValue.equals(nf.format(n)))
                {
                    nf.setGroupingUsed(true);
                    if (!inValue.equals(nf.format(n)))
                        isProperlyFormatted = false;
                }
                
                // Restores the grouping setting changed by the round-trip check.
                nf.setGroupingUsed(isGroupingUsed);
                if (!isProperlyFormatted)
                {
                    String label = m_wde.getCaptionText();
                    int titleInput = SrStringVerifier.TITLE_INPUT_CAPTION;
                    
                    if (label == null)
                    {
                        // Default to raw value.
                        titleInput = SrStringVerifier.TITLE_INPUT_VALUE;
                        label = inValue;
                    }
                    
                    String [] substitutes = new String[1];
                    substitutes[0] = inValue;
                    
                    SrStringVerifier.putUpError(label, SrSystemResourceFinder.format(
                    "numberMisformatted", substitutes),
                    input, desc, m_renderer, titleInput);
                    
                    return false;
                }
            }
            catch (NumberFormatException nfe)
            {
                String label = m_wde.getCaptionText();
                int titleInput = SrStringVerifier.TITLE_INPUT_CAPTION;
                
                if (label == null)
                {
                    // Default to raw value.
                    titleInput = SrStringVerifier.TITLE_INPUT_VALUE;
                    label = inValue;
                }
                
                String [] substitutes = new String[1];
                substitutes[0] = inValue;
                
                SrStringVerifier.putUpError(label, SrSystemResourceFinder.format(
                "numberMisformatted", substitutes),
                input, desc, m_renderer, titleInput);
                
                return false;
            }
            catch (ParseException pe)
            {
                // Same report as for a misformatted number. The raw input is the message
                // substitute, and it also stands in for a missing caption.
                String label = m_wde.getCaptionText();
                int titleInput = SrStringVerifier.TITLE_INPUT_CAPTION;
                
                if (label == null)
                {
                    // Default to raw value.
                    titleInput = SrStringVerifier.TITLE_INPUT_VALUE;
                    label = inValue;
                }
                
                String [] substitutes = new String[1];
                substitutes[0] = inValue;
                
                SrStringVerifier.putUpError(label, SrSystemResourceFinder.format(
                "numberMisformatted", substitutes),
                input, desc, m_renderer, titleInput);
                
                return false;
            }
            
            // Now check the min and max:
            if (value < cme.getMin() || value > cme.getMax())
            {
                // Bounds are inclusive. The message shows the raw input, then min and max
                // formatted in the default locale.
                String [] substitutes = new String[3];
                substitutes[0] = inValue;
                
                nf = NumberFormat.getInstance();
                substitutes[1] = nf.format(cme.getMin());
                substitutes[2] = nf.format(cme.getMax());
                
                String label = m_wde.getCaptionText();
                int titleInput = SrStringVerifier.TITLE_INPUT_CAPTION;
                
                if (label == null)
                {
                    // Default to raw value.
                    titleInput = SrStringVerifier.TITLE_INPUT_VALUE;
                    label = inValue;
                }
                
                SrStringVerifier.putUpError(label, SrSystemResourceFinder.format(
                "numberOutOfRange", substitutes),
                input, desc, m_renderer, titleInput);
                
                return false;
            }
            
            // Now check the precision:
            String precision = cme.getPrecision();

            // If no precision value specified, just send a rendererChange event.
            if (precision == null || precision.trim().equals(""))
            {
                // Without a precision setting, any in-range number is accepted.
                swr.callRendererChangeListeners((CmDataItemElement)m_wde, inValue, oldValue);
                return true;
            }

            // Convert the String precision into a int.
            int p = Integer.valueOf(precision).intValue();
            
            // Format the number according to "ENGLISH", to get the decimal part of the string.
            String decimalPart = SrUtility.getDecimalPartOfNumberString(
                NumberFormat.getInstance(Locale.ENGLISH).format(value));

            // Check if the length is too long.
            if (decimalPart != null && decimalPart.length() > p)
            {
                // Reached when the decimal part is longer than p. For example, with p = 1 a
                // decimal part "25" has length 2 and is rejected.
                String [] substitutes = new String[2];
                substitutes[0] = inValue;
                substitutes[1] = String.valueOf(p);
                
                String label = m_wde.getCaptionText();
                int titleInput = SrStringVerifier.TITLE_INPUT_CAPTION;
                
                if (label == null)
                {
                    // Default to raw value.
                    titleInput = SrStringVerifier.TITLE_INPUT_VALUE;
                    label = inValue;
                }
                
                SrStringVerifier.putUpError(label, SrSystemResourceFinder.format(
                "numberTooManyDecimalPlaces", substitutes),
                input, desc, m_renderer, titleInput);

                return false;
            }
        }

        // Send rendererChange if this is reachable.
        swr.callRendererChangeListeners((CmDataItemElement)m_wde, inValue, oldValue);
        // Reached by valid numbers and by all non-number elements.
        return true;
    }
    

    /**
     * Strips the string of blank characters from beginning and end.
     *<P>
     * If first character is '+' it will be removed.<br>
     * If removeEndDec = true and the string contains a decimal separator, all trailing
     * zeros are removed, and then a trailing decimal separator is removed too.
     * 
     * @param numberString the string to be pre-processed
     * @param removeEndDec true if trailing zeros after a decimal point are to be removed.
     * @return the pre-processed string.
     */
    private String preprocessNumberString(String numberString, boolean removeEndDec)
    {
        // Null stays null, and a string that is blank after trimming returns "".
        if (numberString == null) return null;
        StringBuffer ret = new StringBuffer(numberString.trim());
        char zero = '0';
        
        if (ret.length() == 0)
            return ret.toString();
        
        if (ret.charAt(0) == '+')
            ret = ret.deleteCharAt(0);
        
        // Zeros are stripped only when a separator is present, so "100" keeps its zeros. "12.50"
        // becomes "12.5", and "12.00" becomes "12".
        if (removeEndDec && containsDecimalSeparator(ret))
        {
            if (ret.charAt(ret.length()-1) == zero)
            {
                // The loop always stops at the separator because it is not '0'. An all-zero
                // fraction such as "0.00" becomes "0." and then "0".
                while (ret.charAt(ret.length()-1) == zero)
                    ret = ret.deleteCharAt(ret.length()-1);
                
                if (ret.charAt(ret.length()-1) == m_decimalSeparator)
                    ret = ret.deleteCharAt(ret.length()-1);
            }

        }
        
        return ret.toString();
    }
    
    /**
     * Linear scan for the separator taken from the default locale at construction.
     */
    private boolean containsDecimalSeparator(StringBuffer sb)
    {
        for (int i=0; i<sb.length(); i++)
        {
            if (sb.charAt(i) == m_decimalSeparator)
                return true;
        }
        return false;
    }
    
	/**
	 * Returns the copyright string.
	 * @return the copyright string
	 */
	private static String getCopyright()
	{
		return "(C)Copyright Example Corp. 2000, 2001";
	}
    
}
