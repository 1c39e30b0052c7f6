/*
 * Wraps one plain JPanel. createPanel builds and keeps it, restoreSize applies a width and height
 * saved in Preferences, and clear drops the reference, so restoreSize only works between
 * createPanel and clear.
 */
package unnamed;

import java.awt.Dimension;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class BlankPanel {
   private static final Logger LOGGER = Logger.getLogger(BlankPanel.class.getName());


   private JComponent panel;


   /**
    * Creates a new instance
    */
   public BlankPanel() {}


   public JComponent createPanel() {
      this.panel = new JPanel();
      this.panel.setVisible(true);
      return this.panel;
   }


   public void restoreSize(final Preferences prefs) {
      final int width = prefs.getInt(ComponentFactory.getWidthKey(), -1);
      final int height = prefs.getInt(ComponentFactory.getHeightKey(), -1);
      // -1 is the default for a missing key, so the size changes only when both width and height
      // were saved.
      if ((width != -1) && (height != -1)) {
         final Dimension d = new Dimension(width, height);
         this.panel.setPreferredSize(d);
         this.panel.setSize(d);
      }
      this.panel.validate();
   }


   public void clear() {
      this.panel = null;
   }
}
