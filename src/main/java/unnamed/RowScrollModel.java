package unnamed;

import javax.swing.DefaultBoundedRangeModel;

/**
 * Scroll model of a table's rows: the value is the first visible data row, the extent the number
 * of visible rows. While a change is programmatic, listeners can tell it from user scrolling.
 */
public class RowScrollModel extends DefaultBoundedRangeModel {
	private boolean programmatic = false;

	public boolean isProgrammatic() {
		return programmatic;
	}

	public void setProgrammatic(boolean programmatic) {
		this.programmatic = programmatic;
	}
}
