package unnamed;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The last edits of a declaration, newest first, at most 100.
 */
public class EditHistory {

	private static final int MAX = 100;
	private final Deque<Object> edits = new ArrayDeque<Object>();

	public void add(Object edit) {
		edits.addFirst(edit);
		if (edits.size() > MAX) {
			edits.removeLast();
		}
	}

	public Object getLast() {
		return edits.peekFirst();
	}

	public int size() {
		return edits.size();
	}

	public void clear() {
		edits.clear();
	}
}
