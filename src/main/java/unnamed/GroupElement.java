package unnamed;

/**
 * Design data of a group of controls (element type 14) whose values are reset together.
 */
public class GroupElement extends ControlElement
{
	@Override
	public int getElementType() { return 14; }

	public GroupElement(PageValues form)
	{
		super(form);
	}
}
