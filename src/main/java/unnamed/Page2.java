package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.print.attribute.standard.MediaSize;
import javax.swing.UIManager;

/** A page of a { @link Chapter}: page size, headings, header and caption pictures, color
 *  and the layout elements placed on it.
 */
public final class Page2 extends AbstractPage implements PageValues
{
	/** Standard library facility to write log notifications.
	 */
	private static final Logger logger = Logger.getLogger(Page2.class.getName());

	/** Special marker string
	 */
	public static String FONT_MARKER = "_ASSISTENT_";

	/** Width of the page in points, A4 width by default
	 */
	private float pageWidth = MediaSize.ISO.A4.getX(25400) * 72;

	/** Height of the page in points, half the A4 height by default
	 */
	private float pageHeight = MediaSize.ISO.A4.getY(25400) / 2 * 72;

	/** Heading
	 */
	private String heading = ""; 

	/** Subheading
	 */
	private String subheading = ""; 

	/** Footer line
	 */
	private String footer = "";

	//=================================  special resources  ============================================== 

	/** Relative file path of the header picture; empty means the chapter's icon is used
	 */
	private String header = ""; 

	/** Relative file path of the caption picture; empty means the chapter's banner is used
	 */
	private String caption = ""; 

	/** Page color, taken from the chapter on construction
	 */
	private StoredColor color = null;

	/** Field index
	 */
	private int fieldIndex = -1;

	/** Margin index
	 */
	private int marginIndex = 0;

	/** Order of the page
	 */
	private int order = -1;

	/** Locked flag
	 */
	private boolean locked = false;

	//==================================  non-format attributes  =======================================

	/** The parent container
	 */

	private Chapter chapter;

	/** Change settings of this page
	 */ 
	private ChangeEvent2 settings = new ChangeEvent2();

	private int level = -1;

	/** Enabled flag
	 */
	private boolean enabled = true;

	/** Extra text
	 */
	private String extra = ""; 

	/** Note text
	 */
	private String note = ""; 

	/** Constructs a blank page with the containing chapter as a parent
	 */
	public Page2(Chapter p)
	{
		// my parent
		chapter = p;
		// take over the chapter's color
		setColor(p.getColor());
	}

	/** Constructs a copy of the argument
	 */
	public Page2(Page2 p)
	{
		// my parent
		chapter = (Chapter)p.getContainer();

		// The parent is taken from the source page, so the copy refers to the same chapter.
		setPageWidth(p.getPageWidth());

		setPageHeight(p.getPageHeight());

		setHeading(p.getHeading());

		setSubheading(p.getSubheading());

		setFooter(p.getFooter());

		// header picture file
		setHeader(p.getHeader());

		// caption picture file
		setCaption(p.getCaption());

		// setColor creates a new StoredColor, so the copy's color is not shared with the source.
		setColor(p.getColor());

		setFieldIndex(p.getFieldIndex());

		setMarginIndex(p.getMarginIndex());

		setOrder(p.getOrder());

		setLocked(p.isLocked());

		setEnabled(p.isEnabled());

		setExtra(p.getExtra());

		setNote(p.getNote());

		setPageAttributes(p.getPageAttributes());


		// make complete copies of all elements
		for (int i = 0; i < p.getElementCount(); i++)
			addElement((Element2)p.getElement(i).clone());

		// make complete copies of all secondary elements
		for (int i = 0; i < p.getSecondaryElementCount(); i++)
			addSecondaryElement((Element2)p.getSecondaryElement(i).clone());
	}

	/**
	 * A deep copy: the copy constructor also clones every element and secondary element.
	 */
	@Override
	public Object clone()
	{
		return new Page2(this);
	}

	/** Resource cleanup
	 */
	@Override
	public void destroy()
	{
		// settings is nulled after disposal, so a second destroy() skips it. Once chapter is
		// nulled, every method that delegates to it, such as getStyle or resolvePath, throws
		// NullPointerException.
		super.destroy();

		if (settings != null)
		{
			settings.clear();
			settings.dispose();
			settings = null;
		}

		chapter = null;
	}

	//==============================  context properties  ==============================================

	/** Returns the parent chapter
	 */
	@Override
	public AbstractChapter getContainer()
	{
		return chapter;
	}

