package unnamed;

/**
 * Design data of a text field (element type 1).
 */
public class LabelElement extends ControlElement
{
	@Override
	public int getElementType() { return 1; }

	public LabelElement(PageValues form)
	{
		super(form);
	}

	public void setKey(String id) { setId(id); }
	public void setText(String text) { setDescription(text); }
}
