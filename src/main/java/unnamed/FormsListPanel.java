/*
 * Panel for the forms list: on each look-and-feel update it resets its background to the UI
 * "window" color and keeps the owning dialog.
 */
package unnamed;

import java.awt.LayoutManager;

import javax.swing.JPanel;
import javax.swing.UIManager;

class FormsListPanel extends JPanel {

   final PrintDialog printDialog;
   
   FormsListPanel(PrintDialog printDialog, LayoutManager layout) {
      super(layout);
      this.printDialog = printDialog;
   }
   
   @Override
   public void updateUI() {
      super.updateUI();
      setBackground(UIManager.getColor("window"));
   }
}
