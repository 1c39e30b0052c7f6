/*
 * Shows the declaration's forms in a single-selection tree and keeps that selection and the shown
 * page in step both ways. A node the user picks asks the navigator to show its page. On "form" or
 * "page" events, Selection runs selectCurrent, which selects the node of the form list's current
 * form and page.
 */
package unnamed;

import com.beltavia.app.tool.InstanceContext;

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
 * The tree of the declaration's forms. Its selection follows the form shown ("form" and "page"
 * events of the form list), and a form the user picks in the tree is shown.
 */
public class PageTreeView extends JTree {

	private InstanceContext context;
	/**
	 * True only while selectCurrent changes the selection, so the listener ignores those changes
	 * instead of navigating again to the page already shown.
	 */
	private boolean following = false;

	/** Selects the node of the form the form list shows. */
	public final class Selection extends DefaultTreeSelectionModel implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent evt) {
			if ("form".equals(evt.getPropertyName()) || "page".equals(evt.getPropertyName())) {
				selectCurrent();
			}
		}
	}

	public PageTreeView(InstanceContext context, RootNode root) {
		super(root);
		this.context = context;
		setRootVisible(false);
		setShowsRootHandles(true);
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				Object node = e.getPath().getLastPathComponent();
				// Navigation needs a form node, a context not cleared by dispose and a main module
				// that allows navigating now.
				if (!following && node instanceof FormNode && PageTreeView.this.context != null
						&& PageTreeView.this.context.getMainModule().canNavigate()) {
					FormNode formNode = (FormNode) node;
					PageTreeView.this.context.getNavigator().showPage(formNode.getForm(), formNode.getPageIndex());
				}
			}
		});
	}

	@Override
	public Selection getSelectionModel() {
		// Swaps in a Selection when the current model is of another type, so callers get the
		// nested type.
		if (!(selectionModel instanceof Selection)) {
			selectionModel = new Selection();
		}
		return (Selection) selectionModel;
	}

	/**
	 * Selects the node of the current form and page.
	 */
	void selectCurrent() {
		if (context == null) {
			return;
		}
		FormList list = context.getMainModule().getFormList();
		Form form = list.getCurrentForm();
		int page = list.getCurrentPage();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) getModel().getRoot();
		DefaultMutableTreeNode found = null;
		for (Enumeration<?> e = root.depthFirstEnumeration(); e.hasMoreElements();) {
			Object node = e.nextElement();
			if (node instanceof FormNode && ((FormNode) node).getForm() == form && !((FormNode) node).isSummary()) {
				// The first non-summary node of the form met in the depth-first walk is kept as a
				// fallback, and a node whose page index equals the current page replaces it. With
				// pages 0, 1 and 2 and current page 1, page 0 is taken first, then page 1.
				if (found == null || ((FormNode) node).getPageIndex() == page) {
					found = (DefaultMutableTreeNode) node;
				}
			}
		}
		following = true;
		if (found != null) {
			TreePath path = new TreePath(found.getPath());
			setSelectionPath(path);
			scrollPathToVisible(path);
		} else {
			clearSelection();
		}
		following = false;
	}

	public void dispose() {
		// Without a context, selectCurrent returns at once and the listener stops navigating.
		context = null;
	}
}
