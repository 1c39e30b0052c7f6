package unnamed;

import com.beltavia.app.tool.Disposable;
import com.beltavia.app.tool.InstanceContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <p>Description: The SnapshotManager class maintains the TaxDataSnapshots.</p>
 */
public final class SnapshotManager implements Disposable
{
  /**
   * Snapshots are kept in insertion order. selectedIndex is -1 when nothing is selected.
   */
  private static final Logger log = Logger.getLogger( SnapshotManager.class.getName() );

  private List<Snapshot> snapshots = new ArrayList<Snapshot>();
  private int selectedIndex = -1;
  private InstanceContext context;

  public SnapshotManager( InstanceContext context )
  {
    this.context = context;
  }

  /**
   * Creates a new snapshot manager and copies all snapshots that manager 'other'
   * manages.
   * @param other The instance of manager to copy.
   */
  public SnapshotManager( SnapshotManager other )
  {
    // Copies by writing the other manager's snapshots out and reading them back, so each copy is a
    // new Snapshot bound to this manager. If reading fails, the snapshots read so far are kept and
    // only a warning is logged.
    this( other.getContext() );

    try
    {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      other.writeTo( new DataOutputStream( out ) );
      readFrom( new DataInputStream( new ByteArrayInputStream( out.toByteArray() ) ), false );
    }
    catch( IOException e )
    {
      log.log( Level.WARNING, "failed to deserialize snapshots manager", e );
    }
  }

  /**
   * After this call getContext returns null, so snapshots can no longer be restored through this
   * manager.
   */
  public void dispose()
  {
    if( snapshots != null )
    {
      for( Snapshot snapshot : snapshots )
      {
        snapshot.dispose();
      }

      snapshots.clear();
    }

    context = null;
  }

  /**
   * Only the restored tax data is dropped. The compressed bytes stay, so getTaxData can rebuild it
   * later.
   */
  public void releaseAll()
  {
    for( Snapshot snapshot : snapshots )
    {
      snapshot.releaseData();
    }
  }

  public int size()
  {
    return snapshots.size();
  }

  public Snapshot get( int index )
  {
    if( index >= 0 && index < size() )
    {
      return snapshots.get( index );
    }
    return null;
  }

  public Snapshot getLast()
  {
    // Returns null when the list is empty.
    return get( size() - 1 );
  }

  /**
   * Layout is an int byte length, then a block holding an int count and each snapshot. The prefix
   * lets readFrom skip the whole block.
   */
  public final void writeTo( DataOutputStream out ) throws IOException
  {
    ByteArrayOutputStream byteout = new ByteArrayOutputStream();
    DataOutputStream dout = new DataOutputStream( byteout );

    // While cells are suppressed, for example during Snapshot.serialize, a count of 0 is written
    // and no snapshots are stored.
    if( Cell.isSuppressed() )
    {
      dout.writeInt( 0 );
    }
    else
    {
      dout.writeInt( size() );

      for( Snapshot snapshot : snapshots )
      {
        snapshot.writeTo( dout );
      }
    }

    dout.flush();
    dout.close();
    dout = null;

    byte[] data = byteout.toByteArray();
    out.writeInt( data.length );
    out.write( data );
    out.flush();
  }

  /**
   * The whole block is read before parsing, so the stream ends up after it even when skip is true
   * or parsing fails. Snapshots are appended to the current list, which is not cleared.
   */
  public final void readFrom( DataInputStream in, boolean skip ) throws IOException
  {
    int size = in.readInt();
    byte[] data = new byte[ size ];
    in.readFully( data );

    if( skip )
    {
      return;
    }

    DataInputStream din = new DataInputStream( new ByteArrayInputStream( data ) );
    try
    {
      int count = din.readInt();
      for( int i = 0; i < count; i++ )
      {
        snapshots.add( Snapshot.load( this, din ) );
      }
    }
    catch( IOException e )
    {
      // read errors are ignored, the snapshots read so far are kept
    }
    din.close();
    din = null;
  }

  public boolean add( TaxDataHolder taxData )
  {
    snapshots.add( new Snapshot( this, taxData ) );
    return true;
  }

  /**
   * Assigns a new value to data field {@link #selectedIndex}.
   */
  public void setSelectedIndex( int newIndex )
  {
    // The index is not range checked. get and touchSelected treat an out-of-range value as no
    // selection.
    selectedIndex = newIndex;
  }

  /**
   * Clears data field {@link #selectedIndex}. That is set to -1.
   */
  public void clearSelection()
  {
    selectedIndex = -1;
  }

  /**
   * Selects the last snapshot in the collection.
   */
  public void selectLast()
  {
    // On an empty list this sets -1, the same as clearSelection.
    setSelectedIndex( size() - 1 );
  }

  /**
   * Updates the last modification date of the currently selected snapshot.
   */
  public void touchSelected()
  {
    if( selectedIndex != -1 )
    {
      Snapshot snapshot = get( selectedIndex );
      if( snapshot != null )
      {
        snapshot.touch();
      }
    }
  }

  /**
   * Removes the snapshot at the given index.
   */
  public Snapshot remove( int index )
  {
    if( index >= 0 && index < size() )
    {
      return snapshots.remove( index );
    }
    return null;
  }

  public InstanceContext getContext()
  {
    return context;
  }
}
