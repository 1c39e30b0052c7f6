package unnamed;

import com.beltavia.module.NE.tax.data.PersonNode;

import java.util.ArrayList;
import java.util.List;

/**
 * The barcode data of one entry page: the header "form;number;kind;title;", the person's rows and
 * the filled values of the page.
 */
public class PageRenderer extends BarcodeDataWriterBase
{
	private final PersonNode person;
	private final int number;
	private final CellValue title;
	private final int kind;

	public PageRenderer(FormModule page, PersonNode person, int number, CellValue title, int kind)
	{
		super(page);
		this.person = person;
		this.number = number;
		this.title = title;
		this.kind = kind;
	}

	@Override
	public String getHeader()
	{
		return getForm().getFormCode() + ";" + number + ";" + kind + ";" + (title == null ? "" : text(title)) + ";";
	}

	@Override
	protected List getRows()
	{
		List rows = new ArrayList();
		person.addRows(rows);
		return rows;
	}

	public String render()
	{
		return getData();
	}
}
