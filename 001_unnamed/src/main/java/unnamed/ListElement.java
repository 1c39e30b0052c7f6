package unnamed;

/**
 * Design data of a date field (element type 4).
 */
public class ListElement extends Element2 implements KeyBuilder
{
	private String namespace = "";
	private boolean sharedConfig;
	private String linkKey = "";

	@Override
	public int getElementType() { return 4; }
	@Override
	public String getNamespace() { return namespace.length() > 0 ? namespace : KeyBuilder.namespaceOf(getId()); }
	public void setNamespace(String namespace) { this.namespace = namespace; }
	@Override
	public boolean isSharedConfig() { return sharedConfig; }
	public void setSharedConfig(boolean sharedConfig) { this.sharedConfig = sharedConfig; }
	@Override
	public boolean isEditable() { return !isReadOnly(); }
	@Override
	public String getLinkKey() { return linkKey; }
	public void setLinkKey(String linkKey) { this.linkKey = linkKey; }

	private boolean editableFixed, visibilityBound;

	public ListElement(PageValues form)
	{
		super(form);
		setTypeCode(getElementType());
	}

	/** Whether the field keeps its design editability instead of following its value. */
	public boolean isEditableFixed() { return editableFixed; }
	public void setEditableFixed(boolean editableFixed) { this.editableFixed = editableFixed; }
	/** Whether the field shows and hides with its value. */
	public boolean isVisibilityBound() { return visibilityBound; }
	public void setVisibilityBound(boolean visibilityBound) { this.visibilityBound = visibilityBound; }
}
