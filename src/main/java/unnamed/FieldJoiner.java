package unnamed;

/**
 * Keeps a field filled with the non-empty texts of other fields, joined by a separator (for
 * example municipality and street into the address of a building).
 */
public class FieldJoiner extends ColumnJoiner
{
	public FieldJoiner(StringColumn[] sources, CellValue target, String separator)
	{
		super(sources, target, separator);
	}
}
