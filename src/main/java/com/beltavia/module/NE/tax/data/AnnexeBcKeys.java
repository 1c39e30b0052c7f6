/*
 * Declares the keys of the barcode sheet, all on the single "AnnexeBc" schema. They cover header
 * and tax-year fields, the identity fields of the TP_ and SP_ groups, document and securities
 * marks, an overview table with fifteen boolean entries, and six section barcode texts. Unlike the
 * other key classes, the overview entries are built on the form schema itself rather than on a
 * column schema named after their table. The class holds only these constants.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.AmountValue;
import unnamed.BooleanCell;
import unnamed.ColumnKey;
import unnamed.DateColumnDescriptor;
import unnamed.RecordColumnDescriptor;
import unnamed.Schema;
import unnamed.TableKey;
import unnamed.TextColumnDescriptor;

/**
 * Keys of the fields of the barcode sheet.
 * Each key is named after its constant, in "AnnexeBc".
 */
public final class AnnexeBcKeys
{
	/**
	 * Static fields initialize in textual order, so this schema must stay above every key; Java
	 * rejects a plain forward reference to it.
	 */
	private static final Schema FORM = new Schema("AnnexeBc");

	public static final TextColumnDescriptor TITLE = new TextColumnDescriptor(FORM, "TITLE", "TITLE");
	public static final TextColumnDescriptor VERSION_TEXT = new TextColumnDescriptor(FORM, "VERSION_TEXT", "VERSION_TEXT");
	/**
	 * The tax year appears twice, as TAX_YEAR and TAX_YEAR_FOOTER. These are the only record
	 * descriptors among these key classes.
	 */
	public static final RecordColumnDescriptor TAX_YEAR = new RecordColumnDescriptor(FORM, "TAX_YEAR", "TAX_YEAR");
	public static final RecordColumnDescriptor TAX_YEAR_FOOTER = new RecordColumnDescriptor(FORM, "TAX_YEAR_FOOTER", "TAX_YEAR_FOOTER");
	/**
	 * These three repeat the names of Annexe5Keys but are built on "AnnexeBc", so the two sets
	 * exist side by side as separate constants.
	 */
	public static final TextColumnDescriptor HEADER_NAME = new TextColumnDescriptor(FORM, "HEADER_NAME", "HEADER_NAME");
	public static final TextColumnDescriptor HEADER_STREET = new TextColumnDescriptor(FORM, "HEADER_STREET", "HEADER_STREET");
	public static final TextColumnDescriptor HEADER_CITY = new TextColumnDescriptor(FORM, "HEADER_CITY", "HEADER_CITY");
	public static final TextColumnDescriptor MUNICIPALITY = new TextColumnDescriptor(FORM, "MUNICIPALITY", "MUNICIPALITY");
	public static final TextColumnDescriptor CONTRIBUTOR_NUMBER = new TextColumnDescriptor(FORM, "CONTRIBUTOR_NUMBER", "CONTRIBUTOR_NUMBER");
	/**
	 * The TP_ group has five keys: last name, first name, birth date as a date descriptor, street
	 * and place.
	 */
	public static final TextColumnDescriptor TP_LAST_NAME = new TextColumnDescriptor(FORM, "TP_LAST_NAME", "TP_LAST_NAME");
	public static final TextColumnDescriptor TP_FIRST_NAME = new TextColumnDescriptor(FORM, "TP_FIRST_NAME", "TP_FIRST_NAME");
	public static final DateColumnDescriptor TP_BIRTH_DATE = new DateColumnDescriptor(FORM, "TP_BIRTH_DATE", "TP_BIRTH_DATE");
	public static final TextColumnDescriptor TP_STREET = new TextColumnDescriptor(FORM, "TP_STREET", "TP_STREET");
	public static final TextColumnDescriptor TP_PLACE = new TextColumnDescriptor(FORM, "TP_PLACE", "TP_PLACE");
	/**
	 * The SP_ group has the same keys as TP_ except street, so code that fills both groups by name
	 * finds no SP_STREET key.
	 */
	public static final TextColumnDescriptor SP_LAST_NAME = new TextColumnDescriptor(FORM, "SP_LAST_NAME", "SP_LAST_NAME");
	public static final TextColumnDescriptor SP_FIRST_NAME = new TextColumnDescriptor(FORM, "SP_FIRST_NAME", "SP_FIRST_NAME");
	public static final DateColumnDescriptor SP_BIRTH_DATE = new DateColumnDescriptor(FORM, "SP_BIRTH_DATE", "SP_BIRTH_DATE");
	public static final TextColumnDescriptor SP_PLACE = new TextColumnDescriptor(FORM, "SP_PLACE", "SP_PLACE");
	/**
	 * The four document marks are AmountValue keys with byte 4. Their names parallel the
	 * mainDocument, supplementDocument, attachmentDocument and receiptDocument cells of
	 * ChildrenForm, though this class does not bind them to those cells.
	 */
	public static final ColumnKey<AmountValue> MAIN_DOCUMENT_MARK = new ColumnKey<AmountValue>(FORM, "MAIN_DOCUMENT_MARK", (byte) 4, AmountValue.class, "MAIN_DOCUMENT_MARK");
	public static final ColumnKey<AmountValue> SUPPLEMENT_DOCUMENT_MARK = new ColumnKey<AmountValue>(FORM, "SUPPLEMENT_DOCUMENT_MARK", (byte) 4, AmountValue.class, "SUPPLEMENT_DOCUMENT_MARK");
	public static final ColumnKey<AmountValue> ATTACHMENT_DOCUMENT_MARK = new ColumnKey<AmountValue>(FORM, "ATTACHMENT_DOCUMENT_MARK", (byte) 4, AmountValue.class, "ATTACHMENT_DOCUMENT_MARK");
	public static final ColumnKey<AmountValue> RECEIPT_DOCUMENT_MARK = new ColumnKey<AmountValue>(FORM, "RECEIPT_DOCUMENT_MARK", (byte) 4, AmountValue.class, "RECEIPT_DOCUMENT_MARK");
	/**
	 * The three securities marks follow the same AmountValue and byte 4 pattern as the document
	 * marks.
	 */
	public static final ColumnKey<AmountValue> SECURITIES_PAGE_MARK = new ColumnKey<AmountValue>(FORM, "SECURITIES_PAGE_MARK", (byte) 4, AmountValue.class, "SECURITIES_PAGE_MARK");
	public static final ColumnKey<AmountValue> SECURITIES_SUPPLEMENT_MARK = new ColumnKey<AmountValue>(FORM, "SECURITIES_SUPPLEMENT_MARK", (byte) 4, AmountValue.class, "SECURITIES_SUPPLEMENT_MARK");
	public static final ColumnKey<AmountValue> SECURITIES_RECEIPTS_MARK = new ColumnKey<AmountValue>(FORM, "SECURITIES_RECEIPTS_MARK", (byte) 4, AmountValue.class, "SECURITIES_RECEIPTS_MARK");
	/**
	 * ATTACHMENTS is a single text field, not a table.
	 */
	public static final TextColumnDescriptor ATTACHMENTS = new TextColumnDescriptor(FORM, "ATTACHMENTS", "ATTACHMENTS");
	/**
	 * OVERVIEW_TABLE is a table key on FORM. The entries below are also built on FORM, not on a
	 * column schema named after the table.
	 */
	public static final TableKey OVERVIEW_TABLE = new TableKey(FORM, "OVERVIEW_TABLE", "OVERVIEW_TABLE");
	/**
	 * Each overview entry is a ColumnKey of BooleanCell with byte 7, the only use of that class
	 * and byte among these keys. The two-digit numbers 01 to 15 keep textual and numeric order the
	 * same.
	 */
	public static final ColumnKey<BooleanCell> OVERVIEW_ENTRY_01 = new ColumnKey<BooleanCell>(FORM, "OVERVIEW_ENTRY_01", (byte) 7, BooleanCell.class, "OVERVIEW_ENTRY_01");
	public static final ColumnKey<BooleanCell> OVERVIEW_ENTRY_02 = new ColumnKey<BooleanCell>(FORM, "OVERVIEW_ENTRY_02", (byte) 7, BooleanCell.class, "OVERVIEW_ENTRY_02");
	public static final ColumnKey<BooleanCell> OVERVIEW_ENTRY_03 = new ColumnKey<BooleanCell>(FORM, "OVERVIEW_ENTRY_03", (byte) 7, BooleanCell.class, "OVERVIEW_ENTRY_03");
	public static final ColumnKey<BooleanCell> OVERVIEW_ENTRY_04 = new ColumnKey<BooleanCell>(FORM, "OVERVIEW_ENTRY_04", (byte) 7, BooleanCell.class, "OVERVIEW_ENTRY_04");
	public static final ColumnKey<BooleanCell> OVERVIEW_ENTRY_05 = new ColumnKey<BooleanCell>(FORM, "OVERVIEW_ENTRY_05", (byte) 7, BooleanCell.class, "OVERVIEW_ENTRY_05");
	public static final ColumnKey<BooleanCell> OVERVIEW_ENTRY_06 = new ColumnKey<BooleanCell>(FORM, "OVERVIEW_ENTRY_06", (byte) 7, BooleanCell.class, "OVERVIEW_ENTRY_06");
	public static final ColumnKey<BooleanCell> OVERVIEW_ENTRY_07 = new ColumnKey<BooleanCell>(FORM, "OVERVIEW_ENTRY_07", (byte) 7, BooleanCell.class, "OVERVIEW_ENTRY_07");
	public static final ColumnKey<BooleanCell> OVERVIEW_ENTRY_08 = new ColumnKey<BooleanCell>(FORM, "OVERVIEW_ENTRY_08", (byte) 7, BooleanCell.class, "OVERVIEW_ENTRY_08");
	public static final ColumnKey<BooleanCell> OVERVIEW_ENTRY_09 = new ColumnKey<BooleanCell>(FORM, "OVERVIEW_ENTRY_09", (byte) 7, BooleanCell.class, "OVERVIEW_ENTRY_09");
	public static final ColumnKey<BooleanCell> OVERVIEW_ENTRY_10 = new ColumnKey<BooleanCell>(FORM, "OVERVIEW_ENTRY_10", (byte) 7, BooleanCell.class, "OVERVIEW_ENTRY_10");
	public static final ColumnKey<BooleanCell> OVERVIEW_ENTRY_11 = new ColumnKey<BooleanCell>(FORM, "OVERVIEW_ENTRY_11", (byte) 7, BooleanCell.class, "OVERVIEW_ENTRY_11");
	public static final ColumnKey<BooleanCell> OVERVIEW_ENTRY_12 = new ColumnKey<BooleanCell>(FORM, "OVERVIEW_ENTRY_12", (byte) 7, BooleanCell.class, "OVERVIEW_ENTRY_12");
	public static final ColumnKey<BooleanCell> OVERVIEW_ENTRY_13 = new ColumnKey<BooleanCell>(FORM, "OVERVIEW_ENTRY_13", (byte) 7, BooleanCell.class, "OVERVIEW_ENTRY_13");
	public static final ColumnKey<BooleanCell> OVERVIEW_ENTRY_14 = new ColumnKey<BooleanCell>(FORM, "OVERVIEW_ENTRY_14", (byte) 7, BooleanCell.class, "OVERVIEW_ENTRY_14");
	public static final ColumnKey<BooleanCell> OVERVIEW_ENTRY_15 = new ColumnKey<BooleanCell>(FORM, "OVERVIEW_ENTRY_15", (byte) 7, BooleanCell.class, "OVERVIEW_ENTRY_15");
	/**
	 * There are six section barcode text fields, numbered 1 to 6 without zero padding, unlike the
	 * overview entries.
	 */
	public static final TextColumnDescriptor SECTION_BARCODE_1 = new TextColumnDescriptor(FORM, "SECTION_BARCODE_1", "SECTION_BARCODE_1");
	public static final TextColumnDescriptor SECTION_BARCODE_2 = new TextColumnDescriptor(FORM, "SECTION_BARCODE_2", "SECTION_BARCODE_2");
	public static final TextColumnDescriptor SECTION_BARCODE_3 = new TextColumnDescriptor(FORM, "SECTION_BARCODE_3", "SECTION_BARCODE_3");
	public static final TextColumnDescriptor SECTION_BARCODE_4 = new TextColumnDescriptor(FORM, "SECTION_BARCODE_4", "SECTION_BARCODE_4");
	public static final TextColumnDescriptor SECTION_BARCODE_5 = new TextColumnDescriptor(FORM, "SECTION_BARCODE_5", "SECTION_BARCODE_5");
	public static final TextColumnDescriptor SECTION_BARCODE_6 = new TextColumnDescriptor(FORM, "SECTION_BARCODE_6", "SECTION_BARCODE_6");

	/**
	 * The private constructor leaves the class usable only through its constants.
	 */
	private AnnexeBcKeys()
	{
	}
}
