/*
 * Summary form for annex 5.1. It binds the personal header data with the spouse number, and writes
 * its form code on reset. It counts as status-relevant only when the two annex collections reached
 * through TaxData together have more than one active entry.
 */
package com.beltavia.module.NE.tax.data;

import java.util.logging.Logger;

import unnamed.FormModule;
import unnamed.CodeTable;

public class TaxSummaryForm extends FormModule {
	private static final Logger logger6 = Logger.getLogger(TaxSummaryForm.class.getName());
	protected TaxData taxData;

	public String getFormCode() {
		return "A51E";
	}

	public TaxSummaryForm(TaxData appContext) {
		super(appContext, (byte) 32);
		this.taxData = appContext;
	}

	@Override
	public void setActive(boolean active) {
	}

	@Override
	public void onShow() {
		final PersonalDataModule personData = taxData.findPersonNode();
		personData.bind(personData.surnameField(), field(TaxSummaryField.surname));
		personData.bind(personData.givenNameField(), field(TaxSummaryField.givenName));
		personData.bind(personData.addressField(), field(TaxSummaryField.address));
		personData.bind(personData.spouseNumberField(), field(TaxSummaryField.personNumber));
	}

	@Override
	public void onReset() {
		setDefaultAmount();
	}


	/**
	 * Writes the form code built from "120", 4 and "500". This is the only action onReset takes.
	 */
	private void setDefaultAmount() {
		field(TaxSummaryField.formCode).setValue(
				CodeTable.buildCode(
								"120",
								4,
								"500"
				)
		);
	}

	/**
	 * Both collections are refreshed before their counts are read. One active entry in each gives
	 * a count of 2 and returns true. A single active entry overall gives false.
	 */
	@Override
	public boolean isStatusRelevant() {
		taxData.getAnnex51EN().refresh();
		taxData.getAnnex51EH().refresh();
		int count = 0;
		count = count + taxData.getAnnex51EN().activeCount();
		count = count + taxData.getAnnex51EH().activeCount();
		return count > 1;
	}

    /**
     * Reports the form as forced visible in every case.
     */
    @Override
    public boolean isForcedVisible() {
        return true;
    }
 }
