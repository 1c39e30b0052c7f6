package unnamed;

/**
 * Checks a Swiss enterprise number (IDE/UID, CHE-123.456.789, optionally followed by MWST, TVA or
 * IVA): format and mod-11 check digit. An empty number passes unless required.
 */
public class ToggleCheck extends AbstractChecker
{
	private static final int[] WEIGHTS = { 5, 4, 3, 2, 7, 6, 5, 4 };

	private final boolean required;

	public ToggleCheck(Cell value, boolean required)
	{
		super((CellValue) value);
		this.required = required;
	}

	public boolean isValid()
	{
		if (!isActive())
			return true;
		CellValue value = getValue();
		if (!FieldTrigger.isFilled(value, false, false))
			return !required;
		return isValidNumber(value.getTextOrEmpty());
	}

	public static boolean isValidNumber(String number)
	{
		String text = (number == null) ? "" : number.trim().toUpperCase();
		if (!text.matches("CHE[- ]?\\d{3}\\.?\\d{3}\\.?\\d{3}( ?(MWST|TVA|IVA))?"))
			return false;
		String digits = text.replaceAll("\\D", "");
		int sum = 0;
		for (int i = 0; i < 8; i++)
			sum += (digits.charAt(i) - '0') * WEIGHTS[i];
		int check = 11 - sum % 11;
		if (check == 11)
			check = 0;
		return check != 10 && check == digits.charAt(8) - '0';
	}
}
