package unnamed;

/**
 * The values of a form's pages, page by page as their form definitions.
 */
public interface PageValues {
   TextStyle getPage(int index);
}
