package com.beltavia.module.NE.tax.data;

import unnamed.AppConfig;

/**
 * The header of the barcode data of a Neuchâtel declaration: canton, tax year and the version of
 * the program that wrote it.
 */
public class TaxFormHeader
{
	public String getHeader()
	{
		AppConfig config = AppConfig.getInstance();
		return "NE;" + config.getTaxYear() + ";" + config.getVersion() + ";";
	}
}
