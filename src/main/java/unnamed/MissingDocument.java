/*
 * Holds one missing document as a text and a received flag, can be built as a copy of any
 * IFehlendeUnterlage, and stores itself as a length-prefixed block. writeTo packs the text and
 * flag into a byte buffer and writes the buffer's size before it; readFrom reads that size, takes
 * the block and decodes both fields from it.
 */
package unnamed;

import com.beltavia.tm.model.CH.IFehlendeUnterlage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.logging.Logger;

/**
 * <p>Description: Eine MissingDocument ist eine Unterlage, die fehlt.</p>
 */
public class MissingDocument implements IFehlendeUnterlage
{
  private static final Logger log = Logger.getLogger( MissingDocument.class.getName() );

  /**
   * Starts as an empty string, so writeTo has a string for writeUTF even when setText was never
   * called.
   */
  private String text = "";
  private boolean received;

  public MissingDocument()
  {
  }

  /**
   * Create a copy instance.
   */
  public MissingDocument( IFehlendeUnterlage unterlage )
  {
    setText( unterlage.getText() );
    setReceived( unterlage.isReceived() );
  }

  @Override
  public Object clone()
  {
    // Goes through the copy constructor, so the result is a separate MissingDocument with the same
    // text and flag.
    return new MissingDocument( this );
  }

  public String getText()
  {
    return text;
  }

  public void setText( String text )
  {
    this.text = text;
  }

  public boolean isReceived()
  {
    return received;
  }

  public void setReceived( boolean received )
  {
    this.received = received;
  }

  /**
   * Writes data to a data output stream.
   */
  public void writeTo( DataOutputStream out ) throws IOException
  {
    ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
    DataOutputStream dout = new DataOutputStream( byteOut );

    dout.writeUTF( text );
    dout.writeBoolean( received );

    dout.flush();
    dout.close();
    dout = null;

    byte[] byteArray = byteOut.toByteArray();

    // The size prefix lets readFrom take exactly this entry's bytes, e.g. text "ab" gives 2 length
    // bytes, 2 text bytes and 1 flag byte, so 5 is written first.
    out.writeInt( byteArray.length );
    out.write( byteArray );
    out.flush();
  }

  /**
   * Reads data from a data input stream.
   */
  public void readFrom( DataInputStream in ) throws IOException
  {
    int byteLength = in.readInt();
    byte[] byteArray = new byte[ byteLength ];
    in.read( byteArray );

    DataInputStream din = new DataInputStream( new ByteArrayInputStream( byteArray ) );
    try
    {
      // If decoding fails, the catch keeps the fields set so far and the method returns normally.
      text = din.readUTF();
      received = din.readBoolean();
    }
    catch( IOException e )
    {
      // read errors are ignored, the values read so far are kept
    }
    din.close();
    din = null;
  }

  @Override
  public String toString()
  {
    return "Fehlende Unterlage '" + getText() + "'; received: " + isReceived();
  }
}
