package unnamed;

/**
 * The field a ProblemBuilder requires once its requirement holds; it fails while empty. Optionally a zero counts as empty, and a disabled field passes.
 */
public class ConditionalCheck extends EmptyCheck
{
	public ConditionalCheck(Cell value, boolean zeroIsEmpty)
	{
		this(value, zeroIsEmpty, false);
	}

	public ConditionalCheck(Cell value, boolean zeroIsEmpty, boolean skipDisabled)
	{
		super((CellValue) value, zeroIsEmpty, skipDisabled);
	}
}
