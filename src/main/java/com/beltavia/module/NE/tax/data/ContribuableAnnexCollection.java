/*
 * Holds the repeating list of home-canton building annexes. It creates one ContribuableAnnex051a
 * per entry, binds each entry to the matching row of its entry table, and aggregates over the
 * entries. getBarcodeData renders each status-relevant entry with consecutive ordinals.
 * anyHasLargeAmount and hasIncome answer summary questions over the entries and the totals.
 */
package com.beltavia.module.NE.tax.data;

import java.util.Iterator;
import java.util.logging.Logger;

import unnamed.FormModule;
import unnamed.CodeTable;
import unnamed.RepeatingFormModule;
import unnamed.Table;

public final class ContribuableAnnexCollection extends RepeatingFormModule {
	private static final Logger logger = Logger.getLogger(ContribuableAnnexCollection.class.getName());
 
	public ContribuableAnnexCollection(TaxData taxData) {
		super(taxData, (byte) 30);
	}

	public String getFormCode() {
		return "A51CNH";
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	/**
	 * Creates the entries. bindEntry later casts them back, so every entry must be of this type.
	 */
	public FormModule createContribuableForm() {
		return new ContribuableAnnex051a(getHost());
	}

	@Override
	public void onReset() {
		// The base reset runs first, then the default form code is written.
		super.onReset();
		setDefaultCode();
	}

	private void setDefaultCode() {
		field(ContribuableCollectionField.formCode).setValue(
				CodeTable.buildCode(
								"120",
								2,
								"300"
				)
		);
	}

	@Override
	public boolean isRequired() {
		return false;
	}

	@Override
	protected Table sourceTable() {
		return field(ContribuableCollectionField.entryTable);
	}


	public int getPageCount() {
		return 5;
	}

	@Override
	public void bindEntry(FormModule form, int ordinal, boolean initial) {
		final ContribuableAnnex051a entryRowForm = (ContribuableAnnex051a) form;
		entryRowForm.bindRow(ownValue(), ordinal);
	}

	@Override
	public boolean isStatusRelevant() {
		return false;
	}

	@Override
	public String getBarcodeData() {
		StringBuffer result = new StringBuffer();
		int ordinal = 0;
		for (int i = 0; i < entryCount(); i++) {
			final ContribuableAnnex051a annex051a = (ContribuableAnnex051a) entryAt(i);
			if (annex051a.isStatusRelevant()) {
				ordinal++;
				result.append(annex051a.renderPage(ordinal));
			}
		}

		return result.toString();
	}

	public boolean hasIncome() {
		// Any nonzero total counts, negative totals included.
		return field(ContribuableCollectionField.incomeTotal).doubleValue() != 0 || field(ContribuableCollectionField.wealthTotal).doubleValue() != 0;
	}


	public boolean anyHasLargeAmount() {
		// Stops at the first entry that reports an amount over 5000.
		Iterator it = entryIterator();
		while (it.hasNext()) {
			ContribuableAnnex051a annex = (ContribuableAnnex051a) it.next();
			if (annex.hasLargeAmount()) {
				return true;
			}
		}
		return false;
	}
}
