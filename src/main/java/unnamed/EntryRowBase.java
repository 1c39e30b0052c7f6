package unnamed;

import java.util.logging.Logger;

public abstract class EntryRowBase extends RowBase implements EntryRow
{
  private static final Logger log = Logger.getLogger( EntryRowBase.class.getName() );

  /**
   * Creates a new entry row instance.
   */
  public EntryRowBase( AppContext appContext, byte rowType )
  {
    super( appContext, rowType );
  }

  /** Name of the field (module) this entry belongs to, as links name it. */
  public String getFieldName()
  {
    return getName();
  }

  protected AmountValue getStatusEntry()
  {
    return getAmountValue( resolveName( "DirectoryEntryInputStatus" ) );
  }

  /**
   * Determines whether the directory input status of this entry has a value.
   */
  @Override
  public boolean hasDirectoryInput()
  {
    return SumHelper.hasValue( getStatusEntry() );
  }

  /**
   * Sets whether this entry is reported.
   */
  @Override
  public void setStatus( boolean reported )
  {
    getStatusEntry().setFlag( reported );
  }

  /**
   * Returns true if this entry is editable.
   */
  public final boolean isEditable()
  {
    // A row is editable exactly when its status is not relevant.
    return !isStatusRelevant();
  }

  /**
   * Returns true if the row has non zero cell.
   */
  public boolean hasNonZeroValues()
  {
    // Null, disabled and empty cells are skipped. A DecimalCell counts if it has changed, even
    // when its value is 0. Any other non-empty cell counts.
    Cell[] values = getValues().toArray( new Cell[0] );
    for( int i = 0; i < values.length; i++ )
    {
      Cell cell = values[ i ];
      if( cell == null || !cell.isEnabled() || cell.isEmpty() )
      {
        continue;
      }

      if( cell instanceof DecimalCell )
      {
        if( cell.isChanged() )
        {
          return true;
        }
        else if( ( ( DecimalCell )cell ).getDoubleValue() != 0 )
        {
          return true;
        }
      }
      else
      {
        return true;
      }
    }
    return false;
  }
}
