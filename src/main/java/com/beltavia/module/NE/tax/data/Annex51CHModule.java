package com.beltavia.module.NE.tax.data;

import unnamed.Cell;
import unnamed.DoubleColumn;
import unnamed.Table;

/**
 * Annexe 5.1 of the taxpayer's buildings outside the canton (module 31, form code A51CH).
 */
public class Annex51CHModule extends BarcodeAnnexModule
{
	public Annex51CHModule(TaxData taxData)
	{
		super(taxData, 31, "A51CH", "120", "ANNEXE 5.1 CONTRIBUABLE HORS CANTON 2012");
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
			if (value instanceof Table && ContribuableAnnexField.maintenanceCosts.getKey().equals(value.getName()))
			{
				Table table = (Table) value;
				for (int row = 0; row < table.getRowCount(); row++)
				{
					DoubleColumn cell = table.getCell(row, ContribuableAnnexField.amount);
					if (cell != null && cell.doubleValue() > 5000)
						return true;
				}
			}
		}
		return false;
	}
}
