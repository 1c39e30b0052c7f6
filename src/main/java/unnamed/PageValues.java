package unnamed;

/**
 * The values of a form's pages, page by page as their form definitions.
 */
public interface PageValues {
   TextStyle getPage(int index);

   /** The style entry of that number, null past the last one. */
   StyleEntry getStyle(int index);

   /** The look of the style of that name; the default look when no style has it. */
   default TextStyle getTextStyle(String name) {
      int found = -1;
      for (int i = 0; found < 0 && getStyle(i) != null; i++) {
         if (getStyle(i).getName().equals(name))
            found = i;
      }
      return getPage(found);
   }
}
