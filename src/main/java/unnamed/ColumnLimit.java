package unnamed;

/**
 * Holds the cells of a table column between the numbers of a lower and an upper limit value (an
 * empty or missing limit does not limit). A conversion given first is applied before the limits;
 * a positive limit also lifts negative numbers to zero.
 */
public class ColumnLimit implements Transform
{
	private final CellValue min;
	private final CellValue max;
	private final Transform first;
	private final boolean positive;

	public ColumnLimit(CellValue min, CellValue max, Transform first, boolean positive)
	{
		this.min = min;
		this.max = max;
		this.first = first;
		this.positive = positive;
	}

	public double apply(double value)
	{
		double result = (first == null) ? value : first.apply(value);
		if (max != null && !max.isEmpty())
			result = Math.min(result, SumHelper.doubleValue(max));
		if (min != null && !min.isEmpty())
			result = Math.max(result, SumHelper.doubleValue(min));
		return positive ? Math.max(0, result) : result;
	}
}
