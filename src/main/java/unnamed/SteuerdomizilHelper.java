package unnamed;

import com.beltavia.tm.model.CH.Steuerdomizil;

import java.util.ArrayList;
import java.util.List;

/**
 * The tax domicile of a declaration: the canton of the module and the tax place of the master data.
 */
public final class SteuerdomizilHelper
{
	private SteuerdomizilHelper()
	{
	}

	/** The domicile of the tax place, or null while no tax place is chosen. */
	public static Steuerdomizil getSteuerdomizil(TaxDataNP taxData)
	{
		AbstractStammdataNP data = taxData.getTaxData();
		String place = data.getSteuergemeindeOrt().getTextOrEmpty().trim();
		if (place.length() == 0)
		{
			return null;
		}
		return new Steuerdomizil(AppConfig.getInstance().getKanton(), place,
				bfsNumber(data.getSteuergemeindeBfsNr().getTextOrEmpty()));
	}

	/** The declaration has one domicile, its tax place; the list is empty without one. */
	public static List<Steuerdomizil> getSteuerdomizilList(TaxDataNP taxData)
	{
		List<Steuerdomizil> list = new ArrayList<Steuerdomizil>();
		Steuerdomizil primary = getSteuerdomizil(taxData);
		if (primary != null)
		{
			list.add(primary);
		}
		return list;
	}

	private static int bfsNumber(String text)
	{
		try
		{
			return Integer.parseInt(text.trim());
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}
}
