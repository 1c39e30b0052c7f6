package unnamed;

/**
 * A table printout of a form: the table and the position of the form that prints it, and whether
 * the printout is shared with other forms.
 */
public class PageControl {

	private final String tableId;
	private final int position;
	private final boolean shared;

	public PageControl(String tableId, int position, boolean shared) {
		this.tableId = tableId;
		this.position = position;
		this.shared = shared;
	}

	public String getTableId() {
		return tableId;
	}

	public int getPosition() {
		return position;
	}

	public boolean isShared() {
		return shared;
	}
}
