/*
 * Holds an optional Double value that reads as 0 when unset.
 */
package unnamed;

import java.util.logging.Logger;

public final class NumberColumn extends ValueUnit implements NumericValue
{
// Konstanten/Klassenvariable -----------------------------------------------

	private final static Logger log = Logger.getLogger( NumberColumn.class.getName() );

// Memberdaten --------------------------------------------------------------

// Methoden -----------------------------------------------------------------

	public NumberColumn()
	{
		super( ValueFormat.DOUBLE );
	}

	public double getNumber()
	{
		// isValid() is true only when no value is stored, so an unset column gives 0.0 and
		// unboxing null is avoided.
		return (isValid() == true) ? 0. : getBoxedValue();
	}

	public Double getBoxedValue()
	{
		return (Double)super.getValueObject();
	}

	@Override
	public double getValue()
	{
		return getNumber();
	}


	public void setValue( Double value )
	{
		super.setValue( value );
	}


	public void setNumber( double newValue )
	{
		setValue( newValue );
	}
	
    public void setNumberIf( double newValue, boolean conditional )
    {
    	// With conditional false the else branch calls isActive(), which clears the stored number
    	// rather than leaving it.
    	if ( conditional )
    		setNumber( newValue );
    	else
    		isActive();
    }

    public boolean isPositive()
    {
    	// An unset column counts as 0.0, so it is not positive; for example, -1.5 and 0.0 both
    	// give false.
    	return (getNumber() > 0.0);
    }

	@Override
	public Object getValueObject()
	{
		return getBoxedValue();
	}
}
