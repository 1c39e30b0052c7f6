package unnamed;

/**
 * A field a field problem requires; it fails while empty. Optionally a zero counts as empty, and a disabled field passes.
 */
public class FilledRequirement extends EmptyCheck
{
	public FilledRequirement(Cell value, boolean zeroIsEmpty, boolean skipDisabled)
	{
		super((CellValue) value, zeroIsEmpty, skipDisabled);
	}
}
