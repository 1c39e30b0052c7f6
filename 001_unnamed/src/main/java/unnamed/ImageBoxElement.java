package unnamed;

/**
 * Design data of a combo box (element type 8): a simple box holds plain text, otherwise an
 * entry of its list.
 */
public class ImageBoxElement extends Element2 implements KeyBuilder
{
	private String namespace = "";
	private boolean sharedConfig;
	private String linkKey = "";

	@Override
	public int getElementType() { return 8; }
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
	private boolean simple;
	private int dataFormat = -1;

	public ImageBoxElement(PageValues form)
	{
		super(form);
		setTypeCode(getElementType());
	}

	public boolean isSimple() { return simple; }
	public void setSimple(boolean simple) { this.simple = simple; }
	/** Number format of the entries, -1 for none. */
	public int getDataFormat() { return dataFormat; }
	public void setDataFormat(int dataFormat) { this.dataFormat = dataFormat; }
	public boolean hasDataFormat() { return dataFormat != -1; }
}
