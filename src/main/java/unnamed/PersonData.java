/*
 * Describes one person entry: an in-use flag, name and address text units, a birth date and two
 * numeric units, each registered under a string key. It also holds a pending tax-hint flag and a
 * chosen representative property bag. On init it wires a binder that drives the in-use flag from
 * the name and birth-date units, and concatenation bindings that fill the combined name and
 * address units from their parts. convertPropertyBag turns a host property bag into one display
 * string.
 */
package unnamed;

import com.beltavia.dm.model.IProperty;
import com.beltavia.dm.model.IPropertyBag;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class PersonData extends BlockEntry
{
	private final static Logger LOG = Logger.getLogger(PersonData.class.getName());

	/**
	 * Each add call runs as a field initializer, so units are registered in declaration order.
	 */
	public final BooleanColumn isInUse = addBooleanUnit("IsInUse");
	public final StringUnit firstName = addStringUnit("Vorname");
	public final StringUnit lastName = addStringUnit("Nachname");
	public final StringUnit firstNameLastName = addStringUnit("VornameNachname");
	public final StringUnit lastNameFirstName = addStringUnit("NachnameVorname");
	public final StringUnit streetAndHouseNumber = addStringUnit("StrasseNr");
	public final StringUnit postalCode = addStringUnit("Plz");
	public final StringUnit city = addStringUnit("Ort");
	public final StringUnit postalCodeAndCity = addStringUnit("PlzOrt");
	public final StringUnit streetPostalCityLine = addStringUnit("StrasseNrPlzOrt");
	public final LocalDateUnit birthDate = addLocalDateUnit("Geburtsdatum");
	public final NumberColumn alimonyReceived = addDoubleUnit("UnterhaltErhalten");
	public final NumberColumn alimonyPaid = addDoubleUnit("UnterhaltGeleistet");

	/** Whether the tax hint is still to be shown for this declaration. */
	private boolean taxHintPending = false;
	/** Properties of the chosen representative (Vertreter), or null. */
	private IPropertyBag representative = null;

	public boolean isTaxHintPending()
	{
		return taxHintPending;
	}

	public void setTaxHintPending(boolean pending)
	{
		taxHintPending = pending;
	}

	public IPropertyBag getRepresentative()
	{
		return representative;
	}

	/** Takes the representative chosen in the host; null keeps the current one. */
	public void selectRepresentative(IPropertyBag bag)
	{
		if (bag != null)
			representative = bag;
	}

	/** The person of a host property bag as one text: title, last name and first name. */
	public String convertPropertyBag(IPropertyBag bag)
	{
		// For a bag with no title, lastName "A" and firstName "B", the result is "A B". Each
		// present value gets a trailing space that the final trim removes, and a null bag yields
		// "".
		StringBuilder text = new StringBuilder();
		for (String name : new String[] { "title", "lastName", "firstName" })
		{
			try
			{
				IProperty p = (bag == null) ? null : bag.getProperty(name);
				if (p != null && p.getValue() != null)
					text.append(p.getValue()).append(' ');
			}
			catch (PropertyException e)
			{
				// A failing property is logged and skipped, and the remaining names are still
				// read.
				LOG.log(Level.WARNING, "Property '" + name + "' unreadable", e);
			}
		}
		return text.toString().trim();
	}

	@Override
	protected void onInit()
	{
		new PersonNameBinder(this);
		new ConcatenationBinding(firstNameLastName, " ", firstName, lastName);
		new ConcatenationBinding(lastNameFirstName, ", ", lastName, firstName);
		new ConcatenationBinding(postalCodeAndCity, " ", postalCode, city);
		// Takes postalCodeAndCity as its second part, which is itself the target of the binding
		// just above, so the two bindings chain.
		new ConcatenationBinding(streetPostalCityLine, ", ", streetAndHouseNumber, postalCodeAndCity);
	}
}
