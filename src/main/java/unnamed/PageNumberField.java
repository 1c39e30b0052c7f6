package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.StringTokenizer;

import javax.swing.JTextField;

/**
 * Allows to directly enter a page number.
 */
class PageNumberField extends JTextField implements ActionListener, FocusListener {
   /**
    * The toolbar owning this field. gotoEnteredPage reads the text through owner.pageField and
    * reaches the navigator through it.
    */
   final NavigationToolBar owner;


   public PageNumberField(final NavigationToolBar toolBar, final String text) {
      super(text);
      this.owner = toolBar;
      addFocusListener(this);
      addActionListener(this);
   }


   /**
    * Removes the listeners added in the constructor so the field no longer reacts to Enter or
    * focus changes.
    */
   public void release() {
      removeFocusListener(this);
      removeActionListener(this);
   }


   /**
    * Selecting everything lets a new number replace the " n / m " text outright.
    */
   public void focusGained(final FocusEvent e) {
      selectAll();
   }


   public void focusLost(final FocusEvent e) {
      gotoEnteredPage();
   }


   public void actionPerformed(final ActionEvent e) {
      gotoEnteredPage();
   }


   /**
    * Enter and focus loss both land here. Only the first whitespace-separated token counts, and
    * within it the first run of digits: "3 / 12" gives 3, "p7x" gives 7. A token without digits,
    * or a number too large for int, throws NumberFormatException, and the display is restored
    * instead. Values past the last page become the last page, values below 1 page 1. The number is
    * turned 0-based before navigating.
    */
   private void gotoEnteredPage() {
      final StringTokenizer st = new StringTokenizer(this.owner.pageField.getText().trim());
      final PageNumberModel pageNumbers = this.owner.getContext().getPageNumbers();
      if (st.hasMoreTokens()) {
         try {
            final StringBuffer buf = new StringBuffer();
            final char[] text = st.nextToken().toCharArray();
            for (int i = 0; i < text.length; i++) {
               if (Character.isDigit(text[i])) {
                  buf.append(text[i]);
               }
               else {
                  if (buf.length() > 0) {
                     break; //stop parsing
                  }
               }
            }
            int page = Integer.valueOf(buf.toString());
            if (page > pageNumbers.getPageCount()) {
               page = pageNumbers.getPageCount();
            }
            if (page < 1) {
               page = 1;
            }
            page--;
            // Navigating to the current page would change nothing, so only the display is
            // rewritten in its normal format.
            if (page == pageNumbers.getCurrentPage()) {
               pageNumbers.refreshDisplay();
            }
            else {
               this.owner.getContext().getNavigator().gotoPage(page);
            }
            return;
         }
         catch (NumberFormatException ignore) {
         }
      }
      pageNumbers.refreshDisplay();
   }
}
