package unnamed;

/**
 * Supplies the barcode data of a module.
 */
public interface BarcodeWriter
{
	String getData();
}
