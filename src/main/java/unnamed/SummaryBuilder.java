package unnamed;

import com.beltavia.module.NE.tax.data.PersonNode;

/**
 * The barcode data of one building page of annex 5, titled by the page number.
 */
public class SummaryBuilder extends PageRenderer
{
	public SummaryBuilder(FormPage page, PersonNode person, int number, int kind)
	{
		super(page, person, number, page.getTitleValue(), kind);
	}

	public String build()
	{
		return render();
	}
}
