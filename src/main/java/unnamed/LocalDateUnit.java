package unnamed;

/**
 * Date unit of the entry tree.
 */
public class LocalDateUnit extends ValueUnit
{
	public LocalDateUnit()
	{
		super(ValueFormat.LOCAL_DATE);
	}
}
