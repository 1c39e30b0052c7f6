/*
 * Holds the design settings of an element that defines a control and answers the KeyBuilder
 * queries from them; the namespace falls back to one derived from the element's id while none is
 * set.
 */
package unnamed;

/**
 * Design data of an element that defines a control: its namespace, shared configuration and link key.
 */
public abstract class ControlElement extends Element2 implements KeyBuilder
{
	private String namespace = "";
	private boolean sharedConfig;
	private String linkKey = "";

	protected ControlElement(PageValues form)
	{
		super(form);
		setTypeCode(getElementType());
	}

	/**
	 * An empty namespace, the starting value, counts as unset, so setNamespace("") brings back the
	 * id-derived one.
	 */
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
}
