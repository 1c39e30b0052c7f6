package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Barcode data of a block of pages whose entries are chosen one by one (cell and id). A block
 * without entries writes nothing at all.
 */
public abstract class BarcodeBlockWriter extends BarcodeDataWriter
{
	private final List<String> entries = new ArrayList<String>();

	protected BarcodeBlockWriter(FormModule form)
	{
		super(form);
	}

	/** Fills the entries with addEntry. */
	protected abstract void fillRows();

	protected List<String> getEntries()
	{
		return entries;
	}

	protected void addEntry(Cell cell, String id)
	{
		entries.add(entry(id, cell));
	}

	@Override
	protected List getRows()
	{
		return entries;
	}

	public String export()
	{
		entries.clear();
		fillRows();
		if (entries.isEmpty())
			return "";
		StringBuilder data = new StringBuilder(getHeader());
		for (String entry : entries)
			data.append(entry);
		return data.toString();
	}

	@Override
	public String getData()
	{
		return export();
	}
}
