package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.Logger;

/**
 * <p>Title: Propagates changes of the directory to the dependent entry forms.</p>
 * <p>Description:
 * The DirectoryListener propagates changes of the underlying table to all dependent entry forms.
 * </p>
 */
public abstract class DirectoryListener implements PropertyChangeListener
{
  private static final Logger log = Logger.getLogger( DirectoryListener.class.getName() );

  private DirectoryTable table;

  /**
   * Initializes a value refresh handler based on a value table.
   */
  public DirectoryListener( DirectoryTable table )
  {
    // Registers on the value table and on the status data of each form that exists now.
    this.table = table;
    attachListeners();
  }

  /**
   * This method is called as soon as a PropertyChangeEvent is received.
   */
  protected abstract void onRefresh();

  /**
   * Method is called if the underlying table or one of its forms has fired a change event.
   */
  public void propertyChange( PropertyChangeEvent pce )
  {
    // reattach the listeners on changes of the value table
    if( pce.getSource() == table.getValueTable() )
    {
      detachListeners();
      attachListeners();
    }
    notifyChanged();
  }


  protected final void notifyChanged()
  {
    // The subclass hook runs before the table refresh.
    onRefresh();
    table.refresh();
  }


  private void attachListeners()
  {
    table.getValueTable().addRowListener( this );

    for( int i = 0; i < table.size(); i++ )
    {
      table.getFormAt( i ).getStatusData().addListener( this );
    }
  }


  private void detachListeners()
  {
    table.getValueTable().removeRowListener( this );

    for( int i = 0; i < table.size(); i++ )
    {
      table.getFormAt( i ).getStatusData().removeListener( this );
    }
  }


  /**
   * Safe to call twice. After the first call table is null and nothing more is detached.
   */
  public void dispose()
  {
    if( table != null )
    {
      detachListeners();
      table = null;
    }
  }
}
