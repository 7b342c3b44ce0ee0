package com.ibm.aui.swing;

/**
 * This class is for the Swing renderer which
 * implements the data for a node that is
 * inserted in a tree control.
 */
public class SrNodeDescriptorSw extends SrNodeDescriptor
{
    /**
     * General constructor, used by AuiML loader.
     */   
    public SrNodeDescriptorSw()
    {
        super();
    }

    /**
     * General constructor, used by AuiML loader. Title only, with images.
     */   
    public SrNodeDescriptorSw(String id, String title, String imageFile)
    {
        // No selected title or selected image; both stay null.
        super(id, title, null, imageFile, null);
    }
    
    /**
     * General constructor, used by AuiML loader. Title only, with images.
     */   
    public SrNodeDescriptorSw(String id, String title, String selectedTitle,
                                String imageFile, String selectedImageFile)
    {
        super(id, title, selectedTitle, imageFile, selectedImageFile);
    }
    
    /**
     * General constructor, used by AuiML loader. Title only, with images.
     */   
    public SrNodeDescriptorSw(String id, String title, String imageFile, boolean leaf)
    {
        super(id, title, null, imageFile, null);
		// The leaf flag is set after construction because the base constructors take no leaf
		// argument.
		setLeaf(leaf);
    }
    
    /**
     * General constructor, used by AuiML loader. Title only, with images.
     */   
    public SrNodeDescriptorSw(String id, String title, String selectedTitle,
                                String imageFile, String selectedImageFile, boolean leaf)
    {
        super(id, title, selectedTitle, imageFile, selectedImageFile);
		setLeaf(leaf);
    }
    
    /**
     * Constructor used for handlers, with images.
     */   
    public SrNodeDescriptorSw(String id, String title, String selectedTitle,
							  String imageFile,  
							  SrHandlerTask[] htasks)
    {
        // This form passes no selected image, so it stays null even when a selected title is
        // given.
        super(id, title, selectedTitle, imageFile, null, htasks);
    }
    
    /**
     * Constructor used for handlers, with images.
     */   
    public SrNodeDescriptorSw(String id, String title, String selectedTitle,
								String imageFile, String selectedImageFile,  
								  SrHandlerTask[] htasks)
    {
        super(id, title, selectedTitle, imageFile, selectedImageFile, htasks);
    }
    
    /**
     * Retrieve the image for this node.
     *
     * @return image URI if image was specified during construction
     */
    public String getImageFile()
    {
        // Same field as getImageSrc, so setting either name changes both.
        return super.getImageSrc();
    }
    
    /**
     * Set the image for this node, used by AuiML loader
     */
    public void setImageFile(String filename)
    {
        super.setImageSrc(filename);
    }
    
    /**
     * Retrieve the hover image for this node.
     * Note that this image is actually the selected image for the tree node.
     *
     * @return image URI if image was specified during construction
     */
    public String getExpandedImageFile()
    {
        // The expanded image is the selected image; setExpandedImageFile and setImageSrcSelected
        // write the same field.
        return super.getImageSrcSelected();
    }
    
    /**
     * Set the expanded hover image for this node, used by AuiML loader.
     * Note that this image is actually the selected image for the tree node.
     */
    public void setExpandedImageFile(String filename)
    {
        super.setImageSrcSelected(filename);
    }
    
    /**
     * Retrieve alternate text to be used when hover image is to be displayed.
     * Note that the alternate text is actually the selected text for the tree node.
     * @return alternate hover text if specified during construction
     */   
    public String getExpandedTitle()
    {
        // The expanded title is the selected title; both setters write the same field.
        return super.getSelectedTitle();
    }

    /**
     * Set the alternate text for hover image for this node, used by AuiML loader.
     * Note that the selected text is actually to be used to display on the hover image.
     */
    public void setExpandedTitle(String expandedTitle)
    {
        super.setSelectedTitle(expandedTitle);
    }
           
	static private String getCopyright()
	{
		return "(C)Copyright IBM Corp. 2000, 2001";
	}
}
