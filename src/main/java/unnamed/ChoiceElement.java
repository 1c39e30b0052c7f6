package unnamed;

/**
 * Design data of a choice field (element type 12); its kind tells the value it makes.
 */
public class ChoiceElement extends ControlElement
{
	@Override
	public int getElementType() { return 12; }

	public ChoiceElement(PageValues form)
	{
		super(form);
	}
}
