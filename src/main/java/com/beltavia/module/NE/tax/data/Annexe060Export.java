package com.beltavia.module.NE.tax.data;

import java.util.ArrayList;
import java.util.List;

import unnamed.BarcodeDataWriterBase;
import unnamed.FormModule;

/**
 * Barcode data of one page of annex 6: the header names the kind of activity (1 to 8 of 8),
 * followed by the person's rows and the values of the page.
 */
class Annexe060Export extends BarcodeDataWriterBase
{
	private final PersonalDataModule person;
	private final int kind;
	final Annexe060Page page;

	Annexe060Export(Annexe060Page page, FormModule form, PersonalDataModule person, int kind)
	{
		super(form);
		this.page = page;
		this.person = person;
		this.kind = kind;
	}

	@Override
	public String getHeader()
	{
		return "030;" + (kind + 1) + ";8;ANNEXE 6 2012;";
	}

	@Override
	protected List getRows()
	{
		List rows = new ArrayList();
		person.addRows(rows);
		return rows;
	}
}
