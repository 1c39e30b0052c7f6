package unnamed;

/**
 * Reports a filled IBAN that is not valid for the country: an error when strict, a warning
 * otherwise. The message starts with the given prefix (form and page).
 */
public class ConditionalRequirement extends ValidationRule
{
	public ConditionalRequirement(final Cell iban, final Country country, boolean strict, String prefix)
	{
		super(prefix + "IBAN non valable");
		setWarning(!strict);
		addCheck(new AbstractChecker((CellValue) iban) {
			public boolean isValid()
			{
				return !isActive() || iban.isEmpty()
						|| new IbanChecker(getValue().getTextOrEmpty(), country).isValid();
			}
		});
	}
}
