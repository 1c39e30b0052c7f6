/*
 * Builds a cover sheet that binds person and header cells, shows a version label, and keeps the
 * title in step through AnnexeBcNameListener. onReset fills the entries and sections arrays, and
 * loadData needs both. setBarcode keeps the barcode image and feeds the declaration's barcode
 * content into loadData as ISO-8859-1 bytes. loadData rebuilds the overview table and the per-page
 * section codes and stores sectionCount, which canProcess then uses to choose the blocks it
 * accepts.
 */
package com.beltavia.module.NE.tax.data;

import java.util.logging.Logger;

import unnamed.AppConfig;
import unnamed.BooleanCell;
import unnamed.FormModule;
import unnamed.OverviewReader;
import unnamed.TextCell;

public final class AnnexeBc extends FormModule {

	/** The logger instance for this class. */
	private static final Logger logger
		= Logger.getLogger(
			AnnexeBc.class.getName());
	
	/**
	 * This field is package-visible because AnnexeBcNameListener reads the person node through it.
	 */
	TaxData taxData;
	
	
	//\cond SHOW_HIDDEN
	private BooleanCell[] entries;
	/**
	 * The six barcode cells are filled in onReset. The last one always receives a code in
	 * loadData, the others only up to sectionCount.
	 */
	private TextCell[] sections;
	/**
	 * This count is set by each loadData call and stays 0 until the first one; canProcess reads
	 * it.
	 */
	private int sectionCount;
	//\endcond
	
	public AnnexeBc(TaxData taxData) {
		super(taxData, (byte) 21);
		this.taxData = taxData;
	}
	
	public String getCode() {
		return "BC";
	}
	
	@Override
	public void setActive(boolean active_yn) {
		// nothing
	}

	/**
	 * Defines bindings with global fields.
	 */
	@Override
	public void onShow() {
		PersonNode node 
			= taxData.findPersonNode();
		// getTaxYear is bound twice, to TAX_YEAR here and to TAX_YEAR_FOOTER below, so both cells
		// carry the same value.
		node.bind(
			node.getTaxYear(), 
			cell(AnnexeBcKeys.TAX_YEAR));
		node.bind(
			node.getHeaderName(), 
			cell(AnnexeBcKeys.HEADER_NAME));
		node.bind(
			node.getHeaderStreet(), 
			cell(AnnexeBcKeys.HEADER_STREET));
		node.bind(
			node.getHeaderCity(), 
			cell(AnnexeBcKeys.HEADER_CITY));
		node.bind(
			node.getTaxpayerLastName(), 
			cell(AnnexeBcKeys.TP_LAST_NAME));
		node.bind(
			node.getTaxpayerFirstName(), 
			cell(AnnexeBcKeys.TP_FIRST_NAME));
		node.bind(
			node.getTaxpayerBirthDate(), 
			cell(AnnexeBcKeys.TP_BIRTH_DATE));
		node.bind(
			node.getTaxpayerStreet(), 
			cell(AnnexeBcKeys.TP_STREET));
		node.bind(
			node.getTaxpayerPlace(), 
			cell(AnnexeBcKeys.TP_PLACE));
		node.bind(
			node.getTaxYear(), 
			cell(AnnexeBcKeys.TAX_YEAR_FOOTER));
		node.bind(
			node.getMunicipality(), 
			cell(AnnexeBcKeys.MUNICIPALITY));
		node.bind(
			node.getSpouseLastName(), 
			cell(AnnexeBcKeys.SP_LAST_NAME));
		node.bind(
			node.getSpouseFirstName(), 
			cell(AnnexeBcKeys.SP_FIRST_NAME));
		node.bind(
			node.getSpouseBirthDate(), 
			cell(AnnexeBcKeys.SP_BIRTH_DATE));
		node.bind(
			node.getSpousePlace(), 
			cell(AnnexeBcKeys.SP_PLACE));
		node.bind(
			node.getContributorNumber(), 
			cell(AnnexeBcKeys.CONTRIBUTOR_NUMBER));
	}

	@Override
	public void onGeneratedChanged(boolean generated_yn) {
		// The four document marks are bound to the declaration's flags, and generated_yn is passed
		// along with each binding.
		cell(AnnexeBcKeys.MAIN_DOCUMENT_MARK).bind(
			taxData.getDeclaration().mainDocument, 
			generated_yn);
		cell(AnnexeBcKeys.SUPPLEMENT_DOCUMENT_MARK).bind(
			taxData.getDeclaration().supplementDocument, 
			generated_yn);
		cell(AnnexeBcKeys.ATTACHMENT_DOCUMENT_MARK).bind(
			taxData.getDeclaration().attachmentDocument, 
			generated_yn);
		cell(AnnexeBcKeys.RECEIPT_DOCUMENT_MARK).bind(
			taxData.getDeclaration().receiptDocument, 
			generated_yn);
		
		// The three securities marks take their source from cells of the securities form rather
		// than from a binding.
		cell(AnnexeBcKeys.SECURITIES_PAGE_MARK).setSource(
			taxData.getSecurities().getCell(
				GeneralFields.SECURITIES_PAGE));
		cell(AnnexeBcKeys.SECURITIES_SUPPLEMENT_MARK).setSource(
			taxData.getSecurities().getCell(
				GeneralFields.SECURITIES_SUPPLEMENT));
		cell(AnnexeBcKeys.SECURITIES_RECEIPTS_MARK).setSource(
			taxData.getSecurities().getCell(
				GeneralFields.SECURITIES_RECEIPTS));
	}
	
