package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Redraws the form tree when the state of a form changes (icons of filled or noted pages).
 */
public class ModelListener implements PropertyChangeListener {

	private PageTreeView tree;

	public ModelListener(PageTreeView tree) {
		this.tree = tree;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		if (tree != null && "changed".equals(evt.getPropertyName())) {
			tree.repaint();
		}
	}

	public void dispose() {
		tree = null;
	}
}
