package unnamed;

import java.beans.PropertyChangeListener;
import java.util.logging.Logger;

/**
 * The DirectoryTableBinding updates the forms of a directory table when a row of the value
 * table changes. This listener differs from other listeners, because it is attached
 * <i>before</i> all others.
 */
public abstract class DirectoryTableBinding extends RowChangeListener
{
  private static final Logger log = Logger.getLogger( DirectoryTableBinding.class.getName() );

  private DirectoryTable table;

  /**
   * The value table must already exist. A dirty table is synced first, then this listener is moved
   * to the front of the row change listeners.
   */
  public DirectoryTableBinding( DirectoryTable table )
  {
    this.table = table;
    
    Table valueTable = getDirectoryTable();
    if( valueTable == null )
    {
      throw new IllegalArgumentException( "directory table was not initialized, did you " +
          "call super.prepareValues() in your local overwrite?" );
    }
    
    // sync the directory if it is dirty
    if( this.table.isDirty() )
    {
      this.table.sync();
    }

    detachListeners( valueTable );
  }


  /**
   * Removes every listener, adds this one, then re-adds the others, so this listener sits first in
   * the order.
   */
  private void detachListeners( Table valueTable )
  {
    // remember the previously attached listeners
    PropertyChangeListener[] listeners = valueTable.getRowChangeListeners();

    for( PropertyChangeListener listener : listeners )
    {
      valueTable.removeRowChangeListener( listener );
    }

    // add ourself as listener
    valueTable.addRowChangeListener( this );

    // re-add other listeners afterwards, so they are invoked after this one
    for( PropertyChangeListener listener : listeners )
    {
      valueTable.addRowChangeListener( listener );
    }
  }
  
  protected abstract void onRowUpdated( FormModule form, int row, int column );
  
  protected Table getDirectoryTable()
  {
    return table.getValueTable();
  }


  /**
   * Updates the row which change event takes place. A row changed event is fired when a row was
   * added, deleted or changed.
   */
  @Override
  public final void onRowChanged( int row, int column )
  {
    // form in the changed row
    FormModule form = table.getFormAt( row );
    
    // Removed while onRowUpdated runs, so changes made there do not re-enter onRowChanged. It is
    // put back at the front afterwards.
    getDirectoryTable().removeRowChangeListener( this );

    // calls local overwrite method
    onRowUpdated( form, row, column );
    
    detachListeners( getDirectoryTable() );

    table.refresh();
    table.sync();
    // The form is recalculated only if the column and the row are unlocked and a form exists at
    // that row.
    if( !table.getValueTable().isColumnLocked( column ) && shouldActivate() )
    {            
      if( form != null && !table.getValueTable().isRowLocked( row ) )
      {           
        form.onRecalculate( true );
        // activate page
        Form p = table.getForm();
        if( p == null )
        {
          return;
        }
        Form page = p.getPage( row );
        if( page != null )
        {
          page.setState( 0, false );
        }
      }
    }
  }
    
    
  /**
   * Subclasses can return false to skip the recalculation and page activation.
   */
  protected boolean shouldActivate()
  {
    return true;
  }
}
