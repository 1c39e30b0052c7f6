package unnamed;

/**
 * Design data of a date field (element type 4).
 */
public class ListElement extends ControlElement
{
	@Override
	public int getElementType() { return 4; }

	private boolean editableFixed, visibilityBound;

	public ListElement(PageValues form)
	{
		super(form);
	}

	/** Whether the field keeps its design editability instead of following its value. */
	public boolean isEditableFixed() { return editableFixed; }
	public void setEditableFixed(boolean editableFixed) { this.editableFixed = editableFixed; }
	/** Whether the field shows and hides with its value. */
	public boolean isVisibilityBound() { return visibilityBound; }
	public void setVisibilityBound(boolean visibilityBound) { this.visibilityBound = visibilityBound; }
}
