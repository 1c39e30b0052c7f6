package unnamed;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A link to a field of a form: "PAGE/CONTROL" with the page (instance) index, the dynamic index
 * and a fixed index, each -1 when not given, and the text shown when the user picks a target.
 */
public class Link {

	private final String fieldName;
	private int instanceId;
	private final int parentIndex;
	private final int subIndex;
	private String text;

	public Link(String fieldName, int instanceId, int parentIndex, int subIndex) {
		this.fieldName = fieldName != null ? fieldName : "";
		this.instanceId = instanceId;
		this.parentIndex = parentIndex;
		this.subIndex = subIndex;
	}

	public String getFieldName() {
		return fieldName;
	}

	public int getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(int id) {
		instanceId = id;
	}

	public int getParentIndex() {
		return parentIndex;
	}

	public int getSubIndex() {
		return subIndex;
	}

	/** @return the text of the link, e.g. "PD/BIRTHDATE_ST". */
	public String getTarget() {
		return fieldName;
	}

	/** @return the page part, before the slash. */
	public String getPageName() {
		int slash = fieldName.indexOf('/');
		return slash == -1 ? fieldName : fieldName.substring(0, slash);
	}

	/** @return the control part, after the slash, or "". */
	public String getControlName() {
		int slash = fieldName.indexOf('/');
		return slash == -1 ? "" : fieldName.substring(slash + 1);
	}

	/** @return the name of the template element (page) the link leads to. */
	public String getElementName() {
		return getPageName();
	}

	public int getPageIndex() {
		return instanceId;
	}

	public int getDynIndex() {
		return parentIndex;
	}

	public int getFixedIndex() {
		return subIndex;
	}

	public void setText(String pText) {
		text = pText;
	}

	public String getText() {
		return text != null ? text : fieldName;
	}

	@Override
	public String toString() {
		return getText();
	}

	/** Sorts links by their text. */
	public static void sort(List<Link> links) {
		Collections.sort(links, new Comparator<Link>() {
			public int compare(Link a, Link b) {
				return a.getText().compareToIgnoreCase(b.getText());
			}
		});
	}
}
