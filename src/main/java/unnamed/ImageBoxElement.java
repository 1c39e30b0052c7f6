package unnamed;

/**
 * Design data of a combo box (element type 8): a simple box holds plain text, otherwise an
 * entry of its list.
 */
public class ImageBoxElement extends ControlElement
{
	@Override
	public int getElementType() { return 8; }

	private boolean simple;
	private int dataFormat = -1;

	public ImageBoxElement(PageValues form)
	{
		super(form);
	}

	public boolean isSimple() { return simple; }
	public void setSimple(boolean simple) { this.simple = simple; }
	/** Number format of the entries, -1 for none. */
	public int getDataFormat() { return dataFormat; }
	public void setDataFormat(int dataFormat) { this.dataFormat = dataFormat; }
	public boolean hasDataFormat() { return dataFormat != -1; }
}
