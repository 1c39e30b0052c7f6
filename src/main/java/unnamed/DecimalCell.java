package unnamed;

/**
 * A decimal value of a form, for example a column value with its total.
 */
public class DecimalCell extends DoubleColumn
{
	private DecimalCell target = null;

	public DecimalCell(String name)
	{
		super(name);
	}

	/** The number; 0 for an empty cell. */
	@Override
	public Double getValue()
	{
		return getDoubleValue();
	}

	public double getDoubleValue()
	{
		Object v = super.getValue();
		return (v instanceof Number) ? ((Number) v).doubleValue() : 0.0;
	}

	public double getAmount()
	{
		return getDoubleValue();
	}

	public void setAmount(double amount)
	{
		setValue(amount);
	}

	/** A fixed value keeps its own content instead of following its total. */
	public boolean isFixed()
	{
		return isStatic() || isOverridden();
	}

	/** Sets the total of this value; with follow, this value shows the total. */
	public void setTarget(DecimalCell total, boolean follow)
	{
		this.target = total;
		if (follow)
			linkTo(total);
	}

	public DecimalCell getTarget()
	{
		return target;
	}
}
