package unnamed;

/**
 * A problem message: a pattern whose placeholders {0}, {1}... take the display text of the cells.
 */
public class Binding
{
	private final String pattern;
	private Cell[] values;

	public Binding(String pattern, Cell... values)
	{
		this.pattern = (pattern == null) ? "" : pattern;
		this.values = (values == null) ? new Cell[0] : values.clone();
	}

	/** The message with the current values filled in. */
	public String getName()
	{
		// As in a message format, a doubled apostrophe stands for one.
		String text = pattern.replace("''", "'");
		for (int i = 0; i < values.length; i++)
		{
			Cell v = values[i];
			Object shown = (v == null || v.isEmpty()) ? "" : (v instanceof CellValue) ? ((CellValue) v).getDisplayValue() : v.getValue();
			text = text.replace("{" + i + "}", String.valueOf(shown));
		}
		return text;
	}

	/** Releases the cells. */
	public void clear()
	{
		values = new Cell[0];
	}

	@Override
	public String toString()
	{
		return getName();
	}
}
