package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the overview of the barcode data of a declaration: each part of the data starts with a
 * header "code;page;pages;title;". Each part gives a row of the overview table (code, title,
 * pages, as far as the table has columns) and checks the next overview entry. The data fills one
 * barcode section per BarcodeGenerator.SECTION_SIZE characters.
 */
public class OverviewReader
{
	private static final Pattern HEADER = Pattern.compile("(?:^|;)(\\d{3});(\\d+);(\\d+);([^;=]*);");

	private final String data;
	private final BooleanCell[] entries;
	private final int columns;
	private final Table table;
	private int sectionCount;

	public OverviewReader(byte[] data, BooleanCell[] entries, int columns, Table table)
	{
		this.data = data == null ? "" : new String(data, StandardCharsets.ISO_8859_1);
		this.entries = entries;
		this.columns = columns;
		this.table = table;
	}

	public void read()
	{
		for (BooleanCell entry : entries)
			entry.setChecked(false);
		table.clearRows();
		Matcher m = HEADER.matcher(data);
		int part = 0;
		while (m.find())
		{
			if (part < entries.length)
				entries[part].setChecked(true);
			table.addRow();
			int row = table.getRowCount() - 1;
			String[] values = { m.group(1), m.group(4), m.group(3) };
			for (int col = 0; col < Math.min(columns, table.getColumnCount()); col++)
				table.getCell(row, col).setValue(values[col]);
			part++;
		}
		sectionCount = data.length() == 0 ? 0 : BarcodeGenerator.sections(data).size();
	}

	public int getSectionCount()
	{
		return sectionCount;
	}
}
