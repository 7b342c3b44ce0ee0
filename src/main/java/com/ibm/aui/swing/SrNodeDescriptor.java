package com.ibm.aui.swing;

/**
 * This class implements the data for a node that is
 * inserted in a tree control.
 */
public class SrNodeDescriptor extends SrAbstractDescriptor
{
	// selected title
	private String m_selectedTitle;

	// open and closed image URIs
	private String m_imageURI;
	/**
	 * Image for the selected state, kept next to m_imageURI; either may be null.
	 */
	private String m_selectedURI;

	// Indicates whether node is a leaf or not
	private boolean m_leaf;

	// Expand control of node 
	private boolean m_expand;

	/**
	 *  Constructors
	 */
	public SrNodeDescriptor()
	{
		super();
	}

	public SrNodeDescriptor(String id, String title)
	{
		// Image URIs and selected title stay null; leaf and expand start false.
		super(id, title);
	}

	public SrNodeDescriptor(String id, String title, String selectedTitle,
									String imageURI, String selectedURI)
	{
		super(id, title);
		// Stored as given; null is allowed and means no image or no alternate title.
		m_imageURI = imageURI;
		m_selectedURI = selectedURI;
		m_selectedTitle = selectedTitle;
	}

	public SrNodeDescriptor(String id, String title, SrHandlerTask[] htasks)
	{
		super(id, title, htasks);
	}
    
	public SrNodeDescriptor(String id, String title, String selectedTitle,
							String imageURI, String selectedURI, SrHandlerTask[] htasks)
	{
		super(id, title, htasks);
		m_imageURI = imageURI;
		m_selectedURI = selectedURI;
		m_selectedTitle = selectedTitle;
	}

	/**
	 * Accessor methods
	 */
	public String getSelectedTitle() { return m_selectedTitle; }
	public void setSelectedTitle(String title) { m_selectedTitle = title; }
	/**
	 * The Src accessors read and write the URI fields directly with no checking.
	 */
	public String getImageSrc() { return m_imageURI; }
	public void setImageSrc(String uri) { m_imageURI = uri; }
	public String getImageSrcSelected() { return m_selectedURI; }
	public void setImageSrcSelected(String uri) { m_selectedURI = uri; }

	/**
	 * Is this element to be displayed as a leaf
	 * @return boolean value for tree leaf request
	 */    
	public boolean isLeaf() { return m_leaf; }
	/**
	 * setter for tree is a leaf
	 */    
	public void setLeaf(boolean request) { m_leaf = request; }

	/**
	 * Does this element have a request to be expanded (e.g., opened)
	 * @return boolean value for expand request
	 */    
	public boolean getExpandRequested() { return m_expand; }
	/**
	 * setter for tree is expandable
	 */    
	public void setExpandRequested(boolean request) { m_expand = request; }
   
	static private String getCopyright()
	{
		return "(C)Copyright IBM Corp. 2000, 2001";
	}
}
