package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Decimal value of a table row or form (type code 2); the variant of type code 10 holds whole
 * amounts only.
 */
public class DoubleColumn extends CellValue
{
	/** Format type 2 rounds the value to centimes. */
	private int formatType = 0;

	public DoubleColumn(String name)
	{
		super((byte) 2, name);
	}

	public DoubleColumn(String name, boolean whole)
	{
		super(whole ? (byte) 10 : (byte) 2, name);
	}

	/** Rounds to two decimals, halves away from zero; for example 2.345 gives 2.35. */
	public static double round(double value)
	{
		if (Double.isNaN(value) || Double.isInfinite(value))
		{
			return value;
		}
		return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
	}

	@Override
	protected Object convert(Object value)
	{
		Double d = null;
		if (value instanceof Number)
		{
			d = ((Number) value).doubleValue();
		}
		else if (value instanceof String)
		{
			String text = ((String) value).replace("'", "").replace(',', '.').trim();
			try
			{
				d = (text.length() == 0) ? null : Double.valueOf(text);
			}
			catch (NumberFormatException e)
			{
				d = null;
			}
		}
		if (d == null)
		{
			return null;
		}
		if (getType() == 10)
		{
			return (double) Math.round(d);
		}
		return (formatType == 2) ? round(d) : d;
	}

	@Override
	public boolean supportsType(byte other)
	{
		return (other == 2) || (other == 10);
	}

	/** The number; 0 for an empty cell. */
	public double doubleValue()
	{
		Object v = super.getValue();
		return (v instanceof Number) ? ((Number) v).doubleValue() : 0.0;
	}

	/** The amount; 0 for an empty cell. */
	public double getAmount()
	{
		return doubleValue();
	}

	public void setNumber(double value)
	{
		setValue(Double.valueOf(value));
	}

	public void setFormatType(int formatType)
	{
		this.formatType = formatType;
	}

	/** Takes the number format of the field that shows this value. */
	public void setNumberSettings(Object settings)
	{
		setValueFormat(settings);
	}

	/** With follow, this value shows the source (its total) until the user overrides it. */
	public void link(DoubleColumn source, boolean follow)
	{
		if (follow)
		{
			linkTo(source);
		}
		else if (parent == source)
		{
			unlink();
		}
	}
}
