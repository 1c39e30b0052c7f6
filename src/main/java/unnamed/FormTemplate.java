package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.logging.Logger;

/**
 * A form design with name, title and pages. A loaded template holds the chapter read from its
 * file; a form of the forms list is a template whose pages are its page entries.
 */
public class FormTemplate implements Cloneable
{
	private static final Logger logger = Logger.getLogger(FormTemplate.class.getName());

	/** Pages of a template; a page is also found by its name. */
	public static class PageList extends ArrayList<FormTemplate>
	{
		@Override
		public int indexOf(Object o)
		{
			if (o instanceof String)
			{
				for (int i = 0; i < size(); i++)
				{
					if (((String) o).equalsIgnoreCase(get(i).getName()))
						return i;
				}
				return -1;
			}
			return super.indexOf(o);
		}
	}

	private String formName = "";

	private String title = "";

	private Chapter chapter;

	private PageList elements = new PageList();

	protected FormTemplate()
	{
	}

	/** A template showing the pages of the chapter; each page is named by its heading. */
	public FormTemplate(Chapter chapter)
	{
		this.chapter = chapter;
		for (int i = 0; i < chapter.getPageCount(); i++)
		{
			FormTemplate page = new FormTemplate();
			page.formName = chapter.getPage(i).getHeading();
			page.title = chapter.getPage(i).getDisplayHeading();
			elements.add(page);
		}
	}

	/**
	 * Reads the template file. A chapter without styles or resources of its own shares those of
	 * the current template.
	 * @return the template, or null when the file cannot be read
	 */
	public static FormTemplate load(File file, FormTemplate current)
	{
		Chapter chapter = new Chapter();
		if (!chapter.readFromFile(file.getPath()))
		{
			logger.warning("Unable to load form template '" + file + "'.");
			return null;
		}
		if (current != null && current.chapter != null)
			chapter.shareResources(current.chapter);
		return new FormTemplate(chapter);
	}

	/** A copy with its own copy of the chapter. */
	@Override
	public Object clone()
	{
		try
		{
			FormTemplate copy = (FormTemplate) super.clone();
			if (chapter != null)
				copy.chapter = (Chapter) chapter.clone();
			copy.elements = new PageList();
			copy.elements.addAll(elements);
			return copy;
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public void dispose()
	{
		if (chapter != null)
			chapter.dispose();
		chapter = null;
		elements.clear();
	}

	public String getName() { return formName; }
	public String getFormName() { return formName; }
	public void setFormName(String formName) { this.formName = formName == null ? "" : formName; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title == null ? "" : title; }

	/** The chapter read from the template file, or null for a form of the forms list. */
	public Chapter getFormData() { return chapter; }

	/** The pages of the template, in the chapter. */
	public Chapter getPages() { return chapter; }

	/** The layout the pages are rendered from, the chapter. */
	public Chapter getLayout() { return chapter; }
	public int getPageCount() { return chapter != null ? chapter.getPageCount() : elements.size(); }

	/** The pages, found by index or by name. */
	public PageList getElements() { return elements; }
}
