package unnamed;

/**
 * Tax case form of natural-person declarations; it holds the same case fields as the
 * administration's form, under the NP bundle.
 */
public class TaxCaseFormNP extends AdminCaseForm
{
	public TaxCaseFormNP( TaxDataNP inst )
	{
		super( inst );
	}

	@Override
	public String getBundleName()
	{
		return "NP";
	}
}
