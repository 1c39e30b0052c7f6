package unnamed;

/**
 * A page node the user types a value into; it can take attachments and, for numbers, formulas,
 * and its focus state is restored when the user comes back to its page.
 */
public interface InputField {
}
