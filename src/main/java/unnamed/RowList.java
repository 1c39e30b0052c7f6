package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Describes the columns of a table for its totals and listings: one {@link RowImpl} per column,
 * with header text, weight and totals. removeRow takes an entry out of the current view until
 * reset; setRange tells the list which rows are being shown or printed.
 */
public abstract class RowList
{
	private final List<RowImpl> entries = new ArrayList<RowImpl>();
	private final List<RowImpl> shown = new ArrayList<RowImpl>();

	private int flags = 0;
	private boolean hidden = false;
	private String filter = "";
	private String note = "";
	private String description = "";

	private int rangeStart = -1;
	private int rangeEnd = -1;

	/** Creates the entries; returns this list. */
	public abstract RowList build();

	public abstract int getType();

	/** Drops the entries, so build can run again. */
	protected void prepare()
	{
		entries.clear();
		shown.clear();
	}

	/**
	 * Adds the entry of the given columns of the table.
	 * @param target total over all rows, or null
	 * @param pageTotal total of the rows of the current page, kept up to date by the subclass
	 * @param hiddenTotal total of the rows that do not fit on the form, or null
	 */
	protected void addTotalColumn(Table table, String text, double weight, String[] codes, DoubleColumn target,
			DoubleColumn pageTotal, DoubleColumn hiddenTotal)
	{
		int[] ids = new int[codes.length];
		for (int i = 0; i < codes.length; i++)
		{
			ids[i] = table.getColumnIndex(codes[i]);
		}
		RowImpl entry = new RowImpl(codes.length > 0 ? codes[0] : "", text, weight, ids, target, hiddenTotal);
		entries.add(entry);
		shown.add(entry);
	}

	public RowImpl get(int index)
	{
		return shown.get(index);
	}

	/** The entry at the index, or null outside the list. */
	public RowImpl getRow(int index)
	{
		return (index >= 0 && index < shown.size()) ? shown.get(index) : null;
	}

	public RowImpl getColumn(int index)
	{
		return getRow(index);
	}

	public int size()
	{
		return shown.size();
	}

	public int getRowCount()
	{
		return shown.size();
	}

	public int getColumnCount()
	{
		return shown.size();
	}

	/** Takes the entry out of the current view. */
	public void removeRow(RowImpl entry)
	{
		shown.remove(entry);
	}

	/** Shows all entries again. */
	public void reset()
	{
		shown.clear();
		shown.addAll(entries);
	}

	/** Codes of the columns that have a total. */
	public String[] getColumnNames()
	{
		List<String> names = new ArrayList<String>();
		for (RowImpl entry : entries)
		{
			if (entry.getValue() != null)
			{
				names.add(entry.getId());
			}
		}
		return names.toArray(new String[0]);
	}

	/** The totals as text, empty for an empty total. */
	public String[] getValues()
	{
		List<String> texts = new ArrayList<String>();
		for (RowImpl entry : entries)
		{
			if (entry.getValue() != null)
			{
				texts.add(entry.getValue().getTextOrEmpty());
			}
		}
		return texts.toArray(new String[0]);
	}

	/** Table column where the label of the total row goes: the last column before the first total; -1 without totals. */
	public int getLabelColumn()
	{
		int label = -1;
		for (RowImpl entry : shown)
		{
			if (entry.getValue() != null)
			{
				return label;
			}
			if (entry.getWeight() > 0 && entry.getColumnIds().length > 0)
			{
				label = entry.getColumnIds()[0];
			}
		}
		return -1;
	}

	/** Table column where the title of a listing goes: the first shown column without total, or -1. */
	public int getHighlightIndex()
	{
		for (RowImpl entry : shown)
		{
			if (entry.getValue() == null && entry.getWeight() > 0 && entry.getColumnIds().length > 0)
			{
				return entry.getColumnIds()[0];
			}
		}
		return -1;
	}

	/** Table column of the input dialog button: the first shown column, or -1. */
	public int getDialogColumn()
	{
		for (RowImpl entry : shown)
		{
			if (entry.getWeight() > 0 && entry.getColumnIds().length > 0)
			{
				return entry.getColumnIds()[0];
			}
		}
		return -1;
	}

	/** Title of the listing. */
	public String getTitle()
	{
		return description;
	}

	/** Text of the total row while rows are hidden. */
	public String getLabelText()
	{
		return note;
	}

	/** Label of the total row of a printed listing. */
	public String getTotalLabel()
	{
		return filter;
	}

	public int getFlags()
	{
		return flags;
	}

	public void setFlags(int flags)
	{
		this.flags = flags;
	}

	public boolean isHidden()
	{
		return hidden;
	}

	public void setHidden(boolean hidden)
	{
		this.hidden = hidden;
	}

	public void setFilter(String filter)
	{
		this.filter = (filter == null) ? "" : filter;
	}

	public void setNote(String note)
	{
		this.note = (note == null) ? "" : note;
	}

	public void setDescription(String description)
	{
		this.description = (description == null) ? "" : description;
	}

	/** Tells the list which rows are shown, from start (inclusive) to end (exclusive). */
	public void setRange(int start, int end)
	{
		notifyRowChanged(start, end);
	}

	public void notifyRowChanged(int start, int end)
	{
		rangeStart = start;
		rangeEnd = end;
	}

	public int getRangeStart()
	{
		return rangeStart;
	}

	public int getRangeEnd()
	{
		return rangeEnd;
	}

	/** Writes the settings; read takes them back in this order. */
	public void write(DataOutputStream out) throws IOException
	{
		out.writeInt(flags);
		out.writeBoolean(hidden);
		out.writeUTF(filter);
		out.writeUTF(note);
		out.writeUTF(description);
	}

	public void read(DataInputStream in, FormModule context, boolean skip) throws IOException
	{
		int f = in.readInt();
		boolean h = in.readBoolean();
		String fi = in.readUTF();
		String n = in.readUTF();
		String d = in.readUTF();
		if (!skip)
		{
			flags = f;
			hidden = h;
			filter = fi;
			note = n;
			description = d;
		}
	}
}
