package unnamed;

import com.beltavia.app.tool.MainModule;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <p>Description: Instances of class Snapshot are used to snapshot
 * the state of the tax data.</p>
 */
public final class Snapshot
{
  /**
   * Holds tax data in two forms: compressed bytes in data, which are always kept, and taxData,
   * which is restored only when first needed.
   */
  private static final Logger log = Logger.getLogger( Snapshot.class.getName() );

  private SnapshotManager manager;

  /* holds the Snapshot when it is active (not serialized) */
  private AppContext taxData = null;

  /* holds header information */
  private String name = null;
  private Date createdDate = null;
  private Date modifiedDate = null;

  /* holds the Snapshot when it is stored (serialized) */
  private byte[] data = null;

  /**
   * Used only by load. All fields are filled by readFrom.
   */
  private Snapshot( SnapshotManager manager )
  {
    this.manager = manager;
  }

  static Snapshot load( SnapshotManager m, DataInputStream in ) throws IOException
  {
    Snapshot snapshot = new Snapshot( m );
    snapshot.readFrom( in );
    return snapshot;
  }

  /**
   * Creates a new Snapshot with the given TaxData instance.
   * @param taxData The instance of TaxData to snap shoot.
   */
  public Snapshot( SnapshotManager m, TaxDataHolder taxData )
  {
    // taxData must also be an AppContext, or the cast below throws ClassCastException.
    if( taxData == null )
    {
      throw new IllegalArgumentException( "Error! TaxDataSnapshot.<init>: Tax data cannot be null!" );
    }

    this.manager = m;

    readHeader( taxData.getHeader() );
    // taxData stays null here. The live object is rebuilt from data on the first getTaxData call.
    data = serialize( ( AppContext )taxData );
  }

  public void releaseData()
  {
    if( taxData != null )
    {
      taxData.dispose();
      taxData = null;
    }
  }

  public void dispose()
  {
    releaseData();
    manager = null;
  }

  private void readHeader( SnapshotHeader header )
  {
    name = header.getName();
    createdDate = header.getCreatedDate();
  }

  /**
   * A getter for field {@code taxData}.
   * @return A reference to the encapsulated instance of TaxData.
   */
  public AppContext getTaxData()
  {
    // Restoring needs the manager and its context, so it cannot be done after dispose. If
    // restoring fails, null is returned and the next call tries again.
    if( taxData == null )
    {
      taxData = deserialize( manager.getContext().getMainModule(), data );
    }
    return taxData;
  }

  public Date getModifiedDate()
  {
    return modifiedDate;
  }

  private void writeHeader( DataOutputStream out ) throws IOException
  {
    // name must not be null, because writeUTF cannot write null. A null date is written as 0.
    out.writeUTF( name );
    out.writeLong( createdDate != null ? createdDate.getTime() : 0 );
    out.writeLong( modifiedDate != null ? modifiedDate.getTime() : 0 );
  }

  /**
   * Layout is an outer int length, then an int data length, the data bytes, and the header: name,
   * created time, modified time.
   */
  void writeTo( DataOutputStream out ) throws IOException
  {
    ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
    DataOutputStream dout = new DataOutputStream( byteOut );

    dout.writeInt( data.length );
    dout.write( data );

    writeHeader( dout );

    dout.flush();
    dout.close();
    dout = null;

    byte[] byteArray = byteOut.toByteArray();

    out.writeInt( byteArray.length );
    out.write( byteArray );
    out.flush();
  }

  private void readHeader( DataInputStream in ) throws IOException
  {
    name = in.readUTF();
    // A stored 0 comes back as new Date(0), not null. The modified date instead maps 0 back to
    // null, which keeps isModified false.
    createdDate = new Date( in.readLong() );
    long date = in.readLong();
    if( date != 0 )
    {
      modifiedDate = new Date( date );
    }
    else
    {
      modifiedDate = null;
    }
  }

  /**
   * The whole block is read first, so a partial failure inside it does not shift the outer stream.
   */
  private void readFrom( DataInputStream in ) throws IOException
  {
    int byteLength = in.readInt();
    byte[] byteArray = new byte[ byteLength ];
    in.readFully( byteArray );

    DataInputStream din = new DataInputStream( new ByteArrayInputStream( byteArray ) );
    try
    {
      data = new byte[ din.readInt() ];
      din.read( data );
      readHeader( din );
    }
    catch( IOException e )
    {
      // read errors are ignored, the values read so far are kept
    }

    din.close();
    din = null;
  }

  /**
   * Serializes and compresses the tax data to a byte array.
   */
  private byte[] serialize( AppContext ai )
  {
    /* Save the tax data to byte array. */
    ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
    DataOutputStream dout = new DataOutputStream( byteOut );

    try
    {
      // Suppression makes SnapshotManager.writeTo write no snapshots while this tax data is
      // written. The finally block clears it even when writing fails.
      Cell.setSuppressed( true );
      /* Write tax data to the byte array. */
      ai.writeTo( dout );

      dout.flush();
      dout.close();
      dout = null;
    }
    catch( IOException e )
    {
      log.log( Level.WARNING, "TaxDataSnapshot.storeTaxDataToBytes. Error: " + e );
      return null;
    }
    finally
    {
      Cell.setSuppressed( false );
    }

    ByteArrayOutputStream byteOut2 = new ByteArrayOutputStream();
    InputStream in = new ByteArrayInputStream( byteOut.toByteArray() );

    StreamCodec.compress( in, ( OutputStream )byteOut2 );

    return byteOut2.toByteArray();
  }

  /**
   * Restores the tax data from the compressed byte array.
   */
  private AppContext deserialize( MainModule mainModule, byte[] data )
  {
    ByteArrayOutputStream byteOut2 = new ByteArrayOutputStream();
    InputStream in = new ByteArrayInputStream( data );

    StreamCodec.decompress( in, byteOut2 );

    try
    {
      // A new context is created from the main module's tax data. It is flagged as restoring while
      // it reads.
      AppContext ai = ( ( TaxDataHolder )mainModule.getTaxData() ).createAppContext();
      ai.setRestoring( true );

      ai.readFrom( new DataInputStream( new ByteArrayInputStream( byteOut2.toByteArray() ) ) );

      ai.setCaseFields( ( TaxCaseFields )ai.getCaseFields() );

      // The restored copy starts out unmodified. Both caught failures return null.
      ai.setModified( false );
      return ai;
    }
    catch( IOException e )
    {
      log.log( Level.WARNING, "TaxDataSnapshot.restoreTaxDataFromBytes. Error: " + e );
    }
    catch( ClassCastException e )
    {
      log.log( Level.WARNING, "TaxDataSnapshot.restoreTaxDataFromBytes. Actual TaxData does not " +
        "implement interface 'IEFilinigCapable'" + e );
    }
    return null;
  }

  public String getName()
  {
    return name;
  }

  public Date getCreatedDate()
  {
    return createdDate;
  }

  void touch()
  {
    // From the first touch on, isModified returns true.
    modifiedDate = new Date();
  }

  public boolean isModified()
  {
    return modifiedDate != null;
  }
}
