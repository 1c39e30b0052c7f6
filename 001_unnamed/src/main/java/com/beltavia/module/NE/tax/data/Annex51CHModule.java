package com.beltavia.module.NE.tax.data;

import unnamed.BarcodeDataWriter;
import unnamed.BarcodeDataWriterBase;
import unnamed.Cell;
import unnamed.CellValue;
import unnamed.DoubleColumn;
import unnamed.FormModule;
import unnamed.Table;

/**
 * Annexe 5.1 of the taxpayer's buildings outside the canton (module 31, form code A51CH).
 */
public class Annex51CHModule extends FormModule
{
	public Annex51CHModule(TaxData taxData)
	{
		super(taxData, (byte) 31);
	}

	public String getFormCode()
	{
		return "A51CH";
	}

	/** Once active, the annex watches its values for the output. */
	@Override
	public void setActive(boolean active)
	{
		if (active && !isTracking())
			startTracking();
	}

	/** Whether the annex holds income details of its buildings. */
	public boolean hasIncomeDetails()
	{
		return hasData();
	}

	/** Whether a cost of the maintenance tables of the annex is above 5000. */
	public boolean hasLargeMaintenanceCosts()
	{
		for (Cell value : getValues())
		{
			if (value instanceof Table)
			{
				Table table = (Table) value;
				for (int row = 0; row < table.getRowCount(); row++)
					for (int col = 0; col < table.getColumnCount(); col++)
					{
						CellValue cell = table.getCell(row, col);
						if (cell instanceof DoubleColumn && ((DoubleColumn) cell).doubleValue() > 5000)
							return true;
					}
			}
		}
		return false;
	}

	@Override
	public BarcodeDataWriter getBarcodeDataWriter2()
	{
		return new BarcodeDataWriterBase(this, BarcodeDataWriter.header("120", "ANNEXE 5.1 CONTRIBUABLE HORS CANTON 2012"));
	}

	/** The barcode data of the annex. */
	@Override
	public String serialize()
	{
		return getBarcodeData();
	}
}
