package unnamed;

/**
 * The form holding the personal data of a natural-person declaration.
 */
public interface PersonalDataForm {

    TextCell getFirstNameField();

    TextCell getLastNameField();

    TextCell getStreetField();

    TextCell getCityField();

    TextCell getPostalCodeField();

    DateCell getBirthDateField();

    DateCell getMarriageDateField();

    DateCell getTaxLiabilityStartField();

    DateCell getTaxLiabilityEndField();

    String getPhoneNumber();

    String getEmailAddress();
}
