/*
 * Holds six number descriptors in the "ChildrenForm" schema as static constants: the main and side
 * salary of the taxpayer and of the spouse, then the consumer credit interest and balance.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.NumberColumnDescriptor;
import unnamed.Schema;

/**
 * Keys of the declaration's amounts that the list of attachments reads.
 * Each key is named after its constant, in "ChildrenForm".
 */
public final class ChildrenKeys
{
	/**
	 * Declared before the descriptors because static fields initialize in textual order. If it
	 * were moved below them, each descriptor would receive a null schema.
	 */
	private static final Schema FORM = new Schema("ChildrenForm");

	public static final NumberColumnDescriptor MAIN_SALARY_TAXPAYER = new NumberColumnDescriptor(FORM, "MAIN_SALARY_TAXPAYER", "MAIN_SALARY_TAXPAYER");
	public static final NumberColumnDescriptor MAIN_SALARY_SPOUSE = new NumberColumnDescriptor(FORM, "MAIN_SALARY_SPOUSE", "MAIN_SALARY_SPOUSE");
	public static final NumberColumnDescriptor SIDE_SALARY_TAXPAYER = new NumberColumnDescriptor(FORM, "SIDE_SALARY_TAXPAYER", "SIDE_SALARY_TAXPAYER");
	public static final NumberColumnDescriptor SIDE_SALARY_SPOUSE = new NumberColumnDescriptor(FORM, "SIDE_SALARY_SPOUSE", "SIDE_SALARY_SPOUSE");
	public static final NumberColumnDescriptor CONSUMER_CREDIT_INTEREST = new NumberColumnDescriptor(FORM, "CONSUMER_CREDIT_INTEREST", "CONSUMER_CREDIT_INTEREST");
	public static final NumberColumnDescriptor CONSUMER_CREDIT_BALANCE = new NumberColumnDescriptor(FORM, "CONSUMER_CREDIT_BALANCE", "CONSUMER_CREDIT_BALANCE");

	/**
	 * Private, so the class only serves its constants and code outside it cannot create an
	 * instance.
	 */
	private ChildrenKeys()
	{
	}
}
