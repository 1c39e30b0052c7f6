/*
 * An indexed list of entries, each with name, type, value, label and note strings and its own
 * selection flag.
 */
package unnamed;

public interface ItemList2
{
	int size();
	String getName(int index);
	String getType(int index);
	String getValue(int index);
	String getLabel(int index);
	String getNote(int index);
	boolean isSelected(int index);
	void setSelected(int index, boolean selected);
}
