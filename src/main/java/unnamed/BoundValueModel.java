package unnamed;

/**
 * The date column of a table row, or a date of the master data, shown by a date field.
 */
public class BoundValueModel extends DateCell
{
	public BoundValueModel(String name)
	{
		super(name);
	}
}
