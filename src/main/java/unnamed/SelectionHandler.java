package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Keeps the step tree's view on the step the model selected: the tree is redrawn and the step
 * made visible.
 */
public class SelectionHandler implements PropertyChangeListener {

	private TreeView tree;
	private StepModel model;

	public SelectionHandler(TreeView tree, StepModel model) {
		this.tree = tree;
		this.model = model;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		if (tree != null && "step".equals(evt.getPropertyName())) {
			tree.selectStep(evt.getNewValue());
			tree.repaint();
		}
	}

	public void dispose() {
		if (model != null) {
			model.removeListener(this);
		}
		model = null;
		tree = null;
	}
}
