package unnamed;

/**
 * What the user interface asks of the declaration of a module beyond its forms.
 */
public interface InteractiveModel
{
	/** The form of the personal data. */
	DocumentFormBase getPersonalDataForm();

	/** The list of the documents to submit with the declaration, one bullet each. */
	String buildAttachmentList();

	/** Draws the barcode of the declaration's data into its barcode sheet. */
	void createBarcode();
}
