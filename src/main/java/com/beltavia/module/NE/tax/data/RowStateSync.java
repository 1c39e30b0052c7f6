/*
 * Switches two computed rows of an Annexe5HorsCantonBuilding between following a source value and
 * manual entry, driven by the MANUAL_INPUT and MANUAL_TAX_INPUT boxes and applied once at
 * construction. LINKED_TAX follows FORTUNE_TAX only while neither box is checked; LINKED_DEDUCTION
 * follows FLAT_RATE_DEDUCTION, locked, while MANUAL_INPUT is unchecked.
 */
package com.beltavia.module.NE.tax.data;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import unnamed.CellValue;

class RowStateSync implements PropertyChangeListener {

    final Annexe5HorsCantonBuilding model;

    public RowStateSync( final Annexe5HorsCantonBuilding model ) {
        this.model = model;
        model.field( HorsCantonFields.MANUAL_INPUT ).addChangeListener( this );
        model.field( HorsCantonFields.MANUAL_TAX_INPUT ).addChangeListener( this );
        refresh();
    }

    @Override
    public void propertyChange( final PropertyChangeEvent evt ) {
        refresh();
    }

    private void refresh() {
        boolean modifiable = !model.field( HorsCantonFields.MANUAL_INPUT ).isChecked() && !model.field( HorsCantonFields.MANUAL_TAX_INPUT ).isChecked();
        syncRow( model.field( HorsCantonFields.LINKED_TAX ), model.field( HorsCantonFields.FORTUNE_TAX ), modifiable, false );
        modifiable = !model.field( HorsCantonFields.MANUAL_INPUT ).isChecked();
        // Unlike LINKED_TAX, this row is locked while linked, since its last argument is true.
        syncRow( model.field( HorsCantonFields.LINKED_DEDUCTION ), model.field( HorsCantonFields.FLAT_RATE_DEDUCTION ), modifiable, true );
    }

    private void syncRow( final CellValue rowNumber, final CellValue value, final boolean modifiable, final boolean setWhenModifiable ) {
        if ( modifiable ) {
            // Linking only when not yet linked keeps repeated events from relinking or relocking a
            // row that is already following its source.
            if ( !rowNumber.isLinked() ) {
                rowNumber.linkTo( value );
                if ( setWhenModifiable ) {
                    rowNumber.setLocked( true );
                }
            }
        }
        else {
            if ( rowNumber.isLinked() ) {
                // Leaving linked mode empties the row and unlocks it, so manual entry starts blank
                // instead of holding the old computed value.
                rowNumber.unlink();
                rowNumber.clear();
                rowNumber.setLocked( false );
            }
        }

        // Runs in every case, including when no link state changed.
        rowNumber.updateState();
    }
}
