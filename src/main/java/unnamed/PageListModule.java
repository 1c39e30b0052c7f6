package unnamed;

import java.util.Iterator;

/**
 * A list of pages, one page per row of the module's main table.
 */
public abstract class PageListModule extends EntryTableBase
{
	protected PageListModule(AppContext host, byte type)
	{
		super(host, type);
	}

	public abstract FormModule createPage();

	protected abstract Table getMainTable();

	public abstract int getMaxPageCount();

	/** Ties the page to the row of the main table. */
	public abstract void initPage(FormModule module, int index, boolean updateAssert);

	/** The barcode data of the pages. */
	public abstract String buildSummary();

	/** Whether the totals of the pages hold amounts. */
	public abstract boolean hasChildCare();

	/** Whether a page holds a maintenance cost above 5000. */
	public abstract boolean hasAnyFlaggedRow();

	@Override
	public FormModule createModel()
	{
		return createPage();
	}

	@Override
	protected Table getHeaderTable()
	{
		return getMainTable();
	}

	@Override
	protected int getMaxEntries()
	{
		return getMaxPageCount();
	}

	/** The number of pages. */
	@Override
	public int getPageCount()
	{
		return getElementCount();
	}

	@Override
	public void bindElement(FormModule element, int row, boolean added)
	{
		initPage(element, row, added);
	}

	@Override
	public String renderRows()
	{
		return buildSummary();
	}

	@Override
	public boolean hasAmounts()
	{
		return hasChildCare();
	}

	@Override
	public boolean hasFlaggedRow()
	{
		return hasAnyFlaggedRow();
	}

	/** The main table the pages belong to. */
	public Table getOwner()
	{
		return getMainTable();
	}

	public FormModule getPage(int index)
	{
		return getElement(index);
	}

	public Iterator<FormModule> pageIterator()
	{
		return elementIterator();
	}

	public int getCount()
	{
		return getElementCount();
	}
}