	//===============================  get/set property methods  =======================================

	/** Returns the width of the page in points
	 */
	public float getPageWidth()
	{
		return pageWidth;
	}

	/** Setter method for the property returned by { @link Page2#getPageWidth }
	 */
	public void setPageWidth(float w)
	{
		pageWidth = w;
	}

	/** Returns the height of the page in points
	 */
	public float getPageHeight()
	{
		return pageHeight;
	}

	/** Setter method for the property returned by { @link Page2#getPageHeight }
	 */
	public void setPageHeight(float h)
	{
		pageHeight = h;
	}

	/** Returns the heading
	 */
	public String getHeading()
	{
		return heading;
	}

	/** Setter method for the property returned by { @link Page2#getHeading }
	 */
	public void setHeading(String h)
	{
		if (h != null)
			heading = h;
		else
			heading = "";
	}

	/** Returns the subheading
	 */
	public String getSubheading()
	{
		return subheading;
	}

	/** Setter method for the property returned by { @link Page2#getSubheading }
	 */
	public void setSubheading(String f)
	{
		if (f != null)
			subheading = f;
		else
			subheading = "";
	}

	/** Returns the footer line
	 */
	public String getFooter()
	{
		return footer;
	}

	/** Setter method for the property returned by { @link Page2#getFooter }
	 */
	public void setFooter(String f)
	{
		if (f != null)
			footer = f;
		else
			footer = "";
	}

	//=================================  special resources  ===============================================

	/** Relative file path of the header picture; empty means the chapter's icon is used
	 */
	public String getHeader()
	{
		return header;
	}

	/** Setter method for the property returned by { @link Page2#getHeader }
	 */
	public void setHeader(String s)
	{
		if (s != null)
			header = s;
		else
			header = "";
	}

	/** Relative file path of the caption picture; empty means the chapter's banner is used
	 */
	public String getCaption()
	{
		return caption;
	}

	/** Setter method for the property returned by { @link Page2#getCaption }
	 */
	public void setCaption(String s)
	{
		if (s != null)
			caption = s;
		else
			caption = "";
	}

	/** Page color
	 */
	public Color getColor()
	{
		return color.getColor();	
	}

	/** Setter method for the property returned by { @link Page2#getColor }
	 */
	public void setColor(Color s)
	{
		color = new StoredColor(s);
	}

	//============================  base data editing properties  ================================

	/** Field index
	 */
	public int getFieldIndex()
	{
		return fieldIndex;
	}

	/** Setter method for the property returned by { @link Page2#getFieldIndex }
	 */
	public void setFieldIndex(int fi)
	{
		fieldIndex = fi;
	}


	//===================================  marginals and height  ==================================

	/** Margin index
	 */
	public int getMarginIndex()
	{
		return marginIndex;
	}
	/** Setter method for the property returned by { @link Page2#getMarginIndex }
	 */
	public void setMarginIndex(int s)
	{
		marginIndex = s;
	}

	//================================  chapter ordering  ====================================

	/** Order of the page
	 */
	public int getOrder()
	{
		return order;
	}

	/** Setter method for the property returned by { @link Page2#getOrder }
	 */
	public void setOrder(int i)
	{
		order = i;
	}

	//================================  interaction flags  =====================================

	/** Locked flag
	 */
	public boolean isLocked()
	{
		return locked;
	}

	/** Setter method for the property returned by { @link Page2#isLocked }
	 */
	public void setLocked(boolean b)
	{
		locked = b;
	}

	/** Enabled flag
	 */
	public boolean isEnabled()
	{
		return enabled;
	}

	/** Setter method for the property returned by { @link Page2#isEnabled }
	 */
	public void setEnabled(boolean s)
	{
		enabled = s;
	}

	/** Extra text
	 */
	public String getExtra()
	{
		return extra;
	}

	/** Setter method for the property returned by { @link Page2#getExtra }
	 */
	public void setExtra(String s)
	{
		// Unlike the heading, subheading and footer setters, this and setNote store null as is.
		extra = s;
	}

	//============================  override generic access methods  ==========================

	/** Delegates to the parent chapter
	 */
	@Override
	public StyleEntry getStyle(int i)
	{
		return chapter.getStyleAt(i);
	}

