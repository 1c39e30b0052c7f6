package unnamed;

/**
 * Design data of a check box (element type 6). The field number places it in the barcode data,
 * the step number orders the check boxes of the assistant.
 */
public class BarcodeElement extends Element2 implements KeyBuilder
{
	private String namespace = "";
	private boolean sharedConfig;
	private String linkKey = "";

	@Override
	public int getElementType() { return 6; }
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
	private int fieldNumber = -1;
	private int stepNumber = -1;

	public BarcodeElement(PageValues form)
	{
		super(form);
		setTypeCode(getElementType());
	}

	public int getFieldNumber() { return fieldNumber; }
	public void setFieldNumber(int fieldNumber) { this.fieldNumber = fieldNumber; }
	public int getStepNumber() { return stepNumber; }
	public void setStepNumber(int stepNumber) { this.stepNumber = stepNumber; }
}
