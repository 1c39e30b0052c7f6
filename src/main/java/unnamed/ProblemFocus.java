package unnamed;

/**
 * The field a sheet problem requires and shows for correction; it fails while empty. Optionally a zero counts as empty, and a disabled field passes.
 */
public class ProblemFocus extends EmptyCheck
{
	public ProblemFocus(Cell value, boolean zeroIsEmpty, boolean skipDisabled)
	{
		super((CellValue) value, zeroIsEmpty, skipDisabled);
	}
}
