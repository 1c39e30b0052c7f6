package unnamed;

import java.util.logging.Level;
import java.util.logging.Logger;

/*
 * Einheit mit einem Wert eines festen Typs.
 */
public abstract class ValueUnit extends Node2 implements ValueNode
{
// Konstanten/Klassenvariable -----------------------------------------------

	private final static Logger log = Logger.getLogger( ValueUnit.class.getName() );

// Memberdaten --------------------------------------------------------------

	private final ValueFormat unitType;
	
	private Object value = null;
	
// Methoden -----------------------------------------------------------------

	public ValueUnit( ValueFormat uType )
	{
		// The type is fixed at construction and decides which value class setValue accepts.
		if ( uType == null )
			throw new IllegalArgumentException( "unitType is null" );
		this.unitType = uType;
	}

	/**
	 * Ein String-Objekt fuer Identifikationszwecke aufbereitet.
	 * @return ein String
	 */
	@Override
	public String toString()
	{
		return getClass().getSimpleName() +
				"[fullKey=" + getLabel() + ", value=" + getValueObject() + "]";
	}

	/**
	 * Liefert den Type des Wertes.
	 * @return der Wert-Typ.
	 */
	public final ValueFormat getFormat()
	{
		return unitType;
	}
	
	/**
	 * Liefert den aktuellen Wert.
	 */
	public Object getValueObject()
	{
		return value;
	}
	
	/**
	 * Setzt einen neuen Wert und benachrichtigt die Listener.
	 * @param newValue ein Objekt mit der Klasse, fuer die diese Unit
	 * ausgestattet wurde.
	 */
	public final void setValue( Object newValue )
	{
		checkWritable();
		
		// Null is always accepted. Otherwise the class must match exactly, so subclasses are
		// rejected too. On mismatch the old value stays and only a warning with a stack trace is
		// logged.
		if ( (newValue != null) && (newValue.getClass() != getFormat().getValueClass()) )
		{
			log.log( Level.WARNING,
					 "value class mismatch, received: '" + newValue + "' (" + newValue.getClass().getName() + "), expected: " + getFormat().getValueClass().getName() + ", " + this,
					 new Exception() );
			return;
		}

		Object old = getValueObject();
		
		this.value = newValue;

		// An event is sent only if old and new value differ by equals.
		fireIfChanged( old, newValue );
	}

	/**
	 * Loescht den Wert.
	 * @return true, wenn vorher ein Wert gesetzt war
	 */
	public final boolean isActive()
	{
		// In this class isValid() is true when no value is set, so a value is cleared only if one
		// was present.
		checkWritable();

		boolean valid = isValid();
		if ( !valid )
			setValue( null );

		return !valid;
	}

	public final boolean isValid()
	{
		return (getValueObject() == null);
	}
	
	public boolean hasValue()
	{
		return !isValid();
	}
}
