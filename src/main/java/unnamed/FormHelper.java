package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes imported values into the cells of a form, section by section. The cells written since
 * the last reset make up the current section.
 */
public class FormHelper implements ImportLoader
{
	private final FormModule form;

	private final List<Cell> written = new ArrayList<>();

	public FormHelper(FormModule form) { this.form = form; }

	/** Starts an import: nothing written yet. */
	public void init() { written.clear(); }

	/** Starts a new section. */
	@Override
	public void reset() { written.clear(); }

	/** Passes the separator between two groups of fields read in order: a new section starts. */
	public void skipSeparator() { reset(); }

	/** The cells written in the current section, in the order written. */
	@Override
	public List<Cell> getWritten() { return written; }

	/**
	 * Writes the value into the cell: a cell value is copied, any other value is taken in its text
	 * form. A null value or cell, or a read-only form, leaves everything as it is.
	 */
	@Override
	public void setValue(Cell target, Object value)
	{
		if (target == null || value == null || form.isReadOnly())
			return;
		if (value instanceof CellValue && target instanceof CellValue)
			((CellValue) target).copyValueFrom((CellValue) value);
		else
			target.setFromString(String.valueOf(value));
		written.add(target);
	}

	public void setValueText(Cell target, String text) { setValue(target, text); }

	/** Reads the next field of an import in order. */
	public void readField(Cell target, Object value) { setValue(target, value); }

	/** The converted value of a cell of an imported table, or null when the cell is empty. */
	public ImportedValue getImportedValue(ValueTable table, int row, int column)
	{
		return ImportedValue.of(table, row, column);
	}
}
