/*
 * A notice whose severity follows its fields: revalidate sets WARNING while any added field is
 * empty and OK otherwise. The fields' changes do not update the severity by themselves here; only
 * addField and revalidate recompute it. The listener methods pass a listener to the fields held at
 * that moment, so fields added later do not get it.
 */
package unnamed;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

/**
 * A notice to the user attached to fields: it is shown as a warning while any of its fields is
 * empty.
 */
public class InfoBlock implements Problem
{
	private final String message;
	private final List<CellValue> fields = new ArrayList<CellValue>();
	/**
	 * The severity starts as OK, so a block without fields never warns.
	 */
	private Severity severity = Severity.OK;
	private String owner;
	private boolean paused;

	public InfoBlock(String message)
	{
		this.message = message;
	}

	public void addField(CellValue field)
	{
		fields.add(field);
		revalidate();
	}

	public String getMessage()
	{
		return message;
	}

	public Severity getSeverity()
	{
		// Pausing hides the warning without dropping the stored severity, so resume shows the
		// value that was last computed again.
		return paused ? Severity.OK : severity;
	}

	public void revalidate()
	{
		severity = getFirstValue() != null ? Severity.WARNING : Severity.OK;
	}

	public void setOwner(String owner)
	{
		this.owner = owner;
	}

	public String getOwner()
	{
		return owner;
	}

	public void pause()
	{
		paused = true;
	}

	public void resume()
	{
		paused = false;
	}

	public boolean containsValue(CellValue value)
	{
		return fields.contains(value);
	}

	/** The first empty field. */
	public CellValue getFirstValue()
	{
		for (CellValue field : fields)
			if (field.isEmpty())
				return field;
		return null;
	}

	public void addListener(PropertyChangeListener listener)
	{
		for (CellValue field : fields)
			field.addListener(listener);
	}

	public void removeListener(PropertyChangeListener listener)
	{
		for (CellValue field : fields)
			field.removeListener(listener);
	}
}
