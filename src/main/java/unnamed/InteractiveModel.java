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

	/** The PNG image of the barcode createBarcode drew, or null before. */
	byte[] getBarcodeImage();

	/** Sets a field of the form with the given code (case-insensitive); false if the code is unknown. */
	boolean setFieldValue(String formCode, int table, int field);
}
