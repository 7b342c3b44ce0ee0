package com.ibm.aui.swing;

import com.ibm.aui.ElementRenderer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.io.Serializable;

import javax.swing.JComponent;

/**
 * <p>This class contains the attributes that specify an AUI element to create in an attached user interface.
 */
public class SrComponentDescriptor implements Cloneable, Serializable
{
	/** the anchor used on component layouts */
	public int m_componentAnchor = UNKNOWN;
	/** One of NONE, BOTH, HORIZONTAL, VERTICAL */
	public int m_componentFill = UNKNOWN;
	/** Component being described */
	public Component m_component = null;
	/** Container of the component being described */
	public JComponent m_componentContainer = null;
	/** Type of control to use for the component */
	public int m_componentType;
	/** binding specifies the location of the value of this component */
	public String m_binding;
	/** Component's caption */
	public SrMetaDescriptor m_caption;
	/** if true, then the component item has executed a validation action */
	public boolean m_dirty = false;
	/** Component's AUI element type */
	public int m_element;
	/** Component's tip text */
	public SrMetaDescriptor m_hint;
	/**
	 * Neither constructor sets this or the int fields below it, so they read 0 until assigned.
	 * Only m_componentAnchor and m_componentFill start as UNKNOWN, and m_optimumSize starts as -1.
	 */
	public int m_incrementCaret;
	/** m_mandatory is true if the item must have a non-empty value when validated */
	public boolean m_mandatory = false;
	public int m_maxLength;
	public String m_name;
	/** the optimum size for the item is cached here */
	public int m_optimumSize = -1;
	public boolean m_promotedTitle;
	public String m_presentationName = null;
	/** the key to find the help for the component */
	public SrMetaDescriptor m_help;
	public int m_selectionPolicy;
	public int m_spinFormatStyle;
	/** One of LEFT, CENTER, RIGHT */
	public String m_orientation;
	/**
	 * if true, the component has been visited by the user (i.e. it has obtained and since lost the input focus), before
	 * getting a value
	 */
	public boolean m_visited;
	public boolean m_wrap;
	public boolean m_scroll = false;
	/** m_value specifies the value of this component */
	public String m_value;
	/** m_layout specifies the layout to use to build this component */
	public int m_layout;
	/** for components created in factories internal to the AUI implementation, the positional data is cached here */
	public Dimension m_vGroupGridSpan = null;
	public Dimension m_vGroupGridLoc = null;
	/** for components created in factories internal to the AUI implementation, the location is cached here */
	public Point m_vGroupLocation;
	public Point m_vGroupAbsLocation;
	/** for components created in factories internal to the AUI implementation, the current size is cached here */
	public Dimension m_vGroupSize;
	/** for components created in factories internal to the AUI implementation, the layout manager used in the container is cached here */
	public SrGridBagLayout m_vGroupLayout;
	/**
	 * toString reports only whether this is null, never the node itself.
	 */
	public SrPanelTreeNode m_node;
	/** the descriptor for this component can be cached here (only for table cell controls) */
	public SrItemDescriptorSw m_tableCellItemDescriptor;
	/** the listener set up on this component for its selection changes is cached here (only for table controls) */
	public SrPanelTableSelectionListener m_tableSelectionListener;
	public SrDependencyItemListener m_dependencyItemListener;
	/** the action listener for audio control is cached here */
	public SrAudioActionListener m_audioActionListener;
	public ElementRenderer m_customRenderer = null;
	/**
	 * The -99 sentinel lies outside every code range defined below. A field set to it, such as
	 * m_componentAnchor or m_componentFill, can therefore be told apart from any real setting
	 * until it is assigned.
	 */
	public final static int UNKNOWN = -99;
	/* element types */
	public final static int ELEMENT_ANCHOR = 0;
	/**
	 * Element codes are not contiguous: 6, 12, 14 to 16, 21, 22 and 32 are not defined. Do not use
	 * these values as array indices or assume that the next code exists.
	 */
	public final static int ELEMENT_ACTION = 1;
	public final static int ELEMENT_ACTION_GROUP = 2;
	public final static int ELEMENT_ACTION_LIST = 3;
	public final static int ELEMENT_AUDIO = 4;
	public final static int ELEMENT_BOOLEAN = 5;
	public final static int ELEMENT_CHOICE = 7;
	public final static int ELEMENT_CONTEXT_GROUP = 8;
	public final static int ELEMENT_DATA_GROUP = 9;
	public final static int ELEMENT_DATE = 10;
	public final static int ELEMENT_GROUP = 11;
	public final static int ELEMENT_IMAGE = 13;
	public final static int ELEMENT_MNEMONIC = 17;
	public final static int ELEMENT_NODE = 18;
	public final static int ELEMENT_NUMBER = 19;
	public final static int ELEMENT_PARAGRAPH = 20;
	public final static int ELEMENT_ROW = 23;
	public final static int ELEMENT_ROW_STRUCTURE = 24;
	public final static int ELEMENT_STRING = 25;
	public final static int ELEMENT_TABLE = 26;
	public final static int ELEMENT_TREE = 27;
	public final static int ELEMENT_TIME = 28;
	public final static int ELEMENT_HELP = 29;
	public final static int ELEMENT_UDT = 30;
	public final static int ELEMENT_VALUE = 31;
	public final static int ELEMENT_ACCELERATOR = 33;

