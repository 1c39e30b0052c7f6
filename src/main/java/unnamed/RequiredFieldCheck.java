package unnamed;

/**
 * A field a rule requires; it fails while empty. Optionally a zero counts as empty, and a disabled field passes.
 */
public class RequiredFieldCheck extends EmptyCheck
{
	public RequiredFieldCheck(Cell value, boolean zeroIsEmpty, boolean skipDisabled)
	{
		super((CellValue) value, zeroIsEmpty, skipDisabled);
	}
}
