package unnamed;

/**
 * A part of the declaration to print: a form (with its selection of pages).
 */
public interface PrintSection {

	Form getForm();
}
