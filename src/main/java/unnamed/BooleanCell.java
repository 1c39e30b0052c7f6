package unnamed;

/**
 * A value kept as given (type 7): the state of an overview check box or a special choice.
 */
public class BooleanCell extends CellValue
{
	public BooleanCell(String name)
	{
		super((byte) 7, name);
	}

	public boolean isChecked()
	{
		Object v = getValue();
		return Boolean.TRUE.equals(v) || (v instanceof Number && ((Number) v).doubleValue() != 0);
	}

	public void setChecked(boolean checked)
	{
		setValue(checked ? Boolean.TRUE : null);
	}
}
