package com.beltavia.module.NE.tax.data;

import unnamed.ColumnKey;
import unnamed.DecimalCell;
import unnamed.SimpleColumnTotal;
import unnamed.Table;
import unnamed.TableKey;

/**
 * Annexe 1, the list of securities (module 15, form code WH), with its totals of fortune and
 * gross yield.
 */
public class SecuritiesModule extends BarcodeAnnexModule
{
	public SecuritiesModule(TaxData taxData)
	{
		super(taxData, 15, "WH", "010", "ANNEXE 1 2012");
	}

	/** The list of securities takes on its columns, so the form page shows them; its tax values and gross yields sum to the totals. */
	@Override
	public void onReset()
	{
		Table table = getTable(GeneralFields.SECURITIES_TABLE);
		table.getColumnIndex(GeneralFields.COL_SECURITY_NUMBER);
		table.getColumnIndex(GeneralFields.COL_LABEL);
		table.getColumnIndex(GeneralFields.COL_QUANTITY);
		new SimpleColumnTotal(table, table.getColumnIndex(GeneralFields.COL_TAX_VALUE), getTotal(SecuritiesFields.FORTUNE_TOTAL));
		new SimpleColumnTotal(table, table.getColumnIndex(GeneralFields.COL_GROSS_YIELD), getTotal(SecuritiesFields.YIELD_TOTAL));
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
}
