package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * The tool bar of the main window: the bars of actions on top, the strip of form buttons below.
 */
public final class ToolBar extends JPanel {

	private final JPanel bars = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
	private final JToolBar formStrip = new JToolBar();
	private final List<AbstractButton> formButtons = new ArrayList<AbstractButton>();

	public ToolBar() {
		super(new BorderLayout());
		formStrip.setFloatable(false);
		add(bars, BorderLayout.NORTH);
		add(formStrip, BorderLayout.SOUTH);
	}

	public void addBar(JComponent bar) {
		bars.add(bar);
	}

	public void addFormButton(AbstractButton button) {
		formButtons.add(button);
		formStrip.add(button);
	}

	public int getFormButtonCount() {
		return formButtons.size();
	}

	public AbstractButton getFormButton(int index) {
		return formButtons.get(index);
	}

	/**
	 * @return the indexes of the selected form buttons.
	 */
	public int[] getSelection() {
		List<Integer> selected = new ArrayList<Integer>();
		for (int i = 0; i < formButtons.size(); i++) {
			if (formButtons.get(i).isSelected()) {
				selected.add(Integer.valueOf(i));
			}
		}
		int[] result = new int[selected.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = selected.get(i).intValue();
		}
		return result;
	}

	public void setSelection(int[] selection) {
		for (int i = 0; i < formButtons.size(); i++) {
			formButtons.get(i).setSelected(false);
		}
		if (selection != null) {
			for (int i = 0; i < selection.length; i++) {
				if (selection[i] >= 0 && selection[i] < formButtons.size()) {
					formButtons.get(selection[i]).setSelected(true);
				}
			}
		}
	}

	/**
	 * Removes the form buttons.
	 */
	public void clear() {
		formButtons.clear();
		formStrip.removeAll();
	}
}