	/* control types */
	public final static int CONTROL_NONE = 99;
	/**
	 * Control codes run from 99 to 134 without gaps. toString names only some of them; the rest
	 * print as ???.
	 */
	public final static int CONTROL_BUTTON = 100;
	public final static int CONTROL_CHECKBOX = 101;
	public final static int CONTROL_COLUMN = 102;
	public final static int CONTROL_COMBOBOX = 103;
	public final static int CONTROL_CUSTOM = 104;
	public final static int CONTROL_IMAGE = 105;
	public final static int CONTROL_GROUPBOX = 106;
	public final static int CONTROL_LABEL = 107;
	public final static int CONTROL_LIST = 108;
	public final static int CONTROL_MENU = 109;
	public final static int CONTROL_PANEL = 110;
	public final static int CONTROL_PROGRESSBAR = 111;
	public final static int CONTROL_RADIOBUTTON = 112;
	public final static int CONTROL_SLIDER = 113;
	public final static int CONTROL_SPINNER = 114;
	public final static int CONTROL_TABLE = 115;
	public final static int CONTROL_TABLECELL = 116;
	public final static int CONTROL_TEXTAREA = 117;
	public final static int CONTROL_TEXTFIELD = 118;
	public final static int CONTROL_TREE = 119;
	public final static int CONTROL_TREENODE = 120;
	public final static int CONTROL_CHOICEITEM = 121;
	public final static int CONTROL_MENUITEM = 122;
	public final static int CONTROL_MENUBAR = 123;
	public final static int CONTROL_SPLITPANE = 124;
	public final static int CONTROL_TOOLBAR = 125;
	public final static int CONTROL_POPUPMENU = 126;
	public final static int CONTROL_TABBEDPANE = 127;
	public final static int CONTROL_BORDER = 128;
	public final static int CONTROL_DECKPANE = 129;
	public final static int CONTROL_MULTILABEL = 130;
	public final static int CONTROL_TABLEROW = 131;
	public final static int CONTROL_AUDIO = 132;
	public final static int CONTROL_WINDOW = 133;
	public final static int CONTROL_QUESTION_MARK_HELP = 134;
	
	/* dependency types */
	public final static int POLICY_MULTIPLE = 200;
	/**
	 * Each group of codes has its own hundreds block: 200 for policies, 300 for conditions, 400
	 * for tests, 500 for types and 600 for layouts. The group follows from value / 100, e.g. 304 /
	 * 100 = 3, a condition.
	 */
	public final static int POLICY_NONE = 201;
	public final static int POLICY_SINGLE = 202;
	public final static int CONDITION_CONTAINS = 300;
	public final static int CONDITION_EQ = 301;
	public final static int CONDITION_FALSE = 302;
	public final static int CONDITION_GE = 303;
	public final static int CONDITION_GT = 304;
	public final static int CONDITION_LE = 305;
	public final static int CONDITION_LT = 306;
	public final static int CONDITION_NE = 307;
	public final static int CONDITION_TRUE = 308;
	public final static int TEST_ENABLED = 400;
	public final static int TEST_SELECTED = 401;
	public final static int TEST_SHOWN = 402;
	public final static int TEST_VALID = 403;
	public final static int TEST_VALUE = 404;
	public final static int TYPE_ACTION = 500;
	public final static int TYPE_CANCEL = 501;
	public final static int TYPE_COMPLETE = 502;
	public final static int TYPE_HELP = 503;
	public final static int TYPE_OPEN = 504;
	
	/* layout types */
	public static final int LAYOUT_CAPTION1_CONTROL2 = 601;	// Layout constant for a two-component component (e.g. text field). [ caption | control ]
	public static final int LAYOUT_CONTROL12 = 602;			// Layout constant for a single-component component that spans two (e.g. image label). [ control1/control2 ]
	public static final int LAYOUT_CAPTION12_CONTROL34 = 603;	// Layout constant for a four-component component (e.g. column combobox). [ caption1/caption2 | control3/control4 ]
	public static final int LAYOUT_CAPTION34_CONTROL12 = 604;	// Layout constant for a four-component component (e.g. row combobox). [ caption3/caption4 | control1/control2 ]
    public static final int LAYOUT_CONTROL1_CAPTION2 = 605;	// Layout constant for a two-component component (e.g. simple checkbox). [ control | caption ]
    public static final int LAYOUT_CAPTION34_CONTROL12_STD_INSET = 606;

