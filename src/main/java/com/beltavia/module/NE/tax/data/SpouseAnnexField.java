/*
 * Declares the constant keys for the spouse's out-of-canton building form: header and identity
 * text fields, mark and property-type keys, the building's number values and one table key for
 * maintenance costs. Every key is built on one shared schema. Column keys such as invoiceDate or
 * company are not declared here but are reached as static members through this class, since it
 * extends MaintenanceCostColumns. The row rule factories combine both: they look up the table with
 * maintenanceCosts and then read each row's cell by one of those column keys.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.AmountValue;
import unnamed.ColumnKey;
import unnamed.NumberColumnDescriptor;
import unnamed.Schema;
import unnamed.StringColumn;
import unnamed.TableKey;
import unnamed.TextColumnDescriptor;

/**
 * Keys of the fields, maintenance table and columns of a spouse's building outside the canton (annex 5.1).
 * Each key is named after its constant: fields in "Annexe051d", columns in MaintenanceCostColumns.
 */
public final class SpouseAnnexField extends MaintenanceCostColumns
{
	/**
	 * Every key below takes this schema as its first argument, so changing the name "Annexe051d"
	 * moves all of them together to another schema.
	 */
	private static final Schema FORM = new Schema("Annexe051d");

	/**
	 * Each text key passes its constant's name twice, as name and as second identifier, so
	 * renaming a Java constant leaves both strings unchanged unless they are edited as well.
	 */
	public static final TextColumnDescriptor formCode = new TextColumnDescriptor(FORM, "formCode", "formCode");
	public static final TextColumnDescriptor firstPageCode = new TextColumnDescriptor(FORM, "firstPageCode", "firstPageCode");
	public static final TextColumnDescriptor secondPageCode = new TextColumnDescriptor(FORM, "secondPageCode", "secondPageCode");
	public static final TextColumnDescriptor title = new TextColumnDescriptor(FORM, "title", "title");
	public static final TextColumnDescriptor surname = new TextColumnDescriptor(FORM, "surname", "surname");
	public static final TextColumnDescriptor givenName = new TextColumnDescriptor(FORM, "givenName", "givenName");
	public static final TextColumnDescriptor address = new TextColumnDescriptor(FORM, "address", "address");
	public static final TextColumnDescriptor personNumber = new TextColumnDescriptor(FORM, "personNumber", "personNumber");
	public static final TextColumnDescriptor reference = new TextColumnDescriptor(FORM, "reference", "reference");
	/**
	 * Generic column keys also carry a byte and a value class. The marks and property types here
	 * use (byte) 4 with AmountValue; commune and street use (byte) 3 with StringColumn, the same
	 * pairing that SpouseCollectionField uses for its string columns. A new key should copy the
	 * pairing of its kind.
	 */
	public static final ColumnKey<AmountValue> inCantonMark = new ColumnKey<AmountValue>(FORM, "inCantonMark", (byte) 4, AmountValue.class, "inCantonMark");
	public static final ColumnKey<AmountValue> taxpayerMark = new ColumnKey<AmountValue>(FORM, "taxpayerMark", (byte) 4, AmountValue.class, "taxpayerMark");
	public static final TextColumnDescriptor situationCountry = new TextColumnDescriptor(FORM, "situationCountry", "situationCountry");
	public static final TextColumnDescriptor situationRegion = new TextColumnDescriptor(FORM, "situationRegion", "situationRegion");
	public static final TextColumnDescriptor canton = new TextColumnDescriptor(FORM, "canton", "canton");
	/**
	 * Unlike the other text fields, commune and street are typed ColumnKey<StringColumn> rather
	 * than TextColumnDescriptor, so code that reads them must expect that type.
	 */
	public static final ColumnKey<StringColumn> commune = new ColumnKey<StringColumn>(FORM, "commune", (byte) 3, StringColumn.class, "commune");
	public static final ColumnKey<StringColumn> street = new ColumnKey<StringColumn>(FORM, "street", (byte) 3, StringColumn.class, "street");
	public static final ColumnKey<AmountValue> propertyTypeA006 = new ColumnKey<AmountValue>(FORM, "propertyTypeA006", (byte) 4, AmountValue.class, "propertyTypeA006");
	public static final ColumnKey<AmountValue> propertyTypeA007 = new ColumnKey<AmountValue>(FORM, "propertyTypeA007", (byte) 4, AmountValue.class, "propertyTypeA007");
	public static final ColumnKey<AmountValue> propertyTypeA008 = new ColumnKey<AmountValue>(FORM, "propertyTypeA008", (byte) 4, AmountValue.class, "propertyTypeA008");
	public static final ColumnKey<AmountValue> propertyTypeA009 = new ColumnKey<AmountValue>(FORM, "propertyTypeA009", (byte) 4, AmountValue.class, "propertyTypeA009");
	public static final ColumnKey<AmountValue> propertyTypeA012 = new ColumnKey<AmountValue>(FORM, "propertyTypeA012", (byte) 4, AmountValue.class, "propertyTypeA012");
	public static final TextColumnDescriptor designationA010 = new TextColumnDescriptor(FORM, "designationA010", "designationA010");
	/**
	 * Number descriptors take only the schema and the two names, with no byte or value class.
	 */
	public static final NumberColumnDescriptor cadastralValue = new NumberColumnDescriptor(FORM, "cadastralValue", "cadastralValue");
	public static final NumberColumnDescriptor fiscalValue = new NumberColumnDescriptor(FORM, "fiscalValue", "fiscalValue");
	public static final NumberColumnDescriptor valueN003 = new NumberColumnDescriptor(FORM, "valueN003", "valueN003");
	public static final NumberColumnDescriptor valueN007 = new NumberColumnDescriptor(FORM, "valueN007", "valueN007");
	public static final NumberColumnDescriptor valueN011 = new NumberColumnDescriptor(FORM, "valueN011", "valueN011");
	public static final NumberColumnDescriptor valueN012 = new NumberColumnDescriptor(FORM, "valueN012", "valueN012");
	public static final NumberColumnDescriptor valueN013 = new NumberColumnDescriptor(FORM, "valueN013", "valueN013");
	public static final NumberColumnDescriptor valueN014 = new NumberColumnDescriptor(FORM, "valueN014", "valueN014");
	public static final NumberColumnDescriptor valueR1001 = new NumberColumnDescriptor(FORM, "valueR1001", "valueR1001");
	public static final NumberColumnDescriptor amortisationEndOfYear = new NumberColumnDescriptor(FORM, "amortisationEndOfYear", "amortisationEndOfYear");
	public static final NumberColumnDescriptor rentalValue = new NumberColumnDescriptor(FORM, "rentalValue", "rentalValue");
	public static final NumberColumnDescriptor rentalIncome = new NumberColumnDescriptor(FORM, "rentalIncome", "rentalIncome");
	public static final NumberColumnDescriptor flatRateDeduction = new NumberColumnDescriptor(FORM, "flatRateDeduction", "flatRateDeduction");
	public static final NumberColumnDescriptor effectiveCosts = new NumberColumnDescriptor(FORM, "effectiveCosts", "effectiveCosts");
	public static final NumberColumnDescriptor mortgageDebt = new NumberColumnDescriptor(FORM, "mortgageDebt", "mortgageDebt");
	public static final NumberColumnDescriptor debtInterest = new NumberColumnDescriptor(FORM, "debtInterest", "debtInterest");
	public static final NumberColumnDescriptor netIncome = new NumberColumnDescriptor(FORM, "netIncome", "netIncome");
	public static final NumberColumnDescriptor netAssets = new NumberColumnDescriptor(FORM, "netAssets", "netAssets");
	public static final NumberColumnDescriptor ownershipShare = new NumberColumnDescriptor(FORM, "ownershipShare", "ownershipShare");
	/**
	 * This is the only table key of the form. The factories call
	 * owner.field(maintenanceCosts).cell(row, column) with a zero-based row index, so it must stay
	 * a TableKey for that lookup to work.
	 */
	public static final TableKey maintenanceCosts = new TableKey(FORM, "maintenanceCosts", "maintenanceCosts");

	/**
	 * Together with the final modifier, the private constructor keeps this class a holder of
	 * constants that is never instantiated or subclassed.
	 */
	private SpouseAnnexField()
	{
	}
}
