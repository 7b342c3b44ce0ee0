package com.ibm.aui.swing;

import java.awt.Component;
import java.io.Serializable;

/**
 *  This class is the storage for the metadata descriptors
 */
public class SrMetaDescriptor implements Cloneable, Serializable {
	/**
	 * Enum value that specifies an attribute value.
	 */
	public final static int ELEMENT_CAPTION       = 6;

	/**
	 * Enum value that specifies an attribute value.
	 */
	public final static int ELEMENT_HINT          = 12;

	/**
	 * Enum value that specifies an attribute value.
	 */
	public final static int ELEMENT_META_AUDIO    = 14;

	/**
	 * Enum value that specifies an attribute value.
	 */
	public final static int ELEMENT_META_IMAGE		= 15;

	/**
	 * Enum value that specifies an attribute value.
	 */
	public final static int ELEMENT_META_TEXT			= 16;

	/**
	 * Enum value that specifies an attribute value.
	 */
	public final static int ELEMENT_HELP					= 29;

    /**
     * Constant that specifies which element from the attributeSet will be set
     */
    public int m_element;
  
    /**
     * Value to set for the element
     */
    public String m_value;

    /**
     * Alternate text to represent value
     */
    public String m_metaText;

    /**
     * Alternate image that can be used to represent element
     */
    public String m_metaImage;

    /**
     * Alternate audio that can be played when element appears
     */
    public String m_metaAudio;
  
    /**
     *  Component to attach attribute changes to
     */
    public Component m_component;
    
    /**
     *  Constructor
     */     
    public SrMetaDescriptor(
    ){
    }
        
    /**
     *  Constructor
     *    
     *  @param element
     */     
    public SrMetaDescriptor(int element) {
        // The element should be one of the ELEMENT_ constants; the value is not checked. All
        // string fields stay null.
        m_element = element;        
    }
    
    /**
     *  Constructor
     *    
     *  @param element
     *  @param contents
     */     
    public SrMetaDescriptor(int element, String contents) {
        m_element = element;
        // Contents go to m_value only; the meta text, image and audio stay null.
        m_value = contents;
    }
    /**
     *  Constructor
     *    
     *  @param element
     *  @param text
     *  @param icon
     *  @param audio
     */     
    public SrMetaDescriptor(int element, String text, String icon, String audio) {
        // This form fills the meta fields but leaves m_value null, so a descriptor carries either
        // a value or alternates, not both.
        m_element = element;
        m_metaText = text;
        m_metaImage = icon;
        m_metaAudio = audio;
    }

	static private String getCopyright(){
		return "(C)Copyright IBM Corp. 2000, 2001";
	}
}
