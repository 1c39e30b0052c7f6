package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Keeps the color print box selected whenever PDF print is selected.
 */
class PrintCopySyncListener implements ActionListener {

   final PrintDialog printDialog;

   PrintCopySyncListener(PrintDialog printDialog) {
      this.printDialog = printDialog;
   }

   /**
    * One-way sync. Checking PDF checks color, but unchecking PDF leaves the color box as it is.
    */
   public void actionPerformed(ActionEvent e) {
      // if the PDF print box is checked, check the color print box too
      if (printDialog.pdfPrintBox.isSelected()) {
         printDialog.colorPrintBox.setSelected(true);
      }
   }
}
