package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates the values of forms and reads and writes their numbers and texts.
 */
public final class SumHelper
{
	/** The number of entries last shown, per directory type. */
	private static final Map<Byte, Integer> entryCounts = new HashMap<Byte, Integer>();

	private SumHelper()
	{
	}

	/** A new value of the type code (the most derived value class of each code), or null. */
	public static CellValue createValue(byte type, String name)
	{
		switch (type)
		{
		case 1:
			return new IntegerCell(name);
		case 2:
			return new DecimalCell(name);
		case 3:
			return new TextCell(name);
		case 4:
			return new AmountValue(name);
		case 5:
			return new BoundValueModel(name);
		case 6:
			return new Table(name);
		case 7:
			return new BooleanCell(name);
		case 8:
			return new TextCell(name, true);
		case 9:
			return new TextField(name);
		case 10:
			return new DoubleColumn(name, true);
		default:
			return null;
		}
	}

	/** The value of a form element: its kind decides the type of value. */
	public static CellValue createValue(String name, KeyBuilder element)
	{
		return createValue(typeOf(element), name);
	}

	/** The value of a special choice or of a whole number element: a flag value (type 7). */
	public static CellValue createOtherValue(String name, KeyBuilder element)
	{
		return createValue((byte) 7, name);
	}

	private static byte typeOf(KeyBuilder element)
	{
		switch (element.getElementType())
		{
		case 2:
			return ((ListElement2) element).isPlain() ? (byte) 1 : (byte) 2;
		case 4:
			return 5;
		case 6:
			return 4;
		case 8:
			return ((ImageBoxElement) element).isSimple() ? (byte) 3 : (byte) 8;
		case 10:
			return 9;
		default:
			return 3;
		}
	}

	/** The number of the cell; 0 when empty or not a number. */
	public static double doubleValue(Cell cell)
	{
		if (cell == null || cell.isEmpty())
			return 0;
		Object v = cell.getValue();
		if (v instanceof Number)
			return ((Number) v).doubleValue();
		if (v instanceof Boolean)
			return ((Boolean) v) ? 1 : 0;
		try
		{
			return Double.parseDouble(String.valueOf(v).replace("'", "").replace(',', '.').trim());
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	public static double toDouble(Cell cell)
	{
		return doubleValue(cell);
	}

	/** The number of the cell rounded to a whole number; 0 when empty. */
	public static int intValue(Cell cell)
	{
		return (int) Math.round(doubleValue(cell));
	}

	public static void setValue(Cell cell, double value)
	{
		cell.setValue(Double.valueOf(value));
	}

	/** Writes a computed amount; an amount of zero leaves the cell empty. */
	public static void assign(Cell cell, double value)
	{
		if (cell == null)
			return;
		if (value == 0)
			cell.clearValue();
		else
			setValue(cell, value);
	}

	/** Writes a computed amount, zero included, since values were there to compute it. */
	public static void assignIfPresent(Cell cell, double value)
	{
		if (cell != null)
			setValue(cell, value);
	}

	/** The text of the cell; "" when empty. */
	public static String textOf(Cell cell)
	{
		if (cell == null || cell.isEmpty())
			return "";
		return (cell instanceof CellValue) ? ((CellValue) cell).getTextOrEmpty() : String.valueOf(cell.getValue());
	}

	/** The text of the cell without surrounding blanks; "" when empty. */
	public static String toText(Cell cell)
	{
		return textOf(cell).trim();
	}

	public static boolean isSet(NumericCell flag)
	{
		return flag != null && flag.isSet();
	}

	public static boolean hasValue(Cell cell)
	{
		return cell != null && !cell.isEmpty();
	}

	/** Notes the number of entries a directory of the type now shows. */
	public static void updateSum(byte directoryType, int entries)
	{
		synchronized (entryCounts)
		{
			entryCounts.put(directoryType, entries);
		}
	}

	public static int getEntryCount(byte directoryType)
	{
		synchronized (entryCounts)
		{
			Integer count = entryCounts.get(directoryType);
			return (count == null) ? 0 : count;
		}
	}
}
