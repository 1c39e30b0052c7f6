package unnamed;

/**
 * Design data of a choice field (element type 12); its kind tells the value it makes.
 */
public class ChoiceElement extends Element2 implements KeyBuilder
{
	private String namespace = "";
	private boolean sharedConfig;
	private String linkKey = "";

	@Override
	public int getElementType() { return 12; }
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

	public ChoiceElement(PageValues form)
	{
		super(form);
		setTypeCode(getElementType());
	}
}
