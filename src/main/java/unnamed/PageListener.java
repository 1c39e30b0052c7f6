package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Moves the form tree's selection to the page shown when the page numbers change.
 */
public class PageListener implements ChangeListener {

	private PageTreeView tree;

	public PageListener(PageTreeView tree) {
		this.tree = tree;
	}

	public void stateChanged(ChangeEvent e) {
		if (tree != null) {
			tree.selectCurrent();
		}
	}

	public void dispose() {
		tree = null;
	}
}
