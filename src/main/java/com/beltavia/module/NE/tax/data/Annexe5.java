/*
 * Handles an annex whose rows live in two entry collections on TaxData, immovables and commercial.
 * isStatusRelevant refreshes both collections and reports relevance when their combined count
 * exceeds 1. Importing from a previous year copies each collection from the previous TaxData.
 * Importing from source makes two passes over the same blocks, H00 to H19, and sorts each block
 * into one collection by its A003 label.
 */
package com.beltavia.module.NE.tax.data;

import java.text.DecimalFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.beltavia.app.tool.TextTool;

import unnamed.CaseFormCallbacks;
import unnamed.CaseFormLifecycle;
import unnamed.CommentLabels;
import unnamed.EntryCollection;
import unnamed.FormEvent;
import unnamed.FormModule;
import unnamed.ImportableEntry;
import unnamed.SourceBlock;
import unnamed.SourcePart;
import unnamed.SourceValue;
import unnamed.Workspace;

public class Annexe5 extends FormModule implements CaseFormCallbacks, CaseFormLifecycle {

    /**
     * This logger records blocks that fail to import in importEntries; the import then goes on
     * with the next block.
     */
    private static final Logger logger3 = Logger.getLogger(Annexe5.class.getName());
    
	
	protected TaxData taxData;
	
	public String getCode() {
		return "A5";
	}
	
	public Annexe5(TaxData taxData){
		super(taxData, (byte) 26);
		this.taxData = taxData;
	}

	@Override
	public void setActive(boolean active_yn) {
		// nothing
	}

	@Override
	public void onShow() {
		PersonNode node = taxData.findPersonNode();
		node.bind(node.getHeaderName(), cell(Annexe5Keys.HEADER_NAME));
		node.bind(node.getHeaderStreet(), cell(Annexe5Keys.HEADER_STREET));
		node.bind(node.getHeaderCity(), cell(Annexe5Keys.HEADER_CITY));
		node.bind(node.getRegisterNumber(), cell(Annexe5Keys.REGISTER_NUMBER));
	}

	@Override
	public void onReset() {
		// nothing
	}

	@Override
	public boolean isStatusRelevant() {
		// Both collections are refreshed before counting, so the sum uses current counts. One
		// immovable plus one commercial entry gives 2, which is relevant; 1 plus 0 is not.
		this.taxData.getAnnex5Immovables().refresh();
		this.taxData.getAnnex5Commercial().refresh();
		
		return taxData.getAnnex5Immovables().getCount() + taxData.getAnnex5Commercial().getCount() > 1;
	}
	
	public void importFromPrevious(FormModule prevModule, Workspace workspace) {
		// The previous data must be a TaxData, otherwise the cast throws before anything is
		// copied.
		TaxData prevData = (TaxData)this.taxData.getPrevious();

		this.taxData.getAnnex5Immovables().copyFrom(prevData.getAnnex5Immovables(), workspace);
		this.taxData.getAnnex5Commercial().copyFrom(prevData.getAnnex5Commercial(), workspace);
		
	}

	public void importFromSource(FormEvent event,
			Workspace workspace) {
		// Both passes read all blocks. Each block lands in exactly one collection, because the
		// second pass takes exactly the blocks the first one rejects.
		importEntries(workspace, event, this.taxData.getAnnex5Immovables(), true);
		importEntries(workspace, event, this.taxData.getAnnex5Commercial(), false);
	}
	
	
	private void importEntries(Workspace workspace, FormEvent event, EntryCollection entries, boolean isImmovables) {
		getFormHelper();
		
		// The index starts at -1 so that the first matching block, after the increment, writes to
		// entry 0.
		int dstEntryIndex = -1;
		int i = 0;
		// Block names run from H00 to H19; the "00" format pads single digits, so i = 7 reads
		// block "H07".
		int numEntries = 20;
		
		DecimalFormat df = new DecimalFormat("00");
		for (i = 0; i < numEntries; i++) {
			String block = "H" + df.format(i);
			SourceBlock blk = event.getBlock(block);
			if (blk != null) {
				SourcePart block0 = blk.getPart(0);
				SourceValue valueComm = block0.getValue("A003");
				
				String comm = "";
				if (valueComm != null) {
					comm = valueComm.getText();
				}
				// A block counts as immovable when its A003 text is missing, empty, or equal,
				// after trimming and ignoring case, to one of the two CommentLabels constants.
				boolean hasImmovables = TextTool.isEmpty(comm) || CommentLabels.DEFAULT_LABEL.equalsIgnoreCase(comm.trim()) || CommentLabels.ALTERNATE_LABEL.equalsIgnoreCase(comm.trim());
				
				boolean imp = false;
				// The block is imported only when its class matches the collection being filled,
				// which is the same as hasImmovables == isImmovables.
				if ((hasImmovables && isImmovables) || (!hasImmovables && !isImmovables)) {
						imp = true;
				}
				
				if (imp) {
					try {
						dstEntryIndex++;
						// Rows are added until the target index exists. With 0 rows and index 0,
						// one row is added before getEntry(0) is called.
						while (dstEntryIndex > entries.getTable().getRowCount() - 1) {
							entries.getTable().addRow();
						}
						ImportableEntry entry = (ImportableEntry)entries.getEntry(dstEntryIndex);
						
						entry.importFrom(blk, workspace);
					} catch (Exception e) {
						logger3.log(Level.WARNING, "failed to import '"+block+"', vbIndex: "+i+", dstEntryIndex: "+dstEntryIndex, e);
					}
				}
			}
		}
	}
}
