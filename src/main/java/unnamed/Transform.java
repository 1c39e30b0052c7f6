package unnamed;

/**
 * Converts the total of a table column, for example into another unit.
 */
public interface Transform
{
	double apply(double value);

	/** Converts the current number of the value in place. */
	default void apply(CellValue value)
	{
		if (!value.isEmpty() && value.getValue() instanceof Number)
			value.setValue(apply(((Number) value.getValue()).doubleValue()));
	}
}
