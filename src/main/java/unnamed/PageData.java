package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The fields extracted from a stored page, read in order by the modules that load them; reset
 * starts over.
 */
public class PageData {

	private final List<Object> fields = new ArrayList<Object>();
	private int position = 0;

	public void add(Object field) {
		fields.add(field);
	}

	public boolean hasNext() {
		return position < fields.size();
	}

	public Object next() {
		return fields.get(position++);
	}

	public int size() {
		return fields.size();
	}

	public void reset() {
		position = 0;
	}

	public void release() {
		fields.clear();
		position = 0;
	}
}
