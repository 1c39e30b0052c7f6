package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.text.Format;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The data block of a chapter file: named columns and rows of texts, with the format used for its
 * numbers.
 */
public class DataTable
{
	private String[] columnNames = new String[0];
	private final List<String[]> rows = new ArrayList<String[]>();
	private Format format = defaultFormat();

	/** Numbers with two decimals and grouping. */
	public static Format defaultFormat()
	{
		NumberFormat format = NumberFormat.getInstance();
		format.setMinimumFractionDigits(2);
		format.setMaximumFractionDigits(2);
		return format;
	}

	public void setFormat(Format format)
	{
		this.format = format;
	}

	public Format getFormat()
	{
		return format;
	}

	public int getRowCount()
	{
		return rows.size();
	}

	public String[] getColumnNames()
	{
		return columnNames;
	}

	public String getText(int row, int column)
	{
		return rows.get(row)[column];
	}

	/**
	 * Reads a length-prefixed block: column count and names, row count, then the texts of each row.
	 * A block that ends early keeps what was read.
	 */
	public void read(DataInputStream in) throws IOException
	{
		int length = in.readInt();
		if (length < 0)
		{
			throw new IOException("Invalid data table length: " + length);
		}
		byte[] block = new byte[length];
		in.readFully(block);
		rows.clear();
		DataInputStream data = new DataInputStream(new ByteArrayInputStream(block));
		try
		{
			columnNames = new String[data.readInt()];
			for (int i = 0; i < columnNames.length; i++)
			{
				columnNames[i] = data.readUTF();
			}
			int count = data.readInt();
			for (int r = 0; r < count; r++)
			{
				String[] row = new String[columnNames.length];
				for (int c = 0; c < row.length; c++)
				{
					row[c] = data.readUTF();
				}
				rows.add(row);
			}
		}
		catch (IOException e)
		{
			// an incomplete block keeps the rows read so far
		}
		data.close();
	}

	public void release()
	{
		rows.clear();
		columnNames = new String[0];
	}
}
