package unnamed;

/**
 * Design data of a number field with a fixed number of decimals (element type 13).
 */
public class NumberElement extends Element2 implements KeyBuilder
{
	private String namespace = "";
	private boolean sharedConfig;
	private String linkKey = "";

	@Override
	public int getElementType() { return 13; }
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
	private int decimals = 0;

	public NumberElement(PageValues form)
	{
		super(form);
		setTypeCode(getElementType());
	}

	public int getDecimals() { return decimals; }
	public void setDecimals(int decimals) { this.decimals = decimals; }
}
