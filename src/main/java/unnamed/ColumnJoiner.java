/*
 * Every source gets this joiner as its listener, so any change of a source runs update, which
 * trims each source's text, joins them and writes the target only when the result differs. The
 * constructors and both setters all end in update. The protected constructor leaves the target
 * null, and update does nothing until a target is set.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Keeps a target column filled with the non-empty texts of its source columns, joined by a
 * separator; the target follows every change of a source.
 */
public class ColumnJoiner implements PropertyChangeListener
{
	/**
	 * Starts as an empty array, so the first setSources has no old listeners to remove.
	 */
	private StringColumn[] sources = new StringColumn[0];
	private CellValue target;
	private final String separator;

	protected ColumnJoiner(String separator)
	{
		this.separator = separator;
	}

	public ColumnJoiner(StringColumn first, StringColumn second, StringColumn target)
	{
		this(first, second, target, " ");
	}

	public ColumnJoiner(StringColumn first, StringColumn second, StringColumn target, String separator)
	{
		this(new StringColumn[] { first, second }, target, separator);
	}

	public ColumnJoiner(StringColumn[] sources, CellValue target, String separator)
	{
		this(separator);
		// Runs while the target is still null, so its update returns early; setTarget on the next
		// line does the first real fill.
		setSources(sources);
		setTarget(target);
	}

	public void setSources(StringColumn... sources)
	{
		// Removes the old sources' listeners, so columns that were replaced no longer trigger
		// updates.
		for (StringColumn source : this.sources)
		{
			source.removeListener(this);
		}
		this.sources = sources;
		for (StringColumn source : sources)
		{
			source.addListener(this);
		}
		update();
	}

	public void setTarget(CellValue target)
	{
		this.target = target;
		update();
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		update();
	}

	protected final void update()
	{
		if (target == null)
		{
			return;
		}
		String[] texts = new String[sources.length];
		for (int i = 0; i < sources.length; i++)
		{
			texts[i] = sources[i].getTextOrEmpty().trim();
		}
		String joined = join(texts);
		Object current = target.getValue();
		// A null current value counts as "", and the target is written only when the text really
		// changed.
		if (!joined.equals(current == null ? "" : current.toString()))
		{
			target.setValue(joined);
		}
	}

	/** Joins the non-empty texts with the separator. */
	protected String join(String[] texts)
	{
		StringBuilder sb = new StringBuilder();
		for (String text : texts)
		{
			// Blank texts are skipped, so no separator is doubled: "Anna", "", "Muster" with " "
			// give "Anna Muster".
			if (text.length() > 0)
			{
				if (sb.length() > 0)
				{
					sb.append(separator);
				}
				sb.append(text);
			}
		}
		return sb.toString();
	}
}
