package unnamed;

import java.util.Iterator;

/**
 * A form repeated once per row of its table, up to getMaxRows rows.
 */
public abstract class RepeatingForm extends EntryTableBase
{
	protected RepeatingForm(AppContext host, byte type)
	{
		super(host, type);
	}

	public abstract FormModule createDataObject();

	protected abstract Table createTable();

	public abstract int getMaxRows();

	@Override
	public abstract void bindRow(FormModule data, int index, boolean itemChanged);

	/** The barcode data of the rows. */
	public abstract String buildSummaryText();

	/** Whether a row holds a maintenance cost above 5000. */
	public abstract boolean hasFilledRow();

	@Override
	public FormModule createModel()
	{
		return createDataObject();
	}

	@Override
	protected Table getHeaderTable()
	{
		return createTable();
	}

	@Override
	public int getPageCount()
	{
		return getMaxRows();
	}

	@Override
	public void bindElement(FormModule element, int row, boolean added)
	{
		bindRow(element, row, added);
	}

	@Override
	public String renderRows()
	{
		return buildSummaryText();
	}

	@Override
	public boolean hasFlaggedRow()
	{
		return hasFilledRow();
	}

	public int getRowCount()
	{
		return getElementCount();
	}

	public FormModule getRow(int index)
	{
		return getElement(index);
	}

	public Iterator<FormModule> rowIterator()
	{
		return elementIterator();
	}

	public int getCount()
	{
		return getElementCount();
	}
}
