package unnamed;

import java.util.logging.Logger;

/**
 * The ValueRowBase is a basic implementation of the ValueArrayHolder interface.
 */
public abstract class ValueRowBase extends RowBase implements ValueArrayHolder
{
  private static final Logger log = Logger.getLogger( ValueRowBase.class.getName() );

  /**
   * Creates a new row for the given context and row type.
   */
  public ValueRowBase( AppContext arg, byte arg1 )
  {
    super( arg, arg1 );
  }

  /**
   * This base version always returns null, so callers must allow for a row with no value array.
   */
  public Cell[] getValueArray()
  {
    return null;
  }
}