	/** The look of the fields in style i of the chapter; the text field font when it has none */
	@Override
	public TextStyle getPage(int i)
	{
		StyleEntry style = getStyle(i);
		Font font = (style != null && style.getFont() != null) ? style.getFont() : UIManager.getFont("TextField.font");
		return new TextStyle(font, null, null, false);
	}

	@Override
	public ResourceEntry getResource(int i)
	{
		return chapter.getResourceAt(i);
	}


	/** Returns the title of the parent chapter
	 */
	@Override
	public String getDocumentTitle()
	{
		return chapter.getTitle();
	}


	//================================  helper methods  ====================================

	/** Returns the subheading, or the parent chapter's author if the subheading is empty
	 */
	public String getSubheadingOrAuthor()
	{
		// An empty subheading falls back to the author. A subheading of blanks is still returned.
		if (subheading.length() > 0)
			return subheading;
		else
			return chapter.getAuthor();
	}


	/** Returns the footer, or the parent chapter's summary if the footer is empty
	 */
	public String getFooterOrSummary()
	{
		if (footer.length() > 0)
			return footer;
		else
			return chapter.getSummary();
	} 

	/** Returns the first non-empty one of footer, subheading and heading
	 */
	public String getDisplayHeading()
	{
		// Only the footer is trimmed, so a footer of blanks falls through to the subheading.
		if (footer.trim().length() > 0)
			return footer;
		if (subheading.length() > 0)
			return subheading;
		if (heading.length() > 0)
			return heading;
		return "";
	}

	/** Returns the relative path passed, prefixed with the chapter's directory
	 */
	public String resolvePath(String s)
	{
		return chapter.getDirectory() + s;
	}

	/** Helper method returns a fully qualified equivalent of the header path, delegating
	 *  to the parent Chapter's icon if empty
	 */
	public String getHeaderPath()
	{
		// Unlike Chapter.getIconPath, an empty fallback is still resolved. With no header and no
		// icon the result is the chapter directory, such as C:/docs/.
		if (header.length() > 0)
			return resolvePath(header);
		else
			// fall back on parent chapter
			return resolvePath(chapter.getIconFile());
	}

	/** Helper method returns a fully qualified equivalent of the caption path, delegating
	 *  to the parent Chapter's banner if empty
	 */
	public String getCaptionPath()
	{
		if (caption.length() > 0)
			return resolvePath(caption);
		else
			// fall back on parent chapter
			return resolvePath(chapter.getBannerFile());
	}

	/** Returns the note text
	 */
	@Override
	public String getNote()
	{
		return note;
	}

	/** Setter method for the property returned by { @link Page2#getNote }
	 */
	public void setNote(String n)
	{
		note = n;
	}

	//===============================  file action methods  ====================================

	/** Reads state from a copy of the file stored in the specified stream, abandoning 
	 *  the pre-existing state
	 */
	public void readFrom(DataInputStream in) throws IOException
	{
		// metadata
		byte copy[] = readBlock(in);
		// Fields are read in the fixed order of the file. If the block ends early the rest keep
		// their previous values; a block ending after order leaves locked, enabled, extra and note
		// unchanged.
		DataInputStream length = new DataInputStream(new ByteArrayInputStream(copy));
		try
		{
			pageWidth = length.readFloat();
			pageHeight = length.readFloat();
			heading = length.readUTF();
			subheading = length.readUTF();
			footer = length.readUTF();
			header = length.readUTF();
			caption = length.readUTF();
			// Changes this page's own StoredColor in place; setColor always created a fresh one.
			color.setRgb(length.readInt());
			fieldIndex = length.readInt();
			marginIndex = length.readInt();
			order = length.readInt();
			// Read anyway so the following fields stay aligned.
			length.readInt(); // value not used
			locked = length.readBoolean();
			enabled = length.readBoolean();
			extra = length.readUTF();
			note = length.readUTF();			
		}
		// on error keep what was read so far
		catch (IOException ex) {}			
		length.close();
		length = null;
		// data
		readElements(in);
	}

