package unnamed;

/**
 * Papierformate, die im Programm
 * unterstützt werden.
 */
public enum PaperSize {
	
	/**
	 * A4-Format
	 */
	A4,
	
	/**
	 * A3-Format
	 */
	A3
}
