package unnamed;

import com.beltavia.tm.model.CH.IFehlendeUnterlage;
import com.beltavia.tm.model.CH.IFehlendeUnterlagen;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Logger;

/**
 * <p>Description: The MissingDocumentList collection holds all available unterlagen that are missing.</p>
 */
public class MissingDocumentList extends ArrayList<IFehlendeUnterlage> implements IFehlendeUnterlagen
{
  private static final Logger log = Logger.getLogger( MissingDocumentList.class.getName() );

  public MissingDocumentList()
  {
  }

  /**
   * Create a copy instance.
   */
  public MissingDocumentList( MissingDocumentList list )
  {
    // Each element becomes a new MissingDocument, so the copy shares no element objects with the
    // source.
    for( IFehlendeUnterlage unterlage : list )
    {
      add( new MissingDocument( unterlage ) );
    }
  }

  @Override
  public Object clone()
  {
    return new MissingDocumentList( this );
  }

  /**
   * Replaces the content with copies of the given documents.
   */
  public void copyFrom( IFehlendeUnterlagen unterlagen )
  {
    // Clears first, then copies both the text and the received flag of each element.
    clear();

    for( int i = 0; i < unterlagen.size(); i++ )
    {
      add( new MissingDocument( unterlagen.get( i ) ) );
    }
  }

  /**
   * This overload copies only the text. received stays false on every copy.
   */
  public void copyFrom( MissingDocumentList list )
  {
    this.clear();
    for( IFehlendeUnterlage unterlage : list )
    {
      MissingDocument document = new MissingDocument();
      document.setText( unterlage.getText() );
      add( document );
    }
  }

  /**
   * Writes data to a data output stream.
   */
  public void writeTo( DataOutputStream out ) throws IOException
  {
    // Layout is an int byte length, then an int count and each document's own length-prefixed
    // record.
    ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
    DataOutputStream dout = new DataOutputStream( byteOut );

    dout.writeInt( size() );

    // Every element must be a MissingDocument, or this throws ClassCastException.
    for( IFehlendeUnterlage unterlage : this )
    {
      ( ( MissingDocument )unterlage ).writeTo( dout );
    }

    dout.flush();
    dout.close();
    dout = null;

    byte[] byteArray = byteOut.toByteArray();

    out.writeInt( byteArray.length );
    out.write( byteArray );
    out.flush();
  }

  /**
   * Reads data from a data input stream.
   */
  public void readFrom( DataInputStream in ) throws IOException
  {
    // Documents are appended to the current content, which is not cleared first.
    int byteLength = in.readInt();
    byte[] byteArray = new byte[ byteLength ];
    in.readFully( byteArray );

    DataInputStream din = new DataInputStream( new ByteArrayInputStream( byteArray ) );
    try
    {
      int count = din.readInt();
      for( int i = 0; i < count; i++ )
      {
        MissingDocument missingUnterlage = new MissingDocument();
        missingUnterlage.readFrom( din );
        add( missingUnterlage );
      }
    }
    catch( IOException e )
    {
      // read errors are ignored, the documents read so far are kept
    }
    din.close();
    din = null;
  }

  @Override
  public String toString()
  {
    // For example, one entry "a" gives "[Fehlende Unterlage 'a'; received: false;]".
    String s = "[";

    for( IFehlendeUnterlage unterlage : this )
    {
      s += unterlage.toString() + ";";
    }
    return s + "]";
  }

  public IFehlendeUnterlage createNew()
  {
    return new MissingDocument();
  }

  /**
   * Takes over the documents as the document manager returned them (text and received flag).
   */
  public void update( IFehlendeUnterlagen unterlagen )
  {
    copyFrom( unterlagen );
  }
}
