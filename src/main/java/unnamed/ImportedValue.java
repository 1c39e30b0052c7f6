package unnamed;

/**
 * A cell of an imported table together with its converted value: a code of the code table is
 * replaced by the table's value.
 */
public class ImportedValue
{
	private final String text;
	private final Object converted;

	public ImportedValue(String text, Object converted)
	{
		this.text = text;
		this.converted = converted;
	}

	/** The cell of the table, or null when it is empty. */
	public static ImportedValue of(ValueTable table, int row, int column)
	{
		String text = table.getValue(row, column);
		if (text == null || text.trim().length() == 0)
			return null;
		String mapped = CodeTable.getInstance().lookup(text);
		return new ImportedValue(text, mapped != null ? mapped : text.trim());
	}

	public String getText()
	{
		return text;
	}

	public Object getConvertedValue()
	{
		return converted;
	}
}
