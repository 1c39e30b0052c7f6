package unnamed;

import com.beltavia.app.tool.ResourceComboBoxItems;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves the combo box lists of the running module. A group's list comes from the resource keys
 * "<module>.<group>.count" and "<module>.<group>.1..N" and is loaded once.
 */
public class ModuleTaskContext
{
	/** Group of the postal code list, whose values are Gemeinde ids. */
	public static final String PLZ_GROUP = "PLZ";

	/** Group of the place name list, whose values are Gemeinde ids. */
	public static final String ORT_GROUP = "Ort";

	/** Observer of the module the lists belong to; dropped on release. */
	private ModuleObserver observer;

	private final String moduleName;

	private final Map<String, ResourceComboBoxItems> lists = new HashMap<>();

	public ModuleTaskContext(ModuleObserver observer, String moduleName)
	{
		this.observer = observer;
		this.moduleName = moduleName;
	}

	private synchronized ResourceComboBoxItems getItems(String group)
	{
		ResourceComboBoxItems items = lists.get(group);
		if (items == null)
		{
			items = new ResourceComboBoxItems(moduleName + "." + group, false);
			items.load();
			lists.put(group, items);
		}
		return items;
	}

	/**
	 * @return two lists: the shown items of the group, then their values (empty when the entries
	 *         carry no values)
	 */
	public List<?> getListsForComboBox(String group)
	{
		ResourceComboBoxItems items = getItems(group);
		return Arrays.asList(items.getItems(), items.getValues());
	}

	/**
	 * @return the position of the Gemeinde in the postal code list, or -1
	 */
	public int plzIndexOf(String gemeindeId)
	{
		return getItems(PLZ_GROUP).getValues().indexOf(gemeindeId);
	}

	/**
	 * @return the position of the Gemeinde in the place name list, or -1
	 */
	public int ortIndexOf(String gemeindeId)
	{
		return getItems(ORT_GROUP).getValues().indexOf(gemeindeId);
	}

	/** Drops the loaded lists and the observer. */
	public synchronized void release()
	{
		for (ResourceComboBoxItems items : lists.values())
			items.dispose();
		lists.clear();
		observer = null;
	}
}
