package unnamed;

import java.util.Comparator;

/**
 * Non-ShapeNode components sort first, then ShapeNodes by tab group, then by tab order. For
 * example, group 1 order 9 sorts before group 2 order 0. Equal ones go by position.
 */
class FocusOrderComparator implements Comparator {
	final PageRenderer2 owner;

	FocusOrderComparator(PageRenderer2 pageRenderer) {
		this.owner = pageRenderer;
	}

	public int compare(Object first, Object second) {
		boolean firstIsNode = first instanceof ShapeNode;
		boolean secondIsNode = second instanceof ShapeNode;
		if (!firstIsNode && secondIsNode) {
			return -1;
		} else if (firstIsNode && !secondIsNode) {
			return 1;
		} else if (!firstIsNode && !secondIsNode) {
			return 0;
		} else {
			try {
				int firstOrder = PageRenderer2.getTabOrder((ShapeNode) first);
				int secondOrder = PageRenderer2.getTabOrder((ShapeNode) second);
				int firstGroup = PageRenderer2.getTabGroup((ShapeNode) first, true);
				int secondGroup = PageRenderer2.getTabGroup((ShapeNode) second, true);
				if (firstGroup < secondGroup) {
					return -1;
				} else if (firstGroup > secondGroup) {
					return 1;
				} else if (firstOrder < secondOrder) {
					return -1;
				} else if (firstOrder > secondOrder) {
					return 1;
				}
				// Equal places (the cells of a table's rows) go by position: along the row, then down.
				java.awt.Rectangle a = ((java.awt.Component) first).getBounds(), b = ((java.awt.Component) second).getBounds();
				boolean sameRow = a.y < b.y + b.height && b.y < a.y + a.height;
				return sameRow ? Integer.compare(a.x, b.x) : Integer.compare(a.y, b.y);
			} catch (Throwable e) {
				// Any failure reading group or order makes the pair compare equal.
				return 0;
			}
		}
	}
}
