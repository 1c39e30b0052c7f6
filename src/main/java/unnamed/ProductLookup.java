package unnamed;

/**
 * The names of the program's products by product id.
 */
public final class ProductLookup {

	private ProductLookup() {
	}

	/** @return the product name, e.g. "NE" for 13, or "P" and the id for an unknown one. */
	public static String find(byte productId) {
		switch (productId) {
		case 13:
			return "NE";
		default:
			return "P" + productId;
		}
	}
}
