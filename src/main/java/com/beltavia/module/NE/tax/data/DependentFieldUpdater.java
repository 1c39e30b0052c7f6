/*
 * Keeps two amount fields of an Annexe5NeuchatelPage linked to, or cut from, their source fields
 * according to two checkboxes. The listener registers on both checkboxes and refreshes on any
 * property change from them. The constructor runs refresh once, so the fields match the checkboxes
 * before any change occurs.
 */
package com.beltavia.module.NE.tax.data;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import unnamed.CellValue;

class DependentFieldUpdater implements PropertyChangeListener {

    /**
     * Holds the page whose fields are read and updated, despite its name.
     */
    final Annexe5NeuchatelPage taxData;

    public DependentFieldUpdater(Annexe5NeuchatelPage taxData) {
        this.taxData = taxData;
        taxData.getField(Annexe5PageKey.FIRST_CHECKBOX).addPropertyChangeListener(this);
        taxData.getField(Annexe5PageKey.SECOND_CHECKBOX).addPropertyChangeListener(this);
        refresh();
    }

    public void propertyChange(PropertyChangeEvent evt) {
        refresh();
    }

    private void refresh() {
        // Le champ de revenu A reprend le montant calcule tant qu'aucune des
        // deux cases n'est cochee. Le champ de revenu B reprend son montant
        // source, en lecture seule, tant que la premiere case n'est pas cochee.
        boolean enableStatus = !taxData.getField(Annexe5PageKey.FIRST_CHECKBOX).isChecked()
                && !taxData.getField(Annexe5PageKey.SECOND_CHECKBOX).isChecked();
        updateField(taxData.getField(Annexe5PageKey.AMOUNT_A), taxData
                .getField(Annexe5PageKey.COMPUTED_TAX), enableStatus,
                false);
        // Amount B depends only on the first checkbox.
        enableStatus = !taxData.getField(Annexe5PageKey.FIRST_CHECKBOX).isChecked();
        updateField(taxData.getField(Annexe5PageKey.AMOUNT_B), taxData
                .getField(Annexe5PageKey.AMOUNT_B_SOURCE), enableStatus,
                true);
    }

    /**
     * Links only when not already linked, and unlinks, clears and makes the field editable only
     * when it is linked, so a repeated refresh in the same state changes nothing except that
     * notifyChanged fires on every call. Unlinking clears read-only even for amount A, which this
     * method never sets read-only.
     */
    private void updateField(CellValue field, CellValue value,
            boolean enableStatus, boolean setReadonly) {
        if (enableStatus) {
            if (!field.isLinked()) {
                field.linkTo(value);
                if (setReadonly) {
                    field.setReadOnly(true);
                }
            }
        } else {
            if (field.isLinked()) {
                field.unlink();
                field
                        .clear();
                field.setReadOnly(false);
            }
        }
        field.notifyChanged();
    }

}
