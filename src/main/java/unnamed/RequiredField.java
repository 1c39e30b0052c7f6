package unnamed;

/**
 * A field a field rule requires; it fails while empty. Optionally a zero counts as empty, and a disabled field passes.
 */
public class RequiredField extends EmptyCheck
{
	public RequiredField(Cell value, boolean zeroIsEmpty, boolean skipDisabled)
	{
		super((CellValue) value, zeroIsEmpty, skipDisabled);
	}
}
