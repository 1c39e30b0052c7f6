package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes the values of an imported record into the fields of a form; the form takes over the
 * written fields with applyImport.
 */
public class ValueImporter
{
	private final FormModule form;
	private final List<Cell> written = new ArrayList<Cell>();

	public ValueImporter(FormModule form)
	{
		this.form = form;
	}

	public FormModule getForm()
	{
		return form;
	}

	/** Starts the import: nothing is written yet. */
	public void start()
	{
		written.clear();
	}

	public void clear()
	{
		start();
	}

	/** A missing value leaves the field as it is. */
	public void put(Cell field, FieldValue value)
	{
		if (value != null)
			put(field, value.getText());
	}

	public void put(Cell field, String text)
	{
		if (field != null && text != null)
		{
			field.setFromString(text);
			written.add(field);
		}
	}

	public List<Cell> getWritten()
	{
		return written;
	}
}
