package com.beltavia.module.NE.tax.data;

import unnamed.NumberColumnDescriptor;
import unnamed.Schema;
import unnamed.TableKey;
import unnamed.TextColumnDescriptor;

/**
 * Keys of the list of the taxpayer's buildings outside the canton (annex 5.1) and its totals.
 * Each key is named after its constant, in "HorsCantonAnnexTable".
 */
public final class HorsCantonTableFields
{
	private static final Schema FORM = new Schema("HorsCantonAnnexTable");

	public static final TextColumnDescriptor PAGE_CODE = new TextColumnDescriptor(FORM, "PAGE_CODE", "PAGE_CODE");
	public static final TableKey PROPERTY_TABLE = new TableKey(FORM, "PROPERTY_TABLE", "PROPERTY_TABLE");
	public static final NumberColumnDescriptor TOTAL_INCOME = new NumberColumnDescriptor(FORM, "TOTAL_INCOME", "TOTAL_INCOME");
	public static final NumberColumnDescriptor TOTAL_COSTS = new NumberColumnDescriptor(FORM, "TOTAL_COSTS", "TOTAL_COSTS");

	private HorsCantonTableFields()
	{
	}
}
