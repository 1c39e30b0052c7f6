package unnamed;

/**
 * Applies the visibility rule of the declaration type to values: a value marked with type bits
 * matches when one of them is the type's bit, and a value without bits matches every type.
 */
public final class DateParser
{
	private DateParser()
	{
	}

	/** Visible and enabled are both set from the rule match. */
	public static void applyRule(Cell cell, int typeFlag)
	{
		boolean match = matchRule(typeFlag, cell.getFlags());
		cell.setVisible(match);
		cell.setEnabled(match);
	}

	public static boolean matchRule(int typeFlag, int flags)
	{
		return flags == 0 || (flags & typeFlag) != 0;
	}

	/** The last count characters of the text. */
	public static String right(String text, int count)
	{
		return ColumnRules.right(text, count);
	}
}
