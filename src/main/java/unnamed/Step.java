package unnamed;

/**
 * A step of a step tree: active or not, with child steps, an optional group that gives its
 * nesting level, and pinned when its summary is shown as well.
 */
public interface Step {

	/** The group of a step: the nesting level of its node. */
	interface Group {
		int getLevel();
	}

	boolean isActive();

	int getChildCount();

	Step getChild(int index);

	Group getGroup();

	boolean isPinned();
}
