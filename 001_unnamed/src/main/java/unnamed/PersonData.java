package unnamed;

import java.util.logging.Logger;

/**
 * Entry for one person; onInit ties the combined name and address units to the units they are
 * built from.
 */
public final class PersonData extends BlockEntry
{
	private final static Logger LOG = Logger.getLogger(PersonData.class.getName());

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
	
	@Override
	protected void onInit()
	{
		new PersonNameBinder(this);
		new ConcatenationBinding(firstNameLastName, " ", firstName, lastName);
		new ConcatenationBinding(lastNameFirstName, ", ", lastName, firstName);
		new ConcatenationBinding(postalCodeAndCity, " ", postalCode, city);
		// The second part here is postalCodeAndCity, which is itself bound on the line above.
		new ConcatenationBinding(streetPostalCityLine, ", ", streetAndHouseNumber, postalCodeAndCity);
	}
}
