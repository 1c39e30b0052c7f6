/*
 * Keeps kanton-dependent state current by registering on the owner's kanton value and calling
 * updateForKanton once at construction and again on every property change.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class RecalcListener implements PropertyChangeListener {

    final TaxDataNP owner;

	public RecalcListener(TaxDataNP owner) {
    	this.owner = owner;

        // attach it to kanton
        owner.getTaxData().getKanton().addPropertyChangeListener(this);

        refresh();
    }


    public void propertyChange(PropertyChangeEvent e) {
        refresh();
    }

    private void refresh() {
    	owner.updateForKanton();
    }
	
}