	/** Reads a length-prefixed block of bytes, growing the buffer only as data arrives
	 */
	private static byte[] readBlock(DataInputStream in) throws IOException
	{
		// Same rules as in Chapter: a negative length throws, a short stream gives a shorter
		// array, and at most 8192 bytes are read per call.
		int size = in.readInt();
		if (size < 0)
			throw new IOException("Invalid block length " + size);
		ByteArrayOutputStream block = new ByteArrayOutputStream(Math.min(size, 8192));
		byte[] buffer = new byte[8192];
		while (block.size() < size)
		{
			int n = in.read(buffer, 0, Math.min(buffer.length, size - block.size()));
			if (n == -1)
				break;
			block.write(buffer, 0, n);
		}
		return block.toByteArray();
	}

	//=====================================  layout methods  ======================================

	/** Computes the bounding box around all elements on this page that have a size
	 */
	private Rectangle2D computeBounds()
	{
		// Starting at (0,0,1,1), the result always contains the origin and is at least 1 by 1. An
		// element at (10,20) sized 100 by 50 gives (0,0,110,70). Elements without positive width
		// and height are ignored.
		Rectangle2D bounds = new Rectangle2D.Float(0, 0, 1, 1);
		for (int i = 0; i < getElementCount(); i++)
			if (getElement(i).getWidth() > 0 && getElement(i).getHeight() > 0)
				Rectangle2D.union(bounds, getElement(i).getBounds(), bounds);
		return bounds;
	}

	/** Layout width: the page width
	 */
	public float layoutWidth()
	{
		return getPageWidth();
	}

	/** Recomputes the page height from the bounds of all elements plus room for scroll bars,
	 *  stores it and returns it
	 */
	public float layoutHeight()
	{
		Rectangle2D bounds = computeBounds();
		// Also stores the height. Height plus y is the bottom edge of the bounds. Bounds height 70
		// at y 0 with a scroll bar width of 16 give 70 + 0 + 32 = 102.
		setPageHeight((float)bounds.getHeight() + scrollBarBottom(bounds));
		return getPageHeight();
	}

	/** Returns the top of the bounds plus twice the look-and-feel scroll bar width
	 */
	private float scrollBarBottom(Rectangle2D bounds)
	{
		// Requires the look and feel to define ScrollBar.width as a Number. A missing key makes
		// this throw NullPointerException.
		return (float)(bounds.getY() + 2 *
				((Number)UIManager.get("ScrollBar.width")).doubleValue());
	}

	//======================================  change dispatch  ==================================

	/** Returns the change settings of this page
	 */
	public ChangeEvent2 getSettings()
	{
		return settings;
	}



	//======================================  ripcord methods  ==================================

	/** Creates and returns a list of all { @link BarcodeElement}s on the page and directly inside
	 *  composites, without duplicates, leaving out those with field number -1
	 */
	public List<BarcodeElement> collectFields()
	{
		// Only one level of composite children is searched, and duplicates are detected with
		// contains, that is equals. The removal loop runs backwards so removing an entry does not
		// shift the ones still to be checked.
		List<BarcodeElement> fields = new ArrayList();
		for (int i = 0; i < getElementCount(); i++)
		{
			Element2 e = getElement(i);
			// direct definitions create fields on the page
			if (e instanceof BarcodeElement)
			{
				// repeated matches should not be added
				if (!fields.contains(e))
					fields.add((BarcodeElement)e);
			}
			// drill down into composite contents
			else if (e instanceof CompositeElement)
			{
				CompositeElement composite = (CompositeElement)e;
				for (int j = 0; j < composite.getChildCount(); j++)
				{
					Element2 ce = composite.getChild(j);
					if (ce instanceof BarcodeElement)
						if (!fields.contains(ce))
							fields.add((BarcodeElement)ce);
				}
			}
		}
		// discard non matches
		for (int i = fields.size() - 1; i >= 0; i--)
			if (((BarcodeElement)fields.get(i)).getFieldNumber() == -1)
				fields.remove(i);
		return fields;
	}

	/** Returns the field numbers of collectFields(), each plus the offset unless it is -1
	 */
	public int[] getFieldIndexes(int offset)
	{
		List list = collectFields();
		int[] set = new int[list.size()];
		int setp = 0;
		for (int i = 0; i < list.size(); i++)
			set[setp++] = ((BarcodeElement)list.get(i)).getFieldNumber() + (offset == -1 ? 0 : offset);
		return set;
	}
}
