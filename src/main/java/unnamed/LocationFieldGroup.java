package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * The location of a building: either a foreign country (with its region) or a Swiss canton. A
 * country given clears and locks the canton; without a country the region is locked.
 */
public class LocationFieldGroup implements PropertyChangeListener
{
	private final CellValue country;
	private final CellValue region;
	private final CellValue canton;

	public LocationFieldGroup(CellValue country, CellValue region, CellValue canton)
	{
		this.country = country;
		this.region = region;
		this.canton = canton;
		country.addListener(this);
		update();
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		update();
	}

	private void update()
	{
		boolean foreign = country.getTextOrEmpty().trim().length() > 0;
		if (foreign && !canton.isEmpty())
			canton.clear();
		canton.setLocked(foreign);
		region.setLocked(!foreign);
		if (!foreign && !region.isEmpty())
			region.clear();
	}
}
