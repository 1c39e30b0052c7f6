package com.beltavia.module.NE.tax.data;

import unnamed.DateColumnDescriptor;
import unnamed.Schema;
import unnamed.TextColumnDescriptor;

/**
 * Keys of the signature and contact fields of the personal data.
 * Each key is named after its constant, in "PersonalDataModule".
 */
public final class PersonFields
{
	private static final Schema FORM = new Schema("PersonalDataModule");

	public static final DateColumnDescriptor SIGNATURE_DATE = new DateColumnDescriptor(FORM, "SIGNATURE_DATE", "SIGNATURE_DATE");
	public static final TextColumnDescriptor SIGNATURE_PLACE = new TextColumnDescriptor(FORM, "SIGNATURE_PLACE", "SIGNATURE_PLACE");
	public static final TextColumnDescriptor CONTACT_NAME = new TextColumnDescriptor(FORM, "CONTACT_NAME", "CONTACT_NAME");
	public static final TextColumnDescriptor CONTACT_PHONE = new TextColumnDescriptor(FORM, "CONTACT_PHONE", "CONTACT_PHONE");
	public static final TextColumnDescriptor CONTACT_EMAIL = new TextColumnDescriptor(FORM, "CONTACT_EMAIL", "CONTACT_EMAIL");

	private PersonFields()
	{
	}
}
