package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The tree of the assistant's steps. Its selection follows the step model ("step" events), and a
 * step the user picks in the tree becomes the current step.
 */
public class TreeView extends JTree {

	private StepModel stepModel;
	private boolean following = false;

	/** Selects the node of the step the model selected. */
	public final class Selection extends DefaultTreeSelectionModel implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent evt) {
			if ("step".equals(evt.getPropertyName())) {
				selectStep(evt.getNewValue());
			}
		}
	}

	public TreeView(RootNode root, StepModel model) {
		super(root);
		this.stepModel = model;
		setRootVisible(false);
		setShowsRootHandles(true);
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				Object node = e.getPath().getLastPathComponent();
				if (!following && node instanceof StepNode && ((StepNode) node).getStep() instanceof AssistantStep
						&& stepModel instanceof DeclarationPanel) {
					((DeclarationPanel) stepModel).selectStep((AssistantStep) ((StepNode) node).getStep());
				}
			}
		});
	}

	@Override
	public Selection getSelectionModel() {
		if (!(selectionModel instanceof Selection)) {
			selectionModel = new Selection();
		}
		return (Selection) selectionModel;
	}

	void selectStep(Object step) {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) getModel().getRoot();
		for (Enumeration<?> e = root.depthFirstEnumeration(); e.hasMoreElements();) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
			if (node instanceof StepNode && ((StepNode) node).getStep() == step) {
				following = true;
				TreePath path = new TreePath(node.getPath());
				setSelectionPath(path);
				scrollPathToVisible(path);
				following = false;
				return;
			}
		}
		// the first page of a form has no node of its own: the form's node stands for it
		if (step instanceof AssistantStep && ((AssistantStep) step).getParent() != null) {
			selectStep(((AssistantStep) step).getParent());
		}
	}

	public void setStepModel(StepModel model) {
		stepModel = model;
	}

	public void dispose() {
		if (stepModel != null) {
			stepModel.removeListener(getSelectionModel());
		}
		stepModel = null;
	}
}
