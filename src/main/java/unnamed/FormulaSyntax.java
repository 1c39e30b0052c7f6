package unnamed;

/**
 * Syntax marks of field formulas.
 */
public final class FormulaSyntax {
	/** Starts a formula; "=12+3" is a formula, "12+3" a plain text. */
	public static final String PREFIX = "=";

	/** Separates the arguments of a function call, since ',' may be a decimal separator. */
	public static final char ARGUMENT_SEPARATOR = ';';

	private FormulaSyntax() {
	}
}