	@Override
	public void onReset() {
		// The version label depends on an AppConfig mode flag; only the second branch appends the
		// running version number.
		if (AppConfig.getInstance().isClicTax()) {
			cell(AnnexeBcKeys.VERSION_TEXT).setText("Clic & Tax"); //$NON-NLS-1$
		} else {
			cell(AnnexeBcKeys.VERSION_TEXT).setText("Dr. Tax version "+AppConfig.getInstance().getVersion()); //$NON-NLS-1$
		}
		
		// refresh the title when name changes
		new AnnexeBcNameListener(this);
		
		// These 15 overview cells are handed to OverviewReader in loadData.
		entries = new BooleanCell[]{
			cell(AnnexeBcKeys.OVERVIEW_ENTRY_01),
			cell(AnnexeBcKeys.OVERVIEW_ENTRY_02),
			cell(AnnexeBcKeys.OVERVIEW_ENTRY_03),
			cell(AnnexeBcKeys.OVERVIEW_ENTRY_04),
			cell(AnnexeBcKeys.OVERVIEW_ENTRY_05),
			cell(AnnexeBcKeys.OVERVIEW_ENTRY_06),
			cell(AnnexeBcKeys.OVERVIEW_ENTRY_07),
			cell(AnnexeBcKeys.OVERVIEW_ENTRY_08),
			cell(AnnexeBcKeys.OVERVIEW_ENTRY_09),
			cell(AnnexeBcKeys.OVERVIEW_ENTRY_10),
			cell(AnnexeBcKeys.OVERVIEW_ENTRY_11),
			cell(AnnexeBcKeys.OVERVIEW_ENTRY_12),
			cell(AnnexeBcKeys.OVERVIEW_ENTRY_13),
			cell(AnnexeBcKeys.OVERVIEW_ENTRY_14),
			cell(AnnexeBcKeys.OVERVIEW_ENTRY_15)
		};
		
		sections = new TextCell[]{
			cell(AnnexeBcKeys.SECTION_BARCODE_1),
			cell(AnnexeBcKeys.SECTION_BARCODE_2),
			cell(AnnexeBcKeys.SECTION_BARCODE_3),
			cell(AnnexeBcKeys.SECTION_BARCODE_4),
			cell(AnnexeBcKeys.SECTION_BARCODE_5),
			cell(AnnexeBcKeys.SECTION_BARCODE_6)
		};
	}
	
	public void loadData(byte[] data) {
		// The attachment list is rebuilt on every load from TaxData's current state.
		cell(AnnexeBcKeys.ATTACHMENTS).setContent(
			taxData.buildAttachmentList());

		// All section codes are cleared first, so a code from an earlier load with more sections
		// does not remain.
		for (int i = 0; i < sections.length; i++) {
			sections[i].clear();
		}
		
		// read overview table
		OverviewReader rdr
			= new OverviewReader(data, entries, 3, cell(AnnexeBcKeys.OVERVIEW_TABLE));
		rdr.read();
		sectionCount = rdr.getSectionCount();
		
		// build bar codes
		int pageCount
			= sectionCount + 1;
		int pageIdx = 0;
		
		for (int i = 0; i < sections.length; i++) {
			// Only the first sectionCount cells and the last cell get a code. With sectionCount 2
			// and six cells, cells 0, 1 and 5 get pageIdx 1, 2 and 3, and pageCount is 3.
			if (!(i < sectionCount ||
				i == sections.length - 1)) {
				continue;
			}
			
			pageIdx++;
			
			// After the fixed prefix come pageIdx, "0", pageCount, "00" and "1". For pageIdx 1 and
			// pageCount 3, the code ends in "103001".
			String code =
				"19962012130" + //$NON-NLS-1$
				pageIdx + 
				"0" + 
				pageCount + "00" //$NON-NLS-1$ //$NON-NLS-2$
				+ "1"; //$NON-NLS-1$
			sections[i].setText(code);
		}
	}

	@Override
	public boolean canProcess(int docId, int blockId) {
		// Blocks 0 and 5 are never processable. Any other block is accepted only when its id is at
		// least sectionCount; with sectionCount 2, block 1 is refused and block 2 accepted.
		if (blockId == 0 || blockId == 5) {
			return false;
		}
		return blockId > sectionCount - 1;
	}

	/**
	 * Holds the image stored by setBarcode; it stays null until then.
	 */
	private byte[] barcode;

	/** Takes the drawn barcode of the declaration and fills the sheet from the declaration's data. */
	public void setBarcode(byte[] barcode) {
		this.barcode = barcode;
		// ISO-8859-1 turns each character into one byte, and characters outside that set become
		// '?'.
		loadData(taxData.buildBarcodeContent().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
	}

	/** The PNG image of the barcode, or null before it is drawn. */
	public byte[] getBarcodeImage() {
		return barcode;
	}
}
