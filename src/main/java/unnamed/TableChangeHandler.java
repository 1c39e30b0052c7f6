package unnamed;

import com.beltavia.app.tool.WaitCursorManager;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 *
 * The TableChangeHandler listens to the directory table content changes and update the table and form data.
 * This listener differ from other listeners, because it is attached <i>before</i> all others.
 */
public abstract class TableChangeHandler implements PropertyChangeListener
{
  private static final Logger log = Logger.getLogger( TableChangeHandler.class.getName() );

  protected DirectoryTable table;

  /**
   * The value table must already exist. Sums, rows and the display are brought up to date before
   * this handler registers ahead of the other row listeners.
   */
  public TableChangeHandler( DirectoryTable table )
  {
    this.table = table;

    Table valueTable = getValueTable();
    if( valueTable == null )
    {
      throw new IllegalArgumentException( "directory table was not initialized, did you " +
          "call super.prepareValues() in your local overwrite?" );
    }

    updateDisplay();
    syncRows();
    this.table.refresh();
    // sync the directory if it is dirty
    if( this.table.isDirty() )
    {
      this.table.sync();
    }

    reattachListeners( valueTable );
  }


  /**
   * Lets all other row listeners get called after the local one, so we detach and
   * reattach them.
   */
  private void reattachListeners( Table valueTable )
  {
    // remember the previously attached listeners
    PropertyChangeListener[] listeners = valueTable.getRowListeners();

    for( PropertyChangeListener listener : listeners )
    {
      valueTable.removeRowListener( listener );
    }

    // add ourself as listener
    valueTable.addRowListener( this );

    // re-add other listeners afterwards, so they are invoked after this one
    for( PropertyChangeListener listener : listeners )
    {
      valueTable.addRowListener( listener );
    }
  }


  protected abstract void onChange( PropertyChangeEvent e );


  protected Table getValueTable()
  {
    return table.getValueTable();
  }


  /**
   * Forms are adjusted to the row event first, then sums, row values, refresh, sync and flush. The
   * subclass callback runs last and sees the updated state.
   */
  public final void propertyChange( PropertyChangeEvent e )
  {
    WaitCursorManager.showWaitCursor();

    // local callback
    handleRowEvent( e );

    updateDisplay();

    syncRows();

    table.refresh();
    table.sync();
    table.flush();

    // local callback
    onChange( e );

    WaitCursorManager.hideWaitCursor();
  }


  /**
   * Updates forms based on corresponding changes in the value table.
   */
  private void handleRowEvent( PropertyChangeEvent e )
  {
    // -1 means the event carried no row index.
    int newRow = -1;
    int oldRow = -1;

    if( e.getNewValue() instanceof Integer )
    {
      newRow = ( ( Integer )e.getNewValue() ).intValue();
    }
    if( e.getOldValue() instanceof Integer )
    {
      oldRow = ( ( Integer )e.getOldValue() ).intValue();
    }

    Table valueTable = getValueTable();
    // Event names are compared ignoring case.
    if( e.getPropertyName().equalsIgnoreCase( "row_added" ) )
    {      
      // A form is attached only when rows outnumber forms, keeping one form per row.
      if( valueTable.getRowCount() > table.size() )
      {
        // the table has more rows than forms, so attach the current form
        table.attachForm( table.getCurrentForm() );
      }
      table.bindRow( table.getFormAt( newRow ), newRow, true );
    }
    else if( e.getPropertyName().equalsIgnoreCase( "row_inserted" ) )
    {
      FormModule am = table.getCurrentForm();

      /* restore the form from the pasted clipboard text */
      if( valueTable.acceptsTextInput() )
      {
        TextCell textCell = valueTable.getRow( newRow ).getTextCell();
        if( !textCell.isBlank() )
        {
          Object o = textCell.getValue();
          if( o instanceof String )
          {
            String s = ( String )o;
            if( s.length() > 0 )
            {
              am.deserialize( s );
              am.setGenerated( true );
              textCell.clearPending();
            }
          }
        }
      }

      table.insertForm( newRow, am );
      table.bindRow( am, newRow, am.isGenerated() );
    }
    else if( e.getPropertyName().equalsIgnoreCase( "row_deleted" ) )
    {
      // A delete event without an old row index is ignored.
      if( oldRow != -1 )
      {
        table.removeFormAt( oldRow );
      }
    }
    else if( e.getPropertyName().equalsIgnoreCase( "row_prepare_to_clipboard" ) )
    {
      // Before a row is copied, its form is serialized into the row's text cell. The row_inserted
      // branch reads that text back.
      if( oldRow != -1 && table.getFormAt( oldRow ) != null )
      {
        TextCell textCell = valueTable.getRow( oldRow ).getTextCell();
        if( textCell != null )
        {
          textCell.setRawText( table.getFormAt( oldRow ).serialize() );
        }
        else
        {
          log.log( Level.WARNING, "Unexpected. Unable to find clipboard value for table '" + valueTable.getName() + "'." );
        }
      }
    }
  }


  private void updateDisplay()
  {
    SumHelper.updateSum( table.getDirectoryType(), table.getValueTable().getRowCount() );
  }


  private void syncRows()
  {
    // Every form must be an EntryRowBase, or the cast throws ClassCastException.
    for( int i = 0; i < table.size(); i++ )
    {
      EntryRow row = ( EntryRow )table.getFormAt( i );
      table.updateRow( ( EntryRowBase )row, i );
    }
  }
}
