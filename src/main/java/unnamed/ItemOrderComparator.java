package unnamed;

import java.util.Comparator;

/**
 * Compare two items (for a value table) by comparing their order number. Handle unordered fields and key groups.
 */
public class ItemOrderComparator implements Comparator {

        @Override
	public int compare(Object left, Object right) {
            if (!(left instanceof ShapeNode)) {
                return (right instanceof ShapeNode) ? 1 : 0;
            }
            if (!(right instanceof ShapeNode)) {
                return -1;
            }
            Element2 a = ((ShapeNode) left).getStyle();
            Element2 b = ((ShapeNode) right).getStyle();

            // Key groups take the order of their first child, so a group sorts where its first
            // element would.
            int a1 = a.getOrder();
            int b1 = b.getOrder();
            // key groups are ordered by their first element
            if (a.isKeyGroup() && (a.getChildCount() > 0)) {
                a1 = a.getChild(0).getOrder();
            }
            if (b.isKeyGroup() && (b.getChildCount() > 0)) {
                b1 = b.getChild(0).getOrder();
            }

            // An order of -1 means unordered; such items go after all ordered ones and are equal
            // among themselves.
            if (a1 == -1 && b1 == -1) {
                return 0;
            } else if (a1 == -1 && b1 != -1) {
                // unordered fields appear at bottom of the list:
                return 1;
            } else if (a1 != -1 && b1 == -1) {
                return -1;
            } else if (a1 < b1) {
                return -1;
            } else if (a1 > b1) {
                return 1;
            }
            return 0;
	}
}
