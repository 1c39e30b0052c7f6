/*
 * Focus traversal order for a PageRenderer2 page. FocusOrderComparator sorts the candidates, and
 * accept drops any component that is not a ShapeNode or has tab order -1 before the inherited
 * checks run.
 */
package unnamed;

import java.awt.Component;

import javax.swing.SortingFocusTraversalPolicy;

class FilteredFocusTraversalPolicy extends SortingFocusTraversalPolicy {
	final PageRenderer2 owner;

	FilteredFocusTraversalPolicy(PageRenderer2 pageRenderer) {
		super(new FocusOrderComparator(pageRenderer));
		this.owner = pageRenderer;
	}

	@Override
	protected boolean accept(Component component) {
		return component instanceof ShapeNode && PageRenderer2.getTabOrder((ShapeNode) component) != -1 ? super.accept(component) : false;
	}
}
