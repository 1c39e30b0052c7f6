package com.beltavia.module.NE.tax.data;

import unnamed.BarcodeDataWriter;
import unnamed.BarcodeDataWriterBase;
import unnamed.ColumnKey;
import unnamed.DecimalCell;
import unnamed.FormModule;
import unnamed.Table;
import unnamed.TableKey;

/**
 * Annexe 1, the list of securities (module 15, form code WH), with its totals of fortune and
 * gross yield.
 */
public class SecuritiesModule extends FormModule
{
	public SecuritiesModule(TaxData taxData)
	{
		super(taxData, (byte) 15);
	}

	public String getFormCode()
	{
		return "WH";
	}

	/** Once active, the annex watches its values for the output. */
	@Override
	public void setActive(boolean active)
	{
		if (active && !isTracking())
			startTracking();
	}

	public Table getTable(TableKey key)
	{
		return field(key);
	}

	/** A total of the list, for example the fortune. */
	public DecimalCell getTotal(ColumnKey<DecimalCell> key)
	{
		return field(key);
	}

	/** Whether securities are listed, whose bank statements go with the declaration. */
	public boolean hasBankStatements()
	{
		return getTable(GeneralFields.SECURITIES_TABLE).hasData();
	}

	@Override
	public BarcodeDataWriter getBarcodeDataWriter2()
	{
		return new BarcodeDataWriterBase(this, BarcodeDataWriter.header("010", "ANNEXE 1 2012"));
	}

	/** The barcode data of the list. */
	@Override
	public String serialize()
	{
		return getBarcodeData();
	}
}
