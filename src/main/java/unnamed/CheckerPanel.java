/*
 * Builds a white BorderLayout panel with one bold, centered label and keeps it in a field; the
 * action listener method has an empty body, so action events change nothing.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public final class CheckerPanel implements ActionListener {
   private static final Logger LOGGER = Logger.getLogger(CheckerPanel.class.getName());


   private JPanel panel;


   public JComponent createPanel() {
      // create border panel
      this.panel = new JPanel(new BorderLayout());
      this.panel.setBackground(Color.WHITE);

      final JLabel label = new JLabel("Checker panel");
      // deriveFont keeps the label's current font family and size and changes only the style to
      // bold.
      label.setFont(label.getFont().deriveFont(Font.BOLD));
      label.setHorizontalAlignment(SwingConstants.CENTER);
      this.panel.add(label, BorderLayout.CENTER);
      return this.panel;
   }


   public void actionPerformed(final ActionEvent e) {
   }
}
