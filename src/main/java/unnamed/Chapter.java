package unnamed;

import java.awt.Color;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

/** A set of { @link Page2} objects read from a common file, together with a title, author, summary,
 *  icon, banner and base color.
 */
public final class Chapter extends AbstractChapter
{
	/** Standard library facility to write log notifications.
	 */
	private static final Logger logger = Logger.getLogger(Chapter.class.getName());
	
	/** Title of the chapter
	 */
	private String title = "";
	
	/** Author of the chapter
	 */
	private String author = "";
	
	/** Summary text of the chapter
	 */
	private String summary = "";
	
	/* Relative file path of the icon picture
	 */
	private String iconFile = "";
	
	/* Relative file path of the banner picture
	 */
	private String bannerFile = "";
	
	/** Base color for the document
	 */
	private StoredColor color = new StoredColor(0, 51, 153);
	
	/** Visibility flag
	 */
	private boolean visible = false;
	
	/** Notes text read with the chapter
	*/
	private String notes = ""; 
	
	//==================================  non-format attributes  =======================================
	
	/** Path of the file this chapter was read from
	 */
	private String filePath = ""; 
	
	/** The ordered page contents
	 */
	private ArrayList pages = new ArrayList();
	
	//================================== icon and banner cache ======================================= 

	/** Loaded icons
 	*/
 	private static HashMap iconCache = new HashMap();

 	/** Loaded banners
 	 */
 	private static HashMap bannerCache = new HashMap();
 	

	//==============================  construction and destruction  ====================================
	
	/** Creates a blank chapter with a single blank page
	*/
	public Chapter()
	{
		// Zero extra pages, so the chapter starts with exactly one page.
		this(0);	
	}

	/** Creates a chapter with one blank page plus the specified number of further blank pages
	 */
	public Chapter(int notes)
	{
  		super();
  		table = new DataTable();
		table.setFormat(DataTable.defaultFormat());
		pages = new ArrayList();
		// always the first page
		pages.add(new Page2(this));
		// Adds one page per count on top of the first. An argument of 2 gives 3 pages; zero or a
		// negative value leaves just one.
		for (int i = 1; i < notes + 1; i++)
			pages.add(new Page2(this));
	}
	
	/** Copy constructor
	 */
	public Chapter(Chapter c)
	{
		super();
		setContext(c.getContext());
		setAttributes(c.getAttributes());
		setTitle(c.getTitle());
		setAuthor(c.getAuthor());
		setSummary(c.getSummary());
		setIconFile(c.getIconFile());
		setBannerFile(c.getBannerFile());
		setColor(c.getColor());
		setVisible(c.isVisible());
		notes = c.getNotes();
		setFilePath(c.getFilePath());
		// Pages are cloned one by one, so the copy never holds the same Page2 objects as the
		// source.
		for (int i = 0; i < c.getPageCount(); i++)
			addPage((Page2)c.getPage(i).clone());
	}
	
	/** @see Object#clone()
	 */
	@Override
	public Object clone()
	{
		return new Chapter(this);
	}
	
	/** Releases the data and all pages
	 */
	@Override
	public void dispose()
	{
		// The table is nulled after release, so a second dispose() does not release it again. The
		// page list itself is kept.
		super.dispose();
		if (table != null)
			table.release();
		table = null;
		for (int i = 0; i < pages.size(); i++)
			((Page2)pages.get(i)).destroy();
	}

	//===================================  file routines  ===========================================
	
	/* Returns the path of the file this chapter was read from
	 */
	public String getFilePath()
	{
		return filePath;
	}
	
	protected void setFilePath(String path)
	{
		filePath = path;
	}
	
	
	//=================================  get/set property methods  =======================================
	
	/** Title of the chapter
	 */
	public String getTitle()
	{
		return title;
	}

	/** Title of the chapter; null is stored as the empty string
	 */
	public void setTitle(String s)
	{
		if (s != null)
			title = s;
		else
			title = "";
	}

	/** Author of the chapter
	 */
	public String getAuthor()
	{
		return author;
	}
	
	/** Author of the chapter; null is stored as the empty string
	 */
	public void setAuthor(String s)
	{
		if (s != null)
			author = s;
		else
			author = "";
	}
	
	/** Summary text of the chapter
	 */
	public String getSummary()
	{
		return summary;
	}
	
	/** Summary text of the chapter; null is stored as the empty string
	 */
	public void setSummary(String s)
	{
		if (s != null)
			summary = s;
		else
			summary = "";
	}
	
