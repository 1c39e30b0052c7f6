/*
 * Keeps AnnexeBc's TITLE cell equal to the person's full name followed by "/0". It listens to the
 * full-name value, sets the title once when it is built and again on every change.
 */
package com.beltavia.module.NE.tax.data;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class AnnexeBcNameListener implements PropertyChangeListener {

	final AnnexeBc annexe;
	
	public AnnexeBcNameListener(AnnexeBc annexe) {
		this.annexe = annexe;
		
		annexe.taxData.findPersonNode().getFullName().addListener(this);
		
		refreshTitle();
	}
		
	public void propertyChange(
		PropertyChangeEvent evt) {
		refreshTitle();	
	}
	
	private void refreshTitle() {
		String title 
			= annexe.taxData.findPersonNode().getFullName().getText() + "/0"; //$NON-NLS-1$
		annexe.cell(AnnexeBcKeys.TITLE).setText(title);
	}
}
