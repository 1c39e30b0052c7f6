/*
 * Declares the keys of a building page's tax amounts on the "Annexe5NeuchatelPage" schema: five
 * number descriptors and two checkbox keys, with no state or logic.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.AmountValue;
import unnamed.ColumnKey;
import unnamed.NumberColumnDescriptor;
import unnamed.Schema;

/**
 * Keys of the tax amounts of a building page of annex 5 in Neuchatel.
 * Each key is named after its constant, in "Annexe5NeuchatelPage".
 */
public final class Annexe5PageKey
{
	private static final Schema FORM = new Schema("Annexe5NeuchatelPage");

	public static final NumberColumnDescriptor INCOME = new NumberColumnDescriptor(FORM, "INCOME", "INCOME");
	public static final NumberColumnDescriptor COMPUTED_TAX = new NumberColumnDescriptor(FORM, "COMPUTED_TAX", "COMPUTED_TAX");
	public static final NumberColumnDescriptor AMOUNT_A = new NumberColumnDescriptor(FORM, "AMOUNT_A", "AMOUNT_A");
	public static final NumberColumnDescriptor AMOUNT_B = new NumberColumnDescriptor(FORM, "AMOUNT_B", "AMOUNT_B");
	/**
	 * AMOUNT_B_SOURCE is a number key separate from AMOUNT_B; nothing here ties the two values
	 * together.
	 */
	public static final NumberColumnDescriptor AMOUNT_B_SOURCE = new NumberColumnDescriptor(FORM, "AMOUNT_B_SOURCE", "AMOUNT_B_SOURCE");
	/**
	 * Both checkboxes are typed to AmountValue with byte 4, like the other AmountValue keys of
	 * these classes.
	 */
	public static final ColumnKey<AmountValue> FIRST_CHECKBOX = new ColumnKey<AmountValue>(FORM, "FIRST_CHECKBOX", (byte) 4, AmountValue.class, "FIRST_CHECKBOX");
	public static final ColumnKey<AmountValue> SECOND_CHECKBOX = new ColumnKey<AmountValue>(FORM, "SECOND_CHECKBOX", (byte) 4, AmountValue.class, "SECOND_CHECKBOX");

	private Annexe5PageKey()
	{
	}
}
