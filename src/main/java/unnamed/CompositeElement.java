package unnamed;

/**
 * An element made of child elements laid out side by side, e.g. the boxes of one field.
 */
public class CompositeElement extends Element2
{
	public CompositeElement(PageValues form)
	{
		super(form);
	}

}
