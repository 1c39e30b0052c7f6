package unnamed;

import java.awt.LayoutManager;

import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Panel whose background uses the "window" color of the look and feel.
 */
class ViewportPanel extends JPanel {

  final ProblemTable table;

  ViewportPanel(final ProblemTable table, final LayoutManager layoutManager) {
    super(layoutManager);
    this.table = table;
  }

	public void updateUI() {
		super.updateUI();
		setBackground(UIManager.getColor("window"));
	}
}
