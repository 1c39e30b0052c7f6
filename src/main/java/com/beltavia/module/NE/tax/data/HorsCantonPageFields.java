package com.beltavia.module.NE.tax.data;

import unnamed.ColumnKey;
import unnamed.DateColumnDescriptor;
import unnamed.DoubleColumn;
import unnamed.StringColumn;
import unnamed.TableKey;

/**
 * Keys of the maintenance table of a spouse's building outside the canton: the table and columns of the spouse's annex.
 * They are the keys of SpouseAnnexField, so both find the same cells.
 */
public final class HorsCantonPageFields
{
	public static final TableKey MAINTENANCE_TABLE = SpouseAnnexField.maintenanceCosts;
	public static final DateColumnDescriptor INVOICE_DATE = SpouseAnnexField.invoiceDate;
	public static final ColumnKey<StringColumn> COMPANY = SpouseAnnexField.company;
	public static final ColumnKey<DoubleColumn> INVOICE_AMOUNT = SpouseAnnexField.amount;
	public static final ColumnKey<StringColumn> WORK_DESCRIPTION = SpouseAnnexField.workDescription;
	public static final ColumnKey<DoubleColumn> IMPROVEMENT_COSTS = SpouseAnnexField.improvementCost;
	public static final ColumnKey<DoubleColumn> ENERGY_SAVING_COSTS = SpouseAnnexField.energySavingCost;
	public static final ColumnKey<DoubleColumn> MAINTENANCE_COSTS = SpouseAnnexField.maintenanceCost;

	private HorsCantonPageFields()
	{
	}
}
