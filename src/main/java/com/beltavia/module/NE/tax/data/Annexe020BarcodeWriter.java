package com.beltavia.module.NE.tax.data;

import java.util.ArrayList;
import java.util.List;

import unnamed.BarcodeDataWriterBase;
import unnamed.FormModule;

/**
 * Barcode data of annex 2: the header, the person's rows and the values of the annex.
 */
class Annexe020BarcodeWriter extends BarcodeDataWriterBase
{
	private final PersonalDataModule person;
	final Annexe020 page;

	Annexe020BarcodeWriter(Annexe020 page, FormModule form, PersonalDataModule person)
	{
		super(form, header("020", "ANNEXE 2 2012"));
		this.page = page;
		this.person = person;
	}

	@Override
	protected List getRows()
	{
		List rows = new ArrayList();
		person.addRows(rows);
		return rows;
	}
}
