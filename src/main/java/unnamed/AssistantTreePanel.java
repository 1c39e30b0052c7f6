/*
 * Stacks the step tree and the form tree, each in its own scroll pane, as the two cards of a
 * CardLayout and shows one at a time. showSteps and showForms switch the card and record which one
 * is up, so getSelection and setSelection always act on the visible tree. The panel starts on the
 * forms card.
 */
package unnamed;

import java.awt.CardLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;

/**
 * The tree beside the editor: the assistant's steps in assistant mode, the declaration's forms in
 * form mode.
 */
public class AssistantTreePanel extends JPanel {

	private static final String STEPS = "steps";
	private static final String FORMS = "forms";

	private final CardLayout cards = new CardLayout();
	private TreeView stepTree;
	private PageTreeView formTree;
	/**
	 * Mirrors the card last shown; visibleTree reads it to pick the tree.
	 */
	private boolean showingSteps = false;

	public AssistantTreePanel(TreeView stepTree, PageTreeView formTree) {
		setLayout(cards);
		this.stepTree = stepTree;
		this.formTree = formTree;
		add(new JScrollPane(stepTree), STEPS);
		add(new JScrollPane(formTree), FORMS);
		setPreferredSize(new Dimension(240, 400));
		showForms();
	}

	public void showSteps() {
		showingSteps = true;
		cards.show(this, STEPS);
	}

	public void showForms() {
		showingSteps = false;
		cards.show(this, FORMS);
	}

	private JTree visibleTree() {
		return showingSteps ? stepTree : formTree;
	}

	/**
	 * @return the selected rows of the tree shown.
	 */
	public int[] getSelection() {
		JTree tree = visibleTree();
		int[] rows = tree != null ? tree.getSelectionRows() : null;
		// JTree gives null when nothing is selected, so that case becomes an empty array and
		// callers never get null.
		return rows != null ? rows : new int[0];
	}

	public void setSelection(int[] rows) {
		JTree tree = visibleTree();
		if (tree != null && rows != null) {
			tree.setSelectionRows(rows);
		}
	}

	/**
	 * Empties both trees.
	 */
	public void clear() {
		if (stepTree != null) {
			// Each tree gets a fresh model holding only a RootNode, so the old nodes are dropped
			// all at once.
			stepTree.setModel(new javax.swing.tree.DefaultTreeModel(new RootNode()));
		}
		if (formTree != null) {
			formTree.setModel(new javax.swing.tree.DefaultTreeModel(new RootNode()));
		}
	}
}
