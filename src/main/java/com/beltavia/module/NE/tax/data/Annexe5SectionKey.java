package com.beltavia.module.NE.tax.data;

import unnamed.NumberColumnDescriptor;
import unnamed.Schema;
import unnamed.TableKey;

/**
 * Keys of the list of buildings of annex 5 and its totals.
 * Each key is named after its constant, in "Annexe5Section".
 */
public final class Annexe5SectionKey
{
	private static final Schema FORM = new Schema("Annexe5Section");

	public static final TableKey MAIN_TABLE = new TableKey(FORM, "MAIN_TABLE", "MAIN_TABLE");
	public static final NumberColumnDescriptor FIRST_CHILD_CARE = new NumberColumnDescriptor(FORM, "FIRST_CHILD_CARE", "FIRST_CHILD_CARE");
	public static final NumberColumnDescriptor SECOND_CHILD_CARE = new NumberColumnDescriptor(FORM, "SECOND_CHILD_CARE", "SECOND_CHILD_CARE");

	private Annexe5SectionKey()
	{
	}
}
