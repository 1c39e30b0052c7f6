/*
 * Holds six amount keys of annex 2, each a NumberColumnDescriptor whose key name and label both
 * repeat the constant's name. They come in pairs that differ only by the SPOUSE or TAXPAYER
 * suffix.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.NumberColumnDescriptor;
import unnamed.Schema;

/**
 * Keys of annex 2 amounts that the list of attachments reads.
 * Each key is named after its constant, in "Annexe020".
 */
public final class Annex2Field
{
	/**
	 * Bears the same schema name as the form fields of Annexe020Keys, so these keys sit under that
	 * form's name too.
	 */
	private static final Schema FORM = new Schema("Annexe020");

	public static final NumberColumnDescriptor PILLAR2_SPOUSE = new NumberColumnDescriptor(FORM, "PILLAR2_SPOUSE", "PILLAR2_SPOUSE");
	public static final NumberColumnDescriptor PILLAR2_TAXPAYER = new NumberColumnDescriptor(FORM, "PILLAR2_TAXPAYER", "PILLAR2_TAXPAYER");
	public static final NumberColumnDescriptor PILLAR3A_SPOUSE = new NumberColumnDescriptor(FORM, "PILLAR3A_SPOUSE", "PILLAR3A_SPOUSE");
	public static final NumberColumnDescriptor PILLAR3A_TAXPAYER = new NumberColumnDescriptor(FORM, "PILLAR3A_TAXPAYER", "PILLAR3A_TAXPAYER");
	public static final NumberColumnDescriptor TRAINING_COSTS_SPOUSE = new NumberColumnDescriptor(FORM, "TRAINING_COSTS_SPOUSE", "TRAINING_COSTS_SPOUSE");
	public static final NumberColumnDescriptor TRAINING_COSTS_TAXPAYER = new NumberColumnDescriptor(FORM, "TRAINING_COSTS_TAXPAYER", "TRAINING_COSTS_TAXPAYER");

	/**
	 * The constructor is private, so the class only serves its constants.
	 */
	private Annex2Field()
	{
	}
}
