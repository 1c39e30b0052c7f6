package unnamed;

/**
 * A check box value: checked or not; an unchecked box is empty.
 */
public class NumericCell extends CellValue
{
	public NumericCell(String name)
	{
		super((byte) 4, name);
	}

	@Override
	protected Object convert(Object value)
	{
		boolean flag;
		if (value instanceof Boolean)
			flag = (Boolean) value;
		else if (value instanceof Number)
			flag = ((Number) value).doubleValue() != 0;
		else if (value instanceof String)
			flag = "true".equalsIgnoreCase((String) value) || "1".equals(((String) value).trim())
					|| "x".equalsIgnoreCase(((String) value).trim());
		else
			flag = false;
		return flag ? Boolean.TRUE : null;
	}

	/** The checked state is the state of a check box, so its listeners hear of it too. */
	@Override
	public void setValue(Object value)
	{
		boolean was = isSet();
		super.setValue(value);
		if (was != isSet())
			fireStateChanged();
	}

	/** The check box follows the source while follow is set; otherwise it takes its value once. */
	public void bind(CellValue source, boolean follow)
	{
		if (follow)
		{
			linkTo(source);
		}
		else
		{
			unlink();
			copyValueFrom(source);
		}
	}

	/** The check box shows the value of the source. */
	public void setSource(CellValue source)
	{
		linkTo(source);
	}

	public boolean isSet()
	{
		return Boolean.TRUE.equals(getValue());
	}

	public boolean getBooleanValue()
	{
		return isSet();
	}

	public boolean isChecked()
	{
		return isSet();
	}

	public void setChecked(boolean checked)
	{
		setValue(checked);
	}

	/** Marks the form as active through this check box. */
	public void setActiveState(boolean active)
	{
		setChecked(active);
	}

	public void setFlag(boolean flag)
	{
		setValue(flag);
	}
}
