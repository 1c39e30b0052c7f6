package unnamed;

/**
 * Design data of a group of controls (element type 14) whose values are reset together.
 */
public class GroupElement extends Element2 implements KeyBuilder
{
	private String namespace = "";
	private boolean sharedConfig;
	private String linkKey = "";

	@Override
	public int getElementType() { return 14; }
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

	public GroupElement(PageValues form)
	{
		super(form);
		setTypeCode(getElementType());
	}
}
