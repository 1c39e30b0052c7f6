package unnamed;

import java.util.logging.Logger;

/**
 * The IndexCodec makes encoding and decoding the index of an entry based on directory
 * types and instance.
 */
public abstract class IndexCodec extends CodecBase implements IndexSource
{
  private static final Logger log = Logger.getLogger( IndexCodec.class.getName() );

  /* The multiplier of the index encoding */
  static private final int INDEX_ENCODING_GAP = 100000;

  /**
   * Determines the type of the entry for a specified encoded index value.
   */
  public static final int tableIndexOf( int index )
  {
    // Example: encodeIndex(2, 37) = 300037. From that, tableIndexOf gives 2 and rowIndexOf gives
    // 37.
    return ( index / INDEX_ENCODING_GAP ) - 1;
  }

  /**
   * Determines the decoded index (row index) for a specified encoded index value. Row numbers
   * begin with 0.
   */
  public static final int rowIndexOf( int index )
  {
    return index % INDEX_ENCODING_GAP;
  }


  /**
   * Returns an index encoded for the specified entry type and row index.
   */
  public static final int encodeIndex( int forTableIndex, int forRowIndex )
  {
    // The round trip holds only when forRowIndex is between 0 and 99999 and forTableIndex is at
    // least 0.
    return ( ( forTableIndex + 1 ) * INDEX_ENCODING_GAP ) + forRowIndex;
  }

  /**
   * Returns true if the index is encoded.
   */
  public static final boolean isEncoded( int index )
  {
    // Encoded values start at 100000, because the table index is shifted by one. Plain row indexes
    // stay below that.
    return index >= INDEX_ENCODING_GAP;
  }
}
