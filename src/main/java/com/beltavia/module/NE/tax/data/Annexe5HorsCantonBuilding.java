package com.beltavia.module.NE.tax.data;

import unnamed.AppContext;
import unnamed.CellValue;
import unnamed.Defaults;
import unnamed.FormPage;
import unnamed.IntColumn;
import unnamed.ProblemMessage;
import unnamed.PropertyBinding;
import unnamed.RowCheck;
import unnamed.SummaryBuilder;
import unnamed.Table;

/**
 * One building outside the canton of annex 5 (a row of Annexe5HorsCantonPage): its deductions,
 * fortune tax and marriage reduction follow its values, and its maintenance rows are checked on
 * close.
 */
public class Annexe5HorsCantonBuilding extends FormPage
{
	protected TaxData taxData;

	public Annexe5HorsCantonBuilding(AppContext context)
	{
		super(context, (byte) -2);
		taxData = (TaxData) context;
	}

	public String getFormCode()
	{
		return "A5H";
	}

	@Override
	public void setActive(boolean active)
	{
		if (active && !isTracking())
			startTracking();
	}

	@Override
	public void onShow()
	{
		PersonNode person = taxData.findPersonNode();
		person.bind(person.getNameLine1(), field(HorsCantonFields.NAME_LINE_1));
		person.bind(person.getNameLine2(), field(HorsCantonFields.NAME_LINE_2));
		person.bind(person.getNameLine3(), field(HorsCantonFields.NAME_LINE_3));
		person.bind(person.getReferenceNumber(), field(HorsCantonFields.REFERENCE_NUMBER));
	}

	/** The listeners keep the computed values in step with the entered ones. */
	@Override
	public void onReset()
	{
		new DeductionLimitSync(this);
		new FortuneTaxUpdater(this);
		new MarriageReductionSync(this);
		new RowStateSync(this);
	}

	@Override
	public void onClose()
	{
		Defaults summary = new Defaults(getTitleValue());
		new RowCheck(this, field(HorsCantonFields.MAINTENANCE_TABLE)).forEachRow(new HorsCantonRowFactory(this, summary));
	}

	/** Mirrors the building label and municipality into the row of the list. */
	public void bindRowColumns(Table list, int index)
	{
		new PropertyBinding(list.getCell(index, HorsCantonListFields.LABEL), field(HorsCantonFields.BUILDING_LABEL));
		new PropertyBinding(list.getCell(index, HorsCantonListFields.MUNICIPALITY), field(HorsCantonFields.MUNICIPALITY));
	}

	/** The barcode data of the building, numbered among the included buildings. */
	public String describeRow(int number)
	{
		return new SummaryBuilder(this, taxData.findPersonNode(), number, 2).build();
	}

	public boolean isIncluded()
	{
		return isStatusRelevant();
	}

	/** Whether a maintenance row is above 5000 (5000 itself is not). */
	public boolean isFilled()
	{
		Table table = field(HorsCantonFields.MAINTENANCE_TABLE);
		for (int row = 0; row < table.getRowCount(); row++)
			if (table.getCell(row, HorsCantonFields.MAINTENANCE_AMOUNT).doubleValue() > 5000)
				return true;
		return false;
	}

	/** {0} is the building number and {1} the row, shown from 1. */
	final ProblemMessage createRowText(String text, int index, int row)
	{
		return new ProblemMessage(text, new CellValue[] { getTitleValue(), new IntColumn("row", row + 1) });
	}

	@Override
	public String getAnnexeCode()
	{
		return "Annexe050b_" + getIndex();
	}
}