	/**
	 * SrComponentDescriptor
	 */
	public SrComponentDescriptor()
	{
		super();
	}
	
	/**
	 * Sets only the element code. m_componentType stays 0, which toString prints as ???, until a
	 * control type is assigned.
	 */
	public SrComponentDescriptor(int element)
	{
		super();
		m_element = element;
	}
	
	/**
	 * Returns the name.
	 * @return String
	 */
	public String getName()
	{
		return m_name;
	}
	
	/**
	 * for overriding by derived classes
	 */
	public String getTagName()
	{
		// Base descriptors have no tag name. Callers must accept null unless a subclass overrides
		// this.
		return null;
	}
	
	/**
	 * Produces debug text of the form SrComponentDescriptor[m_componentType=118=CONTROL_TEXTFIELD]
	 * m_node[not null]. Only the control type and the presence of m_node are shown.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer("SrComponentDescriptor[");
		sb.append("m_componentType=");
		sb.append(m_componentType);
		// The second '=' separates the raw code from its symbolic name, so an unmatched code still
		// shows its number, e.g. 131=???.
		sb.append('=');
		switch(m_componentType)
		{
			case CONTROL_BUTTON:
				sb.append("CONTROL_BUTTON");
				break;

			case CONTROL_CHECKBOX:
				sb.append("CONTROL_CHECKBOX");
				break;
				
			case CONTROL_COLUMN:
				sb.append("CONTROL_COLUMN");
				break;

			case CONTROL_COMBOBOX:
				sb.append("CONTROL_COMBOBOX");
				break;

			case CONTROL_CUSTOM:
				sb.append("CONTROL_CUSTOM");
				break;
				
			case CONTROL_IMAGE:
				sb.append("CONTROL_IMAGE");
				break;

			case CONTROL_GROUPBOX:
				sb.append("CONTROL_GROUPBOX");
				break;

			case CONTROL_LABEL:
				sb.append("CONTROL_LABEL");
				break;

			case CONTROL_LIST:
				sb.append("CONTROL_LIST");
				break;

			case CONTROL_MENU:
				sb.append("CONTROL_MENU");
				break;

			case CONTROL_BORDER:
				sb.append("CONTROL_BORDER");
				break;

			case CONTROL_NONE:
				sb.append("CONTROL_NONE");
				break;

			case CONTROL_PANEL:
				sb.append("CONTROL_PANEL");
				break;
				
			case CONTROL_PROGRESSBAR:
				sb.append("CONTROL_PROGRESSBAR");
				break;
				
			case CONTROL_RADIOBUTTON:
				sb.append("CONTROL_RADIOBUTTON");
				break;

			case CONTROL_TABLE:
				sb.append("CONTROL_TABLE");
				break;

			case CONTROL_TABLECELL:
				sb.append("CONTROL_TABLECELL");
				break;
				
			case CONTROL_TEXTAREA:
				sb.append("CONTROL_TEXTAREA");
				break;

			case CONTROL_TEXTFIELD:
				sb.append("CONTROL_TEXTFIELD");
				break;

			case CONTROL_TREE:
				sb.append("CONTROL_TREE");
				break;

			case CONTROL_TREENODE:
				sb.append("CONTROL_TREENODE");
				break;

			case CONTROL_CHOICEITEM:
				sb.append("CONTROL_CHOICEITEM");
				break;
															
			case CONTROL_MENUITEM:
				sb.append("CONTROL_MENUITEM");
				break;
															
			case CONTROL_MENUBAR:
				sb.append("CONTROL_MENUBAR");
				break;
				
			case CONTROL_SLIDER:
				sb.append("CONTROL_SLIDER");
				break;
			
			case CONTROL_SPINNER:
				sb.append("CONTROL_SPINNER");
				break;
				
			case CONTROL_SPLITPANE:
				sb.append("CONTROL_SPLITPANE");
				break;

			case CONTROL_TOOLBAR:
				sb.append("CONTROL_TOOLBAR");
				break;
													
			case CONTROL_POPUPMENU:
				sb.append("CONTROL_POPUPMENU");
				break;
							
			case CONTROL_TABBEDPANE:
				sb.append("CONTROL_TABBEDPANE");
				break;
											
			case CONTROL_DECKPANE:
				sb.append("CONTROL_DECKPANE");
				break;
											
			
			// This branch covers any code without a case. That includes 0 from an unset field,
			// UNKNOWN, and CONTROL_MULTILABEL through CONTROL_QUESTION_MARK_HELP.
			default:
				sb.append("???");
				break;
		}
		sb.append("] m_node[");
		// Reports presence only, so the output stays short however large the node is.
		sb.append(m_node == null? "NULL":"not null");
		sb.append("].");
		return sb.toString();
		
	}//toString
	
	private static String getCopyright()
	{
		return "(C)Copyright IBM Corp. 2000, 2001";
	}
}
