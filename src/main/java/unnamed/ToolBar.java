package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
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

	private final JPanel bars = new JPanel(new WrappingFlowLayout());
	private final JToolBar formStrip = new JToolBar();
	private final List<AbstractButton> formButtons = new ArrayList<AbstractButton>();

	public ToolBar() {
		super(new BorderLayout());
		formStrip.setFloatable(false);
		add(bars, BorderLayout.NORTH);
		// the height of the wrapped rows follows the width the window gives
		bars.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				bars.revalidate();
			}
		});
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

	/** A flow of bars from the left whose preferred height counts the rows that do not fit one line. */
	private static final class WrappingFlowLayout extends FlowLayout {
		WrappingFlowLayout() {
			super(FlowLayout.LEFT, 0, 0);
		}

		@Override
		public Dimension preferredLayoutSize(Container target) {
			Dimension size = super.preferredLayoutSize(target);
			if (target.getWidth() > 0) {
				int x = 0;
				int row = 0;
				int height = 0;
				for (Component c : target.getComponents()) {
					Dimension d = c.getPreferredSize();
					if (x > 0 && x + d.width > target.getWidth()) {
						height += row;
						x = 0;
						row = 0;
					}
					x += d.width;
					row = Math.max(row, d.height);
				}
				size.height = height + row;
			}
			return size;
		}
	}
}
