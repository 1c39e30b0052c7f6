/*
 * Repeating form holding up to five building rows in the BUILDING_TABLE table, each backed by an
 * Annexe5HorsCantonBuilding that createDataObject builds and bindRow ties to its table row. The
 * form is optional and not status relevant. buildSummaryText joins the descriptions of the
 * included rows, numbered consecutively, and hasAmounts and hasFilledRow let callers test whether
 * anything was entered.
 */
package com.beltavia.module.NE.tax.data;

import java.util.Iterator;
import java.util.logging.Logger;

import unnamed.FormModule;
import unnamed.RepeatingForm;
import unnamed.Table;

public final class Annexe5HorsCantonPage extends RepeatingForm {

	private static final Logger LOGGER = Logger.getLogger(
		Annexe5HorsCantonPage.class.getName() );

	public Annexe5HorsCantonPage( final TaxData statusOfTax ) {
		super( statusOfTax, (byte) 28 );
	}

    public String getFormCode() {
		return "A5HH";
	}


	@Override
    public void dispose() {
		super.dispose();
	}

    public FormModule createDataObject() {
		return new Annexe5HorsCantonBuilding( getContext() );
	}

	@Override
    public void onReset() {
		super.onReset();
	}

	@Override
	public boolean isRequired() {
		return false;
	}

	@Override
	protected Table createTable() {
		return field( HorsCantonListFields.BUILDING_TABLE );
	}

    public int getMaxRows() {
		return 5;
	}

	@Override
    public void bindRow( final FormModule data, final int index, final boolean itemChanged ) {
		( (Annexe5HorsCantonBuilding)data ).bindRowColumns( getTable(), index );
	}

	@Override
    public boolean isStatusRelevant() {
		return false;
	}

	@Override
    public String buildSummaryText() {
		final StringBuffer summaryText = new StringBuffer();
		Annexe5HorsCantonBuilding dataObject;
		// counter numbers only included rows, so excluded rows leave no gaps: if rows 0 and 2 are
		// included and row 1 is not, they are described as 1 and 2.
		int counter = 0;
		for (int counter2 = 0; counter2 < getRowCount(); ++counter2) {
			dataObject = (Annexe5HorsCantonBuilding)getRow( counter2 );
			if ( dataObject.isIncluded() ) {
				++counter;
				summaryText.append( dataObject.describeRow( counter ) );
			}
		}
		return summaryText.toString();
	}

  public boolean hasAmounts() {
      // True when either total is nonzero, negative totals included; both zero gives false.
      return 
          field( HorsCantonListFields.FIRST_TOTAL ).getAmount() != 0 ||
          field( HorsCantonListFields.SECOND_TOTAL ).getAmount() != 0;
      
  }
  
   public boolean hasFilledRow() {
       // Stops at the first filled row; with no rows it returns false.
       Iterator rowsIter = rowIterator();
       while ( rowsIter.hasNext() ) {
           Annexe5HorsCantonBuilding row = ( Annexe5HorsCantonBuilding )rowsIter.next();
            if ( row.isFilled() ) {
                return true;
            }
        }
        return false;
    }

}
