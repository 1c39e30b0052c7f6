/*
 * Holds an optional Boolean value, where no value reads as false.
 */
package unnamed;

import java.util.logging.Logger;

/**
 * Boolean-Einheit.
 */
public final class BooleanColumn extends ValueUnit
{
// Konstanten/Klassenvariable -----------------------------------------------

	private final static Logger log = Logger.getLogger( BooleanColumn.class.getName() );

// Memberdaten --------------------------------------------------------------

// Methoden -----------------------------------------------------------------

	public BooleanColumn()
	{
		super( ValueFormat.BOOLEAN );
	}

	public boolean isTrue()
	{
		// isValid() is true when no value is set, so an unset column gives false; otherwise the
		// stored Boolean is unboxed.
		return (isValid() == true) ? false : getBoxedValue();
	}

	public Boolean getBoxedValue()
	{
		return (Boolean)super.getValueObject();
	}

	public void setValue( Boolean value )
	{
		super.setValue( value );
	}

	public void setFlag( boolean newValue )
	{
		setValue( newValue );
	}
	
	public void setFlagIf( boolean newValue, boolean conditional )
	{
		// With conditional false the else branch calls isActive(), which clears any stored value
		// instead of keeping it.
		if ( conditional )
			setFlag( newValue );
		else
			isActive();
	}

	@Override
	public Object getValueObject()
	{
		return getBoxedValue();
	}
}
