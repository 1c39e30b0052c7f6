package unnamed;

import com.beltavia.app.tool.InstanceContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of a set of pages read from one file: the data table, attributes, text styles and files the
 * pages refer to by index, and the context the chapter is shown in.
 */
public abstract class AbstractChapter
{
	/** Data of the chapter, read before the pages. */
	protected DataTable table;

	/** Format version of the file read; (major << 8) + minor. */
	protected int formatVersion = 0;

	/** Order given to each page before it reads its own. */
	protected int pageOrder = -1;

	private InstanceContext context;

	private Map<String, String> attributes = new LinkedHashMap<>();

	private List<StyleEntry> styles = new ArrayList<>();

	private List<ResourceEntry> resources = new ArrayList<>();

	public InstanceContext getContext() { return context; }
	/** The elements of the pages act in the chapter's context. */
	public void setContext(InstanceContext context)
	{
		this.context = context;
		for (int i = 0; i < getPageCount(); i++)
			for (int j = 0; j < pageAt(i).getElementCount(); j++)
				pageAt(i).getElement(j).setApplication(context);
	}
	public Map<String, String> getAttributes() { return attributes; }

	/** Takes a copy of the attributes. */
	public void setAttributes(Map<String, String> attributes) { this.attributes = new LinkedHashMap<>(attributes); }

	/** The attributes, read-only, as options for rendering the pages. */
	public Map<String, String> getOptions() { return Collections.unmodifiableMap(attributes); }
	public void addStyle(StyleEntry style) { styles.add(style); }

	/** The style at the index, or null. */
	public StyleEntry getStyleAt(int i) { return i >= 0 && i < styles.size() ? styles.get(i) : null; }
	public void addResource(ResourceEntry resource) { resources.add(resource); }

	/** The resource at the index, or null. */
	public ResourceEntry getResourceAt(int i) { return i >= 0 && i < resources.size() ? resources.get(i) : null; }

	/** Uses the styles and resources of the other chapter where this one has none of its own. */
	public void shareResources(AbstractChapter other)
	{
		if (styles.isEmpty())
			styles = other.styles;
		if (resources.isEmpty())
			resources = other.resources;
	}

	/** For each page, the names of the fields on it. */
	public List<List<String>> getLayoutInfo()
	{
		List<List<String>> info = new ArrayList<>();
		for (int i = 0; i < getPageCount(); i++)
			info.add(pageAt(i).getFieldNames());
		return info;
	}

	/** Releases the context; styles and resources may be shared and stay. */
	public void dispose() { context = null; }

	public abstract int getPageCount();

	public abstract AbstractPage pageAt(int i);

	/** Passes the list of referenced elements on to the pages. */
	public abstract void updateReferences(List references);
}
