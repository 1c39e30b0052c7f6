package com.beltavia.module.NE.tax.data;

import unnamed.FormModule;
import unnamed.MultiRowModule;

/**
 * Annexe 6, the self-employed activities (module 8): one page per kind of activity, kinds 0 to 3
 * of the taxpayer and 4 to 7 of the spouse (main, main outside the canton, side, partnerships).
 */
public class ActivityBlock extends MultiRowModule
{
	public ActivityBlock(TaxData taxData)
	{
		super(taxData, (byte) 8);
	}

	public String getFormCode()
	{
		return "FMH";
	}

	@Override
	public FormModule createRow()
	{
		return new Annexe060Page(getParentData());
	}

	@Override
	public int getRowCount()
	{
		return 8;
	}

	@Override
	protected FormModule[] createRowArray(int length)
	{
		return new Annexe060Page[length];
	}

	public Annexe060Page getSection(int kind)
	{
		return (Annexe060Page) getRowAt(kind);
	}

	public Annexe060Page getSection0()
	{
		return getSection(0);
	}

	public Annexe060Page getSection1()
	{
		return getSection(1);
	}

	public Annexe060Page getSection2()
	{
		return getSection(2);
	}

	public Annexe060Page getSection3()
	{
		return getSection(3);
	}

	public Annexe060Page getSection4()
	{
		return getSection(4);
	}

	public Annexe060Page getSection5()
	{
		return getSection(5);
	}

	public Annexe060Page getSection6()
	{
		return getSection(6);
	}

	public Annexe060Page getSection7()
	{
		return getSection(7);
	}

	/** The barcode data of the pages that hold data. */
	@Override
	public String serialize()
	{
		StringBuilder data = new StringBuilder();
		for (int kind = 0; kind < getRowCount(); kind++)
			if (getSection(kind).hasData())
				data.append(getSection(kind).getBarcodeData());
		return data.toString();
	}
}
