/*
 * Marks a block entry with a position index, starting at -1, that becomes part of its label.
 */
package unnamed;

import java.util.logging.Logger;

public class PersonFieldSet extends PersonDataCollection implements IndexedTreeNode
{
// Konstanten/Klassenvariable -----------------------------------------------

	private final static Logger log = Logger.getLogger( PersonFieldSet.class.getName() );

// Memberdaten --------------------------------------------------------------
	
	private int index = -1;
	
// Methoden -----------------------------------------------------------------

	/**
	 * Vollstaendiger Schluessel inklusive Index.
	 * @return der Namen
	 */
	@Override
	public final String getLabel()
	{
		String parent = "";
		if ( getParent2() != null )
			parent = getParent2().getLabel() + ".";
		
		// For example, a parent labelled "Root", the name "_Entry_" and index 2 give
		// "Root._Entry_[2]".
		return parent + getName2() + "[" + getIndex() + "]";
	}	

	public final int getIndex()
	{
		return index;
	}

	public final void select( int index )
	{
		checkWritable();
		
		// Selecting the current index again fires no change event.
		if ( index == this.index )
			return;
		
		this.index = index;
		dispatch( new ChangeEvent2( false ) );
	}
}
