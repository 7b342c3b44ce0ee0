/*
 * Describes one choice as a value and title held by SrAbstractDescriptor, with optional handler
 * tasks and an image URI. The image URI stays null unless a constructor taking an image or
 * setImageSrc supplies one.
 */
package com.ibm.aui.swing;

public class SrChoiceDescriptor extends SrAbstractDescriptor
{
	private String m_imageURI;

	public SrChoiceDescriptor () {
		super();
	}

	public SrChoiceDescriptor (String p_value, String p_title)
	{
		super(p_value, p_title);
	}

	public SrChoiceDescriptor (String p_value, String p_title, String p_ImageURI)
	{
		super(p_value, p_title);
		m_imageURI = p_ImageURI;
	}

	public SrChoiceDescriptor
		(String p_value, String p_title, SrHandlerTask[] p_tasks)
	{
		super(p_value, p_title, p_tasks);
	}

	public SrChoiceDescriptor
		(String p_value, String p_title, String p_ImageURI, SrHandlerTask[] p_tasks)
	{
		super(p_value, p_title, p_tasks);
		m_imageURI = p_ImageURI;
	}

	/*
	 *	 The imageSrc Getter method
	 *	 
	 */
	public String getImageSrc()
	{
		return m_imageURI;
	}
	
	/*
	 *	 The imageSrc Setter method
	 */
	public void setImageSrc(String p_ImageURI)
	{
		m_imageURI = p_ImageURI;
	}
	private static String getCopyright()
	{
		return "(C)Copyright IBM Corp. 2000, 2001";
	}
}