	/* Relative file path of the icon picture
	 */
	public String getIconFile()
	{
		return iconFile;
	}
	
	/* Relative file path of the icon picture; null is stored as the empty string
	 */
	public void setIconFile(String s)
	{
		if (s != null)
			iconFile = s;
		else
			iconFile = "";
	}

	/* Relative file path of the banner picture
	 */
	public String getBannerFile()
	{
		return bannerFile;
	}
	
	/* Relative file path of the banner picture; null is stored as the empty string
	 */
	public void setBannerFile(String s)
	{
		if (s != null)
			bannerFile = s;
		else
			bannerFile = "";
	}
	
	/** Base color for the document
	 */
	public Color getColor()
	{
		return color.getColor();	
	}
	
	/** Base color for the document
	 */
	public void setColor(Color s)
	{
		this.color = new StoredColor(s);
	}
	
	/** Visibility flag
	 */
	public boolean isVisible()
	{
		return visible;
	}
	
	/** Visibility flag
	 */
	public void setVisible(boolean yes)
	{
		visible = yes;
	}
	
	/** Notes text read with the chapter
	*/
	public String getNotes()
	{
		return notes;
	}
	

	//===============================  file action methods  ===========================================

	/** Reads state from a copy of the file stored in the specified stream, abandoning 
	 *  the pre-existing state
	 */
	public void readFrom(DataInputStream in) throws IOException
	{
		// metadata
    	byte copy[] = readBlock(in);
    	// The metadata is a length-prefixed block, so the outer stream continues at the table data
    	// whatever the block holds. Fields are read in a fixed order. If the block ends early, the
    	// fields not reached keep their previous values; a block without notes leaves notes as it
    	// was.
    	DataInputStream length = new DataInputStream(new ByteArrayInputStream(copy));
    	// Reset so that a block ending before the version field leaves 0.
    	formatVersion = 0;
    	try
		{
			title = length.readUTF();
			author = length.readUTF();
			summary = length.readUTF();
			iconFile = length.readUTF();
			bannerFile = length.readUTF();
			color.setRgb(length.readInt());
			visible = length.readBoolean();
			formatVersion = length.readInt();
			notes = length.readUTF();
		}
		// on error keep what was read so far
		catch (IOException ex) {}			
		length.close();
		length = null;
		// data
		table = new DataTable();
		table.read(in);
		int pagecount = in.readInt();
		pages = new ArrayList();
		for (int i = 0; i < pagecount; i++)
		{
			Page2 page = new Page2(this);
			// The order is set before reading, so it survives only when the page's block ends
			// before its own order field.
			page.setOrder(pageOrder);
			page.readFrom(in);
			pages.add(page);
		}
		// Set after all pages are read, overriding the value from the block: (1 << 8) + 10 = 266.
		formatVersion = ((1 << 8) + 10);
	}
	
