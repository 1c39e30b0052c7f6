package unnamed;

import java.util.List;

/**
 * Writes the barcode data of a form: its header ("code;page;pages;title;") followed by its rows,
 * each written as "name=text;".
 */
public abstract class BarcodeDataWriter implements BarcodeWriter
{
	private final FormModule form;

	protected BarcodeDataWriter(FormModule form)
	{
		this.form = form;
	}

	public FormModule getForm()
	{
		return form;
	}

	public abstract String getHeader();

	/** The rows: cells, or texts written as they are. */
	protected abstract List getRows();

	public String getData()
	{
		StringBuilder data = new StringBuilder(getHeader());
		for (Object row : getRows())
			data.append(row instanceof Cell ? entry(((Cell) row).getName(), (Cell) row) : row + ";");
		return data.toString();
	}

	/** A header of one page, for example header("101", "ANNEXE 8/DA-1 2012"). */
	public static String header(String code, String title)
	{
		return code + ";1;1;" + title + ";";
	}

	public static String entry(String id, Cell cell)
	{
		return id + "=" + text(cell) + ";";
	}

	/** The text of a cell; ';' and '=' are left out, as they separate the entries. */
	public static String text(Cell cell)
	{
		Object value = cell instanceof CellValue ? ((CellValue) cell).getTextOrEmpty() : cell.getValue();
		return value == null ? "" : value.toString().replace(";", "").replace("=", "");
	}
}
