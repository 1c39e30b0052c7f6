package unnamed;

import com.beltavia.module.NE.tax.data.PersonNode;

/**
 * The barcode data of one page of a list of buildings.
 */
public class PdfPageWriter extends PageRenderer
{
	public PdfPageWriter(FormModule page, PersonNode person, int number, CellValue title, int kind)
	{
		super(page, person, number, title, kind);
	}
}
