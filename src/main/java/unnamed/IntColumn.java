package unnamed;

/**
 * Integer value of a table row or form (type code 1), optionally shown zero-padded to a number of
 * digits.
 */
public class IntColumn extends CellValue
{
	private int digits = 0;
	private boolean zeroPadded = false;

	public IntColumn(String name)
	{
		super((byte) 1, name);
	}

	public IntColumn(String name, int value)
	{
		this(name);
		setNumber(value);
	}

	@Override
	protected Object convert(Object value)
	{
		if (value instanceof Number)
		{
			return Integer.valueOf((int) Math.round(((Number) value).doubleValue()));
		}
		if (value instanceof String)
		{
			String text = ((String) value).replace("'", "").trim();
			try
			{
				return (text.length() == 0) ? null : Integer.valueOf((int) Math.round(Double.parseDouble(text)));
			}
			catch (NumberFormatException e)
			{
				return null;
			}
		}
		return null;
	}

	/** The number; 0 for an empty cell. */
	public int getIntValue()
	{
		Object v = getValue();
		return (v instanceof Number) ? ((Number) v).intValue() : 0;
	}

	public void setNumber(int value)
	{
		setValue(Integer.valueOf(value));
	}

	public void setValue(int value)
	{
		setNumber(value);
	}

	public void setDigits(int digits)
	{
		this.digits = digits;
		setDirty(true);
	}

	public void setZeroPadded(boolean zeroPadded)
	{
		this.zeroPadded = zeroPadded;
		setDirty(true);
	}

	/** Takes the number format of the field that shows this value. */
	public void setNumberSettings(Object settings)
	{
		setValueFormat(settings);
	}

	@Override
	protected String formatValue(Object value)
	{
		if (zeroPadded && digits > 0 && value instanceof Number)
		{
			return String.format("%0" + digits + "d", ((Number) value).intValue());
		}
		return super.formatValue(value);
	}
}
