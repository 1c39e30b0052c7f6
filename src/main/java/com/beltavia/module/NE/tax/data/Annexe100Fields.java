/*
 * Declares the constant keys of annex 10, all on the single "Annexe100" schema, with no table and
 * no logic. The question keys and the two account-presence keys are ColumnKey instances typed to
 * AmountValue, while the IBANs, bank name and holder are text descriptors.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.AmountValue;
import unnamed.ColumnKey;
import unnamed.Schema;
import unnamed.TextColumnDescriptor;

/**
 * Keys of the fields of annex 10 (additional questions and accounts).
 * Each key is named after its constant, in "Annexe100".
 */
public final class Annexe100Fields
{
	private static final Schema FORM = new Schema("Annexe100");

	public static final ColumnKey<AmountValue> FIRST_QUESTION = new ColumnKey<AmountValue>(FORM, "FIRST_QUESTION", (byte) 4, AmountValue.class, "FIRST_QUESTION");
	public static final ColumnKey<AmountValue> SECOND_QUESTION = new ColumnKey<AmountValue>(FORM, "SECOND_QUESTION", (byte) 4, AmountValue.class, "SECOND_QUESTION");
	/**
	 * Each HAS_ key is followed by its account's text fields. POSTAL_IBAN, BANK_IBAN, BANK_NAME
	 * and ACCOUNT_HOLDER repeat names from Annexe080Fields but are built on this schema.
	 */
	public static final ColumnKey<AmountValue> HAS_POSTAL_ACCOUNT = new ColumnKey<AmountValue>(FORM, "HAS_POSTAL_ACCOUNT", (byte) 4, AmountValue.class, "HAS_POSTAL_ACCOUNT");
	public static final TextColumnDescriptor POSTAL_IBAN = new TextColumnDescriptor(FORM, "POSTAL_IBAN", "POSTAL_IBAN");
	public static final ColumnKey<AmountValue> HAS_BANK_ACCOUNT = new ColumnKey<AmountValue>(FORM, "HAS_BANK_ACCOUNT", (byte) 4, AmountValue.class, "HAS_BANK_ACCOUNT");
	public static final TextColumnDescriptor BANK_IBAN = new TextColumnDescriptor(FORM, "BANK_IBAN", "BANK_IBAN");
	public static final TextColumnDescriptor BANK_NAME = new TextColumnDescriptor(FORM, "BANK_NAME", "BANK_NAME");
	public static final TextColumnDescriptor ACCOUNT_HOLDER = new TextColumnDescriptor(FORM, "ACCOUNT_HOLDER", "ACCOUNT_HOLDER");

	private Annexe100Fields()
	{
	}
}
