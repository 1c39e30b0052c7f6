package unnamed;

/**
 * Design data of a number field with a fixed number of decimals (element type 13).
 */
public class NumberElement extends ControlElement
{
	@Override
	public int getElementType() { return 13; }

	private int decimals = 0;

	public NumberElement(PageValues form)
	{
		super(form);
	}

	public int getDecimals() { return decimals; }
	public void setDecimals(int decimals) { this.decimals = decimals; }
}
