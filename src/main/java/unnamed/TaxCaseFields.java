/*
 * Lists the cells and callbacks that a tax case form must provide, on top of FieldProvider.
 */
package unnamed;

public interface TaxCaseFields extends FieldProvider
{
// Konstanten/Klassenvariable -----------------------------------------------

// Methoden -----------------------------------------------------------------

	Cell[] getAllProperties();
	
	DateCell getDeadlineDate();
	
	DateCell getCompletedDate();
	
	
	TextCell getPrintDatumOrt();
	
	TextCell getPrintDatum();

	TextCell getPrintOrt();

	TextCell getSubmissionList();

	void onEntryIndex(EntryEvent e, int i);
		
}
