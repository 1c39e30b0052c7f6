package unnamed;

/**
 * Fills text fields with sample data for test declarations: each field gets its own name and a
 * running number, for example "Beruf 1". Other kinds of values are left as they are.
 */
public class SampleValues
{
	private int counter = 0;

	public void fill(CellValue field)
	{
		if (!field.isTextual())
			return;
		counter++;
		String name = field.getName();
		int dot = name.lastIndexOf('.');
		field.setEditValue((dot >= 0 ? name.substring(dot + 1) : name) + " " + counter);
	}
}
