package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Barcode data of a form page: the header, the rows (by default none; the exporters give the
 * person's rows) and then the filled values of the form, table cells as "table/row/column".
 */
public class BarcodeDataWriterBase extends BarcodeDataWriter
{
	private final String header;

	protected BarcodeDataWriterBase(FormModule form)
	{
		this(form, "");
	}

	public BarcodeDataWriterBase(FormModule form, String header)
	{
		super(form);
		this.header = header;
	}

	@Override
	public String getHeader()
	{
		return header;
	}

	@Override
	protected List getRows()
	{
		return new ArrayList();
	}

	@Override
	public String getData()
	{
		StringBuilder data = new StringBuilder(super.getData());
		for (Cell cell : new ArrayList<Cell>(getForm().getValues()))
		{
			if (cell instanceof Table)
			{
				Table table = (Table) cell;
				for (int row = 0; row < table.getRowCount(); row++)
					for (int col = 0; col < table.getColumnCount(); col++)
					{
						CellValue value = table.getCell(row, col);
						if (value != null && !value.isEmpty())
							data.append(entry(table.getName() + "/" + row + "/" + col, value));
					}
			}
			else if (!cell.isEmpty() && cell != getForm().getStatusData())
			{
				data.append(entry(cell.getName(), cell));
			}
		}
		return data.toString();
	}
}
