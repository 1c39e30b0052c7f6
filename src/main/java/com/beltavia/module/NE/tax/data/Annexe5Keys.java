package com.beltavia.module.NE.tax.data;

import unnamed.Schema;
import unnamed.TextColumnDescriptor;

/**
 * Keys of the header fields of annex 5.
 * Each key is named after its constant, in "Annexe5".
 */
public final class Annexe5Keys
{
	private static final Schema FORM = new Schema("Annexe5");

	public static final TextColumnDescriptor HEADER_NAME = new TextColumnDescriptor(FORM, "HEADER_NAME", "HEADER_NAME");
	public static final TextColumnDescriptor HEADER_STREET = new TextColumnDescriptor(FORM, "HEADER_STREET", "HEADER_STREET");
	public static final TextColumnDescriptor HEADER_CITY = new TextColumnDescriptor(FORM, "HEADER_CITY", "HEADER_CITY");
	public static final TextColumnDescriptor REGISTER_NUMBER = new TextColumnDescriptor(FORM, "REGISTER_NUMBER", "REGISTER_NUMBER");

	private Annexe5Keys()
	{
	}
}
