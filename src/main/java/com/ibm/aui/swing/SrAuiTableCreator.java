package com.ibm.aui.swing;

import com.ibm.aui.RendererException;
import com.ibm.aui.shared.CmAudioElement;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.aui.shared.CmDataTags;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmEnumerationElement;
import com.ibm.aui.shared.CmStringElement;
import com.ibm.aui.shared.CmTableElement;
import com.ibm.aui.shared.CmWhenElement;
import com.ibm.ps.uil.mcsftable.UilDefaultMCSFTableBooleanFilter;
import com.ibm.ps.uil.mcsftable.UilDefaultMCSFTableDateFilter;
import com.ibm.ps.uil.mcsftable.UilDefaultMCSFTableNumberFilter;
import com.ibm.ps.uil.mcsftable.UilMCSFTableColumn;
import com.ibm.ui.util.UtTrace;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.Vector;

import javax.swing.CellEditor;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class SrAuiTableCreator extends SrAuiCreator 
{
	/**
	 * Cached by the editor lookup in doWorkOnColumns so the class is loaded only once.
	 */
	static Class swingRendererClass;  // Cache class instead of looking up each time

/**
 * Constructor.
 **/
public SrAuiTableCreator(SrSwingRenderer renderer)
{
	super(renderer);
   }
/**
 * Create component for AUIML element.
 */
public JComponent create(
                CmDataElement dataEle_p,
                SrComponentDescriptor cd_p,
                SrGroupLayoutManager layoutManager_p) throws RendererException {

   // The default type is replaced when a presentation element type is found (not -1).
   cd_p.m_componentType = SrComponentDescriptor.CONTROL_TABLE;

  int type = getPresentationElementType(dataEle_p);
  if(type != -1)
      cd_p.m_componentType = type;

  // Create table
  JTable table = m_renderer.m_componentFactory.createTableComponent();
  table.setOpaque(true);
  table.setShowGrid(true);
  table.setVisible(true);
  table.sizeColumnsToFit(true);
  table.setName(dataEle_p.getName());

  TableColumnModel tcm = table.getColumnModel();
  // The grouping header shares the column model, so header and columns stay in step.
  table.setTableHeader(new SrJGroupingTableHeader(tcm));
  ((SrJTable)table).setShowFilterHeader(false);
  ((SrJTable)table).setShowStatusBorder(false);

  SrTableVerifier verifier =  new SrTableVerifier(dataEle_p, m_renderer);
  // The verifier checks input before focus leaves the table.
  table.setInputVerifier(verifier);

  String doubleClick = dataEle_p.getStyleProperty("DOUBLECLICK");
  if (doubleClick != null) {
       table.addMouseListener( new SrDoubleClickMouseListener(m_renderer, doubleClick) );
  }

  // Look for description and then add columns based on description. 
  CmElement[] tableChildren = dataEle_p.getChildElements();
  int descIndex = -1;
  int i;

  // Only the first TAG_ROW or TAG_ROW_STRUCTURE child is used. Its children define the columns.
  // Without one, no model is built and the table gets a fixed 200x50 size.
  for (i=0; i < tableChildren.length; i++)
     if ( (tableChildren[i].isOfType(CmDataTags.TAG_ROW)) ||
	      (tableChildren[i].isOfType(CmDataTags.TAG_ROW_STRUCTURE)) )
     {
        descIndex = i;
 	   break;
     }

  SrPanelTableModel tableModel;
  Vector colDescriptor = null;
  if ( descIndex >= 0 ) {
    CmElement [] aliases = tableChildren[descIndex].getChildElements();
    colDescriptor = SrAuiTableCreator.getModelDefinition(m_renderer, tableChildren[descIndex], aliases, table);
    tableModel = new SrPanelTableModel(colDescriptor);
    table.setModel(tableModel);

    doWorkOnColumns(this, m_renderer, table, colDescriptor, aliases);

    int oldResizing = -1;
    if(m_renderer.m_registryNode != null) {
	   // A resize mode saved in the registry overrides the one doWorkOnColumns chose. -1 means
	   // nothing was stored.
	   oldResizing = m_renderer.m_registryNode.getIntValue("TableResizeMode." + table.getName(), -1);
       if (oldResizing != -1)
          table.setAutoResizeMode(oldResizing);
   }

  Enumeration enum1 = dataEle_p.elements();
  while(enum1.hasMoreElements() )
   {
          CmDataElement child = (CmDataElement )enum1.nextElement();
          SrComponentDescriptor childcd = (SrComponentDescriptor)child.getUserObject();
          // Row and cell descriptors point at the table, so events on them resolve to this
          // component.
          childcd.m_componentType = SrComponentDescriptor.CONTROL_TABLEROW;
          childcd.m_component = table;
	  	  if( child.isOfType(CmDataTags.TAG_ROW)) {

                 Vector newRow = new Vector();
                 Enumeration enum2 =  child.elements();
                 while(enum2.hasMoreElements()) {
                       CmElement childWithinRow = (CmElement)enum2.nextElement();
                       //if child is an event  handler, ignore it.
        	   	   if(childWithinRow instanceof CmWhenElement) 
        	               continue; 
		       SrComponentDescriptor childWithinRowcd = (SrComponentDescriptor)((CmDataElement)childWithinRow).getUserObject();
                       childWithinRowcd.m_componentType = SrComponentDescriptor.CONTROL_TABLECELL;
                       childWithinRowcd.m_component = table;

                       String displayData = null;
                       // If UtDate or UtTime, use the time format if possible.
                       if(childWithinRow instanceof CmDataItemElement)
                              displayData = SrUtility.getTextHandlingDateTimeFormat((CmDataElement)childWithinRow,
                                                             ((CmDataItemElement) childWithinRow).getValue());
                       // Falls back to the caption when date/time formatting gives null or only
                       // blanks.
                       if (displayData == null || displayData.trim().equals("")) // if didn't have a value (UtDate or UtTime)
				          displayData = ((CmDataElement)childWithinRow).getCaptionText();
                       childWithinRowcd.m_tableCellItemDescriptor = new SrItemDescriptorSw(
                                      childWithinRow.getName(),
                                      displayData,
                                      ((CmDataElement)childWithinRow).getCaptionImageSrc(),
                                      ((CmDataElement)childWithinRow).getHintText());

                       newRow.add(childWithinRowcd.m_tableCellItemDescriptor);
             	  } // row children
                  tableModel.addRow(newRow);
                  int hereCol = 0;
                  // modRow is the row count after addRow, so modRow-1 is the index of the row just
                  // added. hereCol skips handlers the same way the row vector did, so it matches
                  // the model column.
                  int modRow = tableModel.getRowCount();
                  Enumeration enumX = child.elements();
                  while(enumX.hasMoreElements()) {
                       CmElement childWithinRow = (CmElement)enumX.nextElement();
                       if(childWithinRow instanceof CmWhenElement) 
        	               continue;
                      if (childWithinRow instanceof CmDataItemElement && ((CmDataItemElement)childWithinRow).isReadOnlySet()) {
		     	                   // A cell whose read-only flag is set uses that flag, overriding
		     	                   // the column's editable setting.
		     	                   tableModel.setCellEditable(!((CmDataItemElement)childWithinRow).isReadOnly(),modRow-1, hereCol);
                        hereCol++;
                        continue;
                      }
				      // The row must have no more non-handler cells than there are column
				      // descriptors, or elementAt throws.
				      tableModel.setCellEditable(((SrColumnDescriptor)colDescriptor.elementAt(hereCol)).m_editable,modRow-1, hereCol);
                      hereCol++;
                  }
             }
    } //while
  }
  else {
        table.setPreferredSize(new Dimension(200, 50));
  }
      
   table.setPreferredScrollableViewportSize(table.getPreferredSize());
   SrPanelTableSelectionListener lsi = new SrPanelTableSelectionListener(
                                                            m_renderer,
                                                            (CmTableElement)dataEle_p,
                                              		    table);

  table.getSelectionModel().addListSelectionListener(lsi);
  cd_p.m_tableSelectionListener = lsi;

  // The same listener follows both row selection and column model changes.
  tcm.addColumnModelListener(lsi);

  table.addKeyListener(m_renderer.m_contextHelpHandler);

  if(dataEle_p.getActionGroup() != null) {
     table.addMouseListener(new SrContextMenu(m_renderer , dataEle_p.getActionGroup()));
  }

  if (dataEle_p.getHintText() != null)
    table.setToolTipText(dataEle_p.getHintText());
  else
    table.setToolTipText(dataEle_p.getCaptionText());

   JScrollPane jsp = new JScrollPane(table);
   jsp.setOpaque(true);
   jsp.getViewport().setBackground(Color.white);
   jsp.setBorder(new BevelBorder(BevelBorder.LOWERED));
   jsp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
   jsp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
   jsp.setName(dataEle_p.getName());

  if (((CmTableElement)dataEle_p).getSelectionPolicy() == 2 )
      table.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
  else if (((CmTableElement)dataEle_p).getSelectionPolicy() == 1 )
	  table.setSelectionMode( ListSelectionModel.SINGLE_INTERVAL_SELECTION);
  else if (((CmTableElement)dataEle_p).getSelectionPolicy() == 0 )
	  table.setSelectionMode( ListSelectionModel.SINGLE_SELECTION);
  else if (((CmTableElement)dataEle_p).getSelectionPolicy() == 3)
  {
	  // Policy 3 disables all selection. Other unlisted values keep the JTable default.
	  table.setRowSelectionAllowed(false);
	  table.setColumnSelectionAllowed(false);
  }
  // make size according to auiml element specification
  if (((CmTableElement)dataEle_p).getOptimumSize() > -1)
  {
          // This scratch table is used only to measure the height of optimumSize+1 one-column
          // rows, the extra row allowing for the header. An optimum size of 5 measures 6 rows.
          JTable tempTable = new JTable(((CmTableElement)dataEle_p).getOptimumSize()+1,1);
          table.setPreferredScrollableViewportSize(tempTable.getPreferredSize());
  }
  else // set to suitable number of rows
  {
	  // not more than 12 rows
	  int rowCount = 12;
	  // Counts all table children, including the description and handlers, capped at 12 rows. With
	  // 4 children, 5 rows are measured.
	  if (tableChildren.length < 12) 
		  rowCount = tableChildren.length +1; // for the header
	  JTable tempTable = new JTable(rowCount,1);
	  table.setPreferredScrollableViewportSize(tempTable.getPreferredSize());
  }

  JPanel myContainer = new JPanel();
  // The scroll pane is kept small. The enclosing panel carries the size derived from the viewport.
  jsp.setPreferredSize(new Dimension(100, 50));
  jsp.setMinimumSize(new Dimension(100, 50));
  
  myContainer.setName(dataEle_p.getName());
  myContainer.setBackground(table.getBackground());

  Dimension myDimension = new Dimension(100, 50);

  // The panel is at least 100x50, grown to the preferred viewport size.
  if (table.getPreferredScrollableViewportSize().width > myDimension.width)
	myDimension.width = table.getPreferredScrollableViewportSize().width;
  if (table.getPreferredScrollableViewportSize().height > myDimension.height)
	myDimension.height = table.getPreferredScrollableViewportSize().height;
    
  myContainer.setPreferredSize(myDimension);
  myContainer.setLayout(new SrGridBagLayout());

  // The same weight is used for both the x and y directions.
  double weightX = SrGroupLayoutManager.getCompWeight(jsp);

  myContainer.add(jsp, SrUtility.getSrGridBagConstraints(0,0,1,1,
             weightX,weightX,java.awt.GridBagConstraints.NORTHWEST,java.awt.GridBagConstraints.BOTH,new
             Insets(0,0,0,0),0,0));

  cd_p.m_layout = SrComponentDescriptor.LAYOUT_CAPTION12_CONTROL34;
  cd_p.m_component = table;
  cd_p.m_componentContainer = myContainer;

  // PROCESS CAPTION POSITION
  processCaptionPosition(dataEle_p, cd_p);

  // CHECK POSITION
  if (dataEle_p.getStyleProperty("LOCATION") != null)
  {
    // if layout of tab folder then try to derive location from info
    myContainer.setSize(200,50);
  }

  processPresentation(myContainer, dataEle_p);

  layoutManager_p.addComponent(cd_p, dataEle_p , createLabel(dataEle_p), cd_p.m_layout, SrGridBagConstraints.BOTH);

  return myContainer;
}

public static Vector getModelDefinition(SrSwingRenderer renderer, CmElement parent, CmElement[] afterSort, JTable table) {
   Vector colDescriptor = new Vector();
   int charSize = SwingUtilities.computeStringWidth(table.getFontMetrics(table.getFont()), "A");
   Integer widthArray[] = null;
   if(renderer.m_registryNode != null) {
      widthArray = (Integer [])renderer.m_registryNode.getObjectValue("TableColumnWidth." + table.getName(), null);
   }

   // find optimum column characteristics. Also, if nothing is set here, something is set below.
   for (int i=0; i < afterSort.length ; i++)
   {
      CmDataElement child = (CmDataElement)afterSort[i];
      SrComponentDescriptor childcd = (SrComponentDescriptor)child.getUserObject();
       SrColumnDescriptor sd = new SrColumnDescriptor();

       childcd.m_componentType = SrComponentDescriptor.CONTROL_COLUMN;
       childcd.m_component = table;
       sd.m_name = child.getName();
       sd.m_title =  child.getCaptionText();
       sd.m_imageSrc = child.getCaptionImageSrc();
       sd.m_hintText = child.getHintText();

       // Width precedence is OPTIMUMLENGTH for TAG_STRING first, then DEFAULTWIDTH, then a saved
       // registry width. A width still 0 becomes -1, which means not set.
       if (child.getType() == CmDataTags.TAG_STRING) {

               // note: OPTIMUMLENGTH defines the min width necessary, DEFAULTWIDTH the width to display on the screen
               if (((CmStringElement)child).getOptimumLength()> 0) {
                  sd.m_defaultWidth = ((CmStringElement)child).getOptimumLength()*charSize;
               }
       }


       // override (if possible) by default width for default display can be
       // explicitely set by style property 'DEFAULTWIDTH' in number of characters
       String defaultWidth = child.getStyleProperty("DEFAULTWIDTH");
       if (defaultWidth != null)
       {
       	  // Widths are given in characters and converted with the width of "A". For example,
       	  // DEFAULTWIDTH "10" with an "A" 7 pixels wide gives 70. A non-numeric value makes
       	  // parseInt throw NumberFormatException.
       	  sd.m_defaultWidth = (Integer.parseInt(defaultWidth) * charSize);
       }
       else if (sd.m_defaultWidth == 0)
          sd.m_defaultWidth = -1;

	   // overwrite if there are values from the registry node.
       if(widthArray != null && (i < widthArray.length)) {
                // Saved widths are matched by column position. Columns past the end of the saved
                // array keep the width computed above.
                sd.m_defaultWidth = widthArray[i].intValue();
       }

       sd.m_cellEditor = child.getStyleProperty("EDITOR");
	   if (sd.m_cellEditor != null)
 	  	 sd.m_editable = true;

       sd.m_cellRenderer = child.getStyleProperty(
       	      "RENDERER");

       sd.m_headerAlignment = child.getStyleProperty(
		       "HEADERALIGNMENT");
       if (sd.m_headerAlignment == null)
	   	 sd.m_headerAlignment = "CENTER";

		// Overwrite the  m_alignment
	   sd.m_alignment = child.getStyleProperty(
		   "ALIGNMENT");
        if (sd.m_alignment == null) {
 		   sd.m_alignment = "LEFT";
        }

		// TreeColumn property used to specify that something else should be rendered in a column
		String isTreeColumn = child.getStyleProperty(
				"TREECOLUMN");
	    if (isTreeColumn != null && isTreeColumn.equalsIgnoreCase("TRUE"))
	   	   sd.m_treeColumn = true;
	    else
		   sd.m_treeColumn = false;

		// Further overwrite some of the properties without using the reg.
       if(child instanceof CmDataItemElement) {
          CmDataItemElement dataItem = (CmDataItemElement)child;

          // For data items this replaces the flag set by EDITOR: the column is editable unless
          // read-only is explicitly set. Audio columns are always editable.
          if (dataItem.isReadOnlySet())
		   	 sd.m_editable = !dataItem.isReadOnly();
		  else
		   	 sd.m_editable = true;

          sd.m_dataClass = dataItem.getBinding();
       } else if ( child instanceof CmAudioElement)
          sd.m_editable = true;
	   colDescriptor.add(sd);
   } //for
   return colDescriptor;
 } //getModelDefinition

 /**
  * Sets up identifiers, filters, widths, renderers and editors of the table columns.
  */
public static void doWorkOnColumns(Object creator_p, SrSwingRenderer renderer_p, JTable table, Vector colDescriptor, CmElement[] afterSort) {

   // Column resizing starts off and is switched to last-column mode at the end only if every
   // column's width stayed -1. One explicit width, including a width from the registry, keeps
   // resizing off so the set widths hold.
   table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
   boolean autoResize = true;

   //Table now loaded. Do work on column renderers and editors.
   for (int i=0; i < colDescriptor.size() ; i++)
   {
       SrColumnDescriptor sd = (SrColumnDescriptor)colDescriptor.elementAt(i);
       // Column i must exist, which holds when the model built one column per descriptor.
       TableColumn column = table.getColumnModel().getColumn(i);
       column.setIdentifier(sd.m_name);
	   // Set filter from type
	   CmElement child = null;
	   if(afterSort != null) {
		child = afterSort[i];
		if(child.getType() == CmDataTags.TAG_BOOLEAN)
                        ((UilMCSFTableColumn)column).setFilter(new UilDefaultMCSFTableBooleanFilter());
                else if(child.getType() == CmDataTags.TAG_NUMBER)
                        ((UilMCSFTableColumn)column).setFilter(new UilDefaultMCSFTableNumberFilter());
                else if(child.getType() == CmDataTags.TAG_DATE)
                        ((UilMCSFTableColumn)column).setFilter(new UilDefaultMCSFTableDateFilter());
                else if(child.getType() == CmDataTags.TAG_TIME)
                        ((UilMCSFTableColumn)column).setFilter(new UilDefaultMCSFTableDateFilter());
           }
           //create default cell editors for columns.
      	   column.setCellEditor(new SrTableCellEditor(new SrJTextField(), renderer_p));

          if (sd.m_defaultWidth != -1)
          {
	     		autoResize = false;
          }

	      if (sd.m_defaultWidth > 0)
	      {
            column.setPreferredWidth(sd.m_defaultWidth);
	      }

		  // Overwrite the headerRenderer
          if (sd.m_headerAlignment != null) {
                // getModelDefinition defaults the header alignment to CENTER, so every column gets
                // this header renderer. Unrecognised values stay CENTER.
                SrDefaultTableHeaderRenderer headerRenderer = new SrDefaultTableHeaderRenderer(null);
                column.setHeaderRenderer (headerRenderer);
                int headerAlignment = javax.swing.SwingConstants.CENTER;

                if (sd.m_headerAlignment.equals("LEFT") )
                        headerAlignment = javax.swing.SwingConstants.LEFT;
                else if (sd.m_headerAlignment.equals("CENTER"))
                        headerAlignment = javax.swing.SwingConstants.CENTER;
                else if (sd.m_headerAlignment.equals("RIGHT"))
                        headerAlignment = javax.swing.SwingConstants.RIGHT;

                headerRenderer.setHorizontalAlignment (headerAlignment);
          }

	      // Unrecognised ALIGNMENT values leave LEFT.
	      int alignment = javax.swing.SwingConstants.LEFT;
		  // Overwrite the alignment.
          if (sd.m_alignment != null) {
	          if (sd.m_alignment.equals("LEFT"))
       	     	alignment = javax.swing.SwingConstants.LEFT;
     	      else if (sd.m_alignment.equals("CENTER"))
       	     	alignment = javax.swing.SwingConstants.CENTER;
	          else if (sd.m_alignment.equals("RIGHT"))
       	     	alignment = javax.swing.SwingConstants.RIGHT;
   	          //TODO support Justify
           }

           // renderers ..
          if (sd.m_cellRenderer != null && !(sd.m_treeColumn)) {
			   try {
                 TableCellRenderer replacer = (TableCellRenderer)
                           Class.forName(sd.m_cellRenderer).newInstance();
                 column.setCellRenderer(replacer);
               }
              //We couldn't create the renderer, default to SrTableItemCellRenderer
              catch(Exception e) {
                 // When the renderer class cannot be created, the fallback renderer is used
                 // without the column alignment.
                 column.setCellRenderer( new SrTableItemCellRenderer());
                 UtTrace.logError(e.getMessage());
                 UtTrace.logError(SrSystemResourceFinder.format("rendererCreationError", new Object[]{sd.m_cellRenderer}));
              }
           }
		   // default implementation for cell rendering if there is no user defined renderer
     	   // this will be overriden if there is an editor  of a more special type.
		   else if (!sd.m_treeColumn)
           {
              SrTableItemCellRenderer renderer = new SrTableItemCellRenderer();
              //lets give the SrTableItemCellRenderer the proper horizontal alignment
              renderer.setHorizontalAlignment(alignment);
              column.setCellRenderer(renderer);
           }

           // if no renderer class assigned at this point then we create default for header renderer
         	// the SrDefaultTableHeaderRenderer can also show hintText and images.

          if (column.getHeaderRenderer() == null) {
              SrDefaultTableHeaderRenderer defaultRenderer = new SrDefaultTableHeaderRenderer(null);
              column.setHeaderRenderer(defaultRenderer);
          }
          // The cast relies on the header renderer being the SrDefaultTableHeaderRenderer set
          // above.
          DefaultTableCellRenderer headerRenderer = (DefaultTableCellRenderer )column.getHeaderRenderer();

          if(sd.m_imageSrc != null) {
              ImageIcon icon = null;
              try {
                  icon = SrSystemResourceFinder.getImageResource(sd.m_imageSrc);
              } catch (MissingResourceException e) {
                  UtTrace.logError(e.getMessage());
                  // A missing image resource is shown as the broken-image icon rather than failing
                  // the table.
                  icon = new ImageIcon(AuimlConstants.BROKEN_IMAGE);
              }
              if(icon != null)
                         headerRenderer.setIcon(icon);
          }
          if(sd.m_hintText != null) {
             headerRenderer.setToolTipText(sd.m_hintText);
          }

		   // By default we don't know how to handle an editor
		   boolean createdEditor = false;
		   // Here we apply the custom editor
		   if (sd.m_cellEditor != null) {
			   try
			   {
				  Class [] clArg = new Class[1];
				  // The class is looked up once and cached. newInstance receives the renderer;
				  // without such a constructor the no-argument constructor is tried.
				  clArg[0] = swingRendererClass == null ?
                   		  (swingRendererClass = loadClass("com.ibm.aui.swing.SrSwingRenderer")) :
                   		   swingRendererClass;
        		  Constructor replacer = Class.forName(sd.m_cellEditor).getConstructor(clArg);
        		  CellEditor replacerRenderer = (CellEditor)replacer.newInstance(renderer_p);
        		  column.setCellEditor((TableCellEditor)replacerRenderer);
        		  createdEditor = true;
        		} catch(Exception e) {
				  // if constructor with renderer as argument isn't available then try to use default constructor
				  try
				  {
				  	CellEditor replacerRenderer = (CellEditor) Class.forName(sd.m_cellEditor).newInstance();
				    column.setCellEditor((TableCellEditor) replacerRenderer);
					createdEditor = true;
				  }
				  catch (Exception e1) {
                   	  UtTrace.logError(e1.getMessage());
                   	  UtTrace.logError(SrSystemResourceFinder.format("editorCreationError", new Object[]{sd.m_cellEditor}));
				  } //catch
				} // catch
		   } // if editor

		   // if no custom editor was found we try to find a special editor
		   // template according to type of AUIML item
		   if (!createdEditor) {
			   // check for special editors
			  // if item is checkBox
		      if (child.getType() == CmDataTags.TAG_BOOLEAN) {
				  column.setCellEditor(new SrCheckBoxTableCellEditor(alignment));
				  column.setCellRenderer(new SrCheckBoxTableCellRenderer(alignment));
		     } else if (child instanceof CmEnumerationElement && (((CmEnumerationElement)child).getEnumeration() == 1 ||
			 														  ((CmEnumerationElement)child).getEnumeration() == 0)) {

   		  		 column.setCellEditor(new SrComboBoxTableCellEditor(alignment, renderer_p));
  		 		 column.setCellRenderer(new SrComboBoxTableCellRenderer(alignment,renderer_p));
	  	     } else if  (child.getType() == CmDataTags.TAG_AUDIO) {
     		 	 column.setCellEditor(new SrAudioTableCellEditor(alignment,renderer_p));
     		 	 column.setCellRenderer(new SrAudioTableCellRenderer(alignment, renderer_p));
	  	     }
		  		 	// if item is image
  	     	 else if  (child.getType() == CmDataTags.TAG_IMAGE)
  	     	 {
  	     	 	column.setCellRenderer(new SrImageTableCellRenderer(alignment, renderer_p));
  	     	 }

  	   	 	 // ..else default editor
  	   	 	 else { // default for editable fields.
		           if (sd.m_editable) {
			           column.setCellEditor(new SrTableCellEditor(new SrJTextField(), renderer_p));
		          }
  	          }
		   }
	   }
       if(autoResize) {
	      table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
       }

   }

 /**
 * For debugging.
 */
 void debug(String txt)
 {
  	if (m_showDebug)
  		System.out.println("SrAuiTableCreator: "+txt);
   }


/**
 * Return copyright string.
 */
private static String getCopyright()
{
  return "(C)Copyright Example Corp. 2000, 2001";
 }

 static Class loadClass(String s)
 {
     try {
         return Class.forName(s);
     } catch(ClassNotFoundException classnotfoundexception) {
         // The checked exception becomes an Error, which the catch (Exception) blocks around the
         // editor lookup do not catch.
         throw new NoClassDefFoundError(classnotfoundexception.getMessage());
     }
}
  }