	/** Reads a length-prefixed block of bytes, growing the buffer only as data arrives
	 */
	private static byte[] readBlock(DataInputStream in) throws IOException
	{
		// A negative length throws. A length beyond the remaining data yields a shorter array
		// instead of an error.
		int size = in.readInt();
		if (size < 0)
			throw new IOException("Invalid block length " + size);
		// Initial capacity is capped at 8192, so a large declared length reserves no memory before
		// data arrives. A length of 20000 is read as 8192, 8192 and 3616 bytes.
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
	
	/** Reads state from the specified file, abandoning the pre-existing state
	 */
	public boolean readFromFile(String filename)
	{
		// Set before reading, so it holds the new name even when reading fails.
		filePath = filename;
		// FileNotFoundException extends IOException, so its handler must stay before the general
		// one. Both return false, and an IOException while parsing can leave the chapter partly
		// replaced.
		try
		{	
			// read the whole file into memory
			BufferedInputStream filein = new BufferedInputStream(new FileInputStream(filename));
			ByteArrayOutputStream	buffer = new ByteArrayOutputStream();
			try
			{
				StreamUtil.copy(filein, buffer);
			}
			finally
			{
				filein.close();
			}
			filein = null;
			
			// parse the buffered contents
			readFrom(new DataInputStream(new ByteArrayInputStream(buffer.toByteArray())));
			return true;
		}
		catch (FileNotFoundException ex)
		{
 			logger.log(Level.WARNING, "Method Chapter.ReadFromFile. Unable to open/create file " + filename);

			return false;
		}
		catch (IOException ex)
 		{
 			logger.log(Level.WARNING, "IOException in Chapter.ReadFromFile. Message: " + ex);
		}
		return false;
	}
	
	//===============================  file interpretation methods ========================================

	/** Returns the directory part of the file path, ending with a slash, or the empty string
	 */
	public String getDirectory()
	{
		if (filePath.length() > 0)
		{
			// find out what directory it is in
			String actual = filePath.replace('\\', '/');
			int index = actual.lastIndexOf('/');
			if (index != -1)
				return actual.substring(0, index + 1);
		}
		return "";
	}
	
	/** Returns the relative path passed, prefixed with the chapter's directory
	 */
	public String resolvePath(String s)
	{
		// The argument is appended as is, so an absolute path also gets the prefix.
		return getDirectory() + s;
	}
	
	/** Helper method returns a fully qualified equivalent of 
	 *  { @link Chapter#getIconFile } path
	 */
	public String getIconPath()
	{
		// An empty name stays empty instead of resolving to the bare directory.
		if (iconFile.length() > 0)
			return resolvePath(iconFile);
		else
			return "";
	}
	
	/** Helper method returns a fully qualified equivalent of 
	 *  { @link Chapter#getBannerFile } path
	 */
	public String getBannerPath()
	{
		if (bannerFile.length() > 0)
			return resolvePath(bannerFile);
		else
			return "";
	}

	//===============================  derived property methods  ========================================

	/** Display name: summary, else author, else title
	 */
	public String getDisplayTitle()
	{
		// Only the summary is trimmed. A summary of blanks is skipped, while blank author or title
		// text is returned.
		if (summary.trim().length() > 0)
			return summary;
		if (author.length() > 0)
			return author;
		if (title.length() > 0)
			return title;
		return "";
	}
	
	//=============================  multiplicity interrogation methods  ================================
	
	/** Returns the number of pages contained
	 */
	@Override
	public int getPageCount()
	{
		return pages.size();
	}
	
	/** Retrieves a page by index, null if the index is too large
	 */
	public Page2 getPage(int index)
	{
		// Only the upper bound is checked. A negative index makes ArrayList.get throw
		// IndexOutOfBoundsException.
		if (pages.size() > index)
			return (Page2)pages.get(index);
		else
			return null;
	}
	
	/** Base class access to a page by index
	 */
	@Override
	public AbstractPage pageAt(int i)
	{
		return getPage(i);
	}

	//===============================  multiplicity update methods  ========================================
	
	/** Adds the specified page to the chapter
	 */
	public void addPage(Page2 p)
	{
		pages.add(p);
	}

	//===============================  fixup methods  ========================================================
	
	/** Returns the 0-based index of the first page containing the field name supplied, -1 if not found
	 */
	public int indexOfPage(String name)
	{
		for (int i = 0; i < pages.size(); i++)
			if (((Page2)pages.get(i)).findField(name) != -1)
				return i;	
		return -1;
	}
	
	/** Passes the list on to every page
	 */
	@Override
	public void updateReferences(List ripcords)
	{
		for (int i = 0; i < pages.size(); i++)
			((Page2)pages.get(i)).updateElementReferences(ripcords);
	}

	//============================================  Static helper methods  ==================================
	
  	/** Loads the { @link javax.swing.ImageIcon} icon from the specified file, storing it in a cache and returning it 
	 *  directly on later calls
	 */
 	public static ImageIcon loadIcon(String filename)
 	{
 		ImageIcon icon;
 		// Entries are keyed by the exact string and never removed. Another spelling of the same
 		// path loads again, and changed files are not reloaded. The map is not synchronized.
 		if (!iconCache.containsKey(filename))
 		{
 			icon = new ImageIcon(filename);
 			iconCache.put(filename, icon);
 		}
 		else
 			icon = (ImageIcon)iconCache.get(filename);
 		return icon;
 	}
 	
 	/** Loads the { @link javax.swing.ImageIcon} banner from the specified file, storing it in a cache and returning it 
 	 *  directly on later calls
 	 */
  	public static ImageIcon loadBanner(String filename)
 	{
 		ImageIcon icon;
 		// Kept apart from the icon cache, so one file used as both icon and banner is loaded
 		// twice.
 		if (!bannerCache.containsKey(filename))
 		{
 			icon = new ImageIcon(filename);
 			bannerCache.put(filename, icon);
 		}
 		else
 			icon = (ImageIcon)bannerCache.get(filename);
 		return icon;
 	}
 }
