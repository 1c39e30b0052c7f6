package unnamed;

import java.util.Iterator;

/**
 * A module with one entry form per row of its source table.
 */
public abstract class RepeatingFormModule extends EntryTableBase
{
	protected RepeatingFormModule(AppContext host, byte type)
	{
		super(host, type);
	}

	public abstract FormModule createContribuableForm();

	protected abstract Table sourceTable();

	/** Ties the entry form to the row of the source table. */
	public abstract void bindEntry(FormModule form, int ordinal, boolean initial);

	/** Whether the totals of the entries hold amounts. */
	public abstract boolean hasIncome();

	/** Whether an entry holds a maintenance cost above 5000. */
	public abstract boolean anyHasLargeAmount();

	@Override
	public FormModule createModel()
	{
		return createContribuableForm();
	}

	@Override
	protected Table getHeaderTable()
	{
		return sourceTable();
	}

	@Override
	public void bindElement(FormModule element, int row, boolean added)
	{
		bindEntry(element, row, added);
	}

	/** The barcode data of the entries. */
	@Override
	public String renderRows()
	{
		return getBarcodeData();
	}

	@Override
	public boolean hasAmounts()
	{
		return hasIncome();
	}

	@Override
	public boolean hasFlaggedRow()
	{
		return anyHasLargeAmount();
	}

	/** The source table, whose rows the entries are. */
	public Table ownValue()
	{
		return sourceTable();
	}

	public int entryCount()
	{
		return getElementCount();
	}

	public FormModule entryAt(int index)
	{
		return getElement(index);
	}

	public Iterator<FormModule> entryIterator()
	{
		return elementIterator();
	}
}
