package unnamed;

/**
 * Joins two address parts (for example post box and street) into one address line.
 */
public class LineJoiner extends ColumnJoiner
{
	public LineJoiner()
	{
		super(", ");
	}
}
