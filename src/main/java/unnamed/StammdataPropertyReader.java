package unnamed;

import com.beltavia.dm.model.IProperty;
import com.beltavia.dm.model.IPropertyBag;
import com.beltavia.tax.data.IVGemeinde;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reads the list fields of the master data from a property bag. The host's bag holds the codes of
 * its lists (mapped like the codes of an event); the tax data bag holds the texts of the entries.
 */
final class StammdataPropertyReader
{
	private static final Logger logger = Logger.getLogger(StammdataPropertyReader.class.getName());

	private StammdataPropertyReader()
	{
	}

	static void readKonfession(AbstractStammdataNP form, StringColumn cell, String name, IPropertyBag bag)
	{
		String code = value(bag, name);
		if (code != null)
		{
			form.setCellInt(cell, form.parseCivilCode(code));
		}
	}

	static void readGender(AbstractStammdataNP form, StringColumn cell, String name, IPropertyBag bag)
	{
		String code = value(bag, name);
		if (code != null)
		{
			form.setCellInt(cell, form.parseTypeCode(code));
		}
	}

	static void readZivilstand(AbstractStammdataNP form, StringColumn cell, String name, IPropertyBag bag)
	{
		String code = value(bag, name);
		if (code != null)
		{
			form.setCellInt(cell, form.parseLegacyType(code));
		}
	}

	static void readKonfessionTax(AbstractStammdataNP form, StringColumn cell, String name, IPropertyBag bag)
	{
		selectEntry(form, cell, value(bag, name));
	}

	static void readGenderTax(AbstractStammdataNP form, StringColumn cell, String name, IPropertyBag bag)
	{
		selectEntry(form, cell, value(bag, name));
	}

	static void readZivilstandTax(AbstractStammdataNP form, StringColumn cell, String name, IPropertyBag bag)
	{
		selectEntry(form, cell, value(bag, name));
	}

	/** The tax place by the id of its municipality: both the postal code and the place are selected. */
	static void readTaxPlaceId(AbstractStammdataNP form, String name, IPropertyBag bag)
	{
		String id = value(bag, name);
		IVGemeinde gemeinde = (id == null) ? null : GemeindeRegistry.getInstance().findGemeindeById(id.trim());
		if (gemeinde != null)
		{
			ModuleTaskContext context = form.getModuleTaskContext();
			form.setCellInt(form.getSteuergemeindePlz(), context.plzIndexOf(gemeinde.getId()) + 1);
			form.setCellInt(form.getSteuergemeindeOrt(), context.ortIndexOf(gemeinde.getId()) + 1);
		}
	}

	static void readTaxPlaceIdTax(AbstractStammdataNP form, String name, IPropertyBag bag)
	{
		readTaxPlaceId(form, name, bag);
	}

	/** The postal code of the tax place, selected in the postal code list. */
	static void readTaxPlacePlzTax(AbstractStammdataNP form, String name, IPropertyBag bag)
	{
		String plz = value(bag, name);
		IVGemeinde gemeinde = (plz == null) ? null : GemeindeRegistry.getInstance().findGemeindeByPlz(plz.trim());
		if (gemeinde != null)
		{
			form.setCellInt(form.getSteuergemeindePlz(), form.getModuleTaskContext().plzIndexOf(gemeinde.getId()) + 1);
		}
	}

	/** Selects the entry whose value or label is the text; an unknown text leaves the cell as it is. */
	private static void selectEntry(AbstractStammdataNP form, StringColumn cell, String text)
	{
		if (text == null)
		{
			return;
		}
		int index = indexOf(cell.getChoiceValues(), text);
		if (index < 0)
		{
			index = indexOf(cell.getChoiceLabels(), text);
		}
		if (index >= 0)
		{
			form.setCellInt(cell, index + 1);
		}
	}

	private static int indexOf(String[] entries, String text)
	{
		if (entries != null)
		{
			for (int i = 0; i < entries.length; i++)
			{
				if (text.trim().equalsIgnoreCase(entries[i]))
				{
					return i;
				}
			}
		}
		return -1;
	}

	/** The text of the property, or null when the bag has none. */
	private static String value(IPropertyBag bag, String name)
	{
		try
		{
			IProperty property = bag.getProperty(name);
			Object value = (property == null) ? null : property.getValue();
			return (value == null) ? null : value.toString();
		}
		catch (PropertyException e)
		{
			logger.log(Level.WARNING, "failed to get property '" + name + "': " + e);
			return null;
		}
	}
}
