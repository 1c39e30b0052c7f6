/*
 * Block of PersonData entries. The entry class is set on construction, and getItems returns the
 * base list cast to that element type without a runtime check.
 */
package unnamed;

import java.util.List;
import java.util.logging.Logger;

public final class PersonDataList extends Block
{
	private final static Logger LOG = Logger.getLogger(PersonDataList.class.getName());
	
	public PersonDataList()
	{
		setEntryClass(PersonData.class);
	}
	
	@Override
	public List<PersonData> getItems()
	{
		return (List<PersonData>)super.getItems();
	}	

	@Override
	protected void onInit()
	{
	}
}
