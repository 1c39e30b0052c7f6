package unnamed;

/**
 * Design data of a check box (element type 6). The field number places it in the barcode data,
 * the step number orders the check boxes of the assistant.
 */
public class BarcodeElement extends ControlElement
{
	@Override
	public int getElementType() { return 6; }

	private int fieldNumber = -1;
	private int stepNumber = -1;

	public BarcodeElement(PageValues form)
	{
		super(form);
	}

	public int getFieldNumber() { return fieldNumber; }
	public void setFieldNumber(int fieldNumber) { this.fieldNumber = fieldNumber; }
	public int getStepNumber() { return stepNumber; }
	public void setStepNumber(int stepNumber) { this.stepNumber = stepNumber; }
}
