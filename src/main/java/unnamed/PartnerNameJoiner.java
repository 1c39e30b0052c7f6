package unnamed;

/**
 * Joins a taxpayer's text with the partner's, linked by the "and" word, as long as the partner flag
 * is set; without partner only the first text is taken.
 */
public class PartnerNameJoiner extends ColumnJoiner
{
	private final AmountValue hasPartner;
	private final String and;

	public PartnerNameJoiner(AmountValue hasPartner, String and)
	{
		super(" ");
		this.hasPartner = hasPartner;
		this.and = and;
		hasPartner.addListener(this);
	}

	@Override
	protected String join(String[] texts)
	{
		String first = texts[0];
		String second = texts.length > 1 ? texts[1] : "";
		if (!hasPartner.isChecked() || second.length() == 0)
		{
			return first;
		}
		if (first.length() == 0)
		{
			return second;
		}
		return first + " " + and + " " + second;
	}
}
