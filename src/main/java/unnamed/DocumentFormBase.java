package unnamed;

import com.beltavia.app.tool.InstanceContext;
import com.beltavia.dm.model.IDocumentListener;
import com.beltavia.dm.model.IPropertyBag;

import java.beans.PropertyChangeListener;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Base for document forms. It binds and links cells through the navigator and reads
 * representatives and names from property bags.
 */
public abstract class DocumentFormBase extends FormModule implements TaxCaseFields
{
// Konstanten/Klassenvariable -----------------------------------------------
	
	/**
	 * Logger.
	 */
	private final static Logger log = Logger.getLogger( DocumentFormBase.class.getName() );

// Memberdaten --------------------------------------------------------------

// Methoden -----------------------------------------------------------------

	/**
	 * Konstruktor.
	 */
	public DocumentFormBase( AppContext iC, byte mode )
	{
		super( iC, mode );
	}

	
	public DocumentFormBase( DocumentFormBase orig )
	{
		super( orig );
	}
	
	/**
	 * Bindet das Zielfeld an das Quellfeld, sofern noch keine Bindung
	 * zwischen den beiden besteht. Eine gesetzte Reihenfolge der Quelle
	 * wird dabei uebernommen und das Zielfeld als gebunden markiert.
	 * @param src Quelle
	 * @param dest Ziel
	 */
	public final void bindProperties( Cell src, Cell dest )
	{
		// - Suche, ob es schon eine Bindung auf dieses Feld gibt.
		{
			// A binding counts as existing only if one of dest's property change listeners is a
			// PropertyBinding whose cell equals src. Then nothing else changes, not even order or
			// bound flag.
			PropertyChangeListener[] pls = dest.getPropertyChangeListeners();
			
			for ( int i = 0; i < pls.length; i++ )
			{				
				if ( (pls[i] instanceof PropertyBinding) &&
				       src.equals( ((PropertyBinding)pls[i]).getCell()) )
					return;
			}
		}
		
		// eine gesetzte Reihenfolge der Quelle wird uebernommen.
		if ( (src instanceof TextCell) && (dest instanceof TextCell) )
		{
			TextCell srcTF = (TextCell)src;
			TextCell destTF = (TextCell)dest;
			// The order is copied only when both cells are TextCells and the source order is above
			// zero. Otherwise dest keeps its own order.
			if ( srcTF.getOrder() > 0 )
				destTF.setOrder( srcTF.getOrder() );
		}
		
		// The binding object is not stored here. The duplicate check above finds it only if it is
		// among dest's property change listeners.
		new PropertyBinding( src, dest );
		dest.setBound( true );
	}

	@Override
	public void setActive( boolean isActive )
	{
	}
	
	
	/**
	 * Verknuepft die Felder <code>aG</code> mit dem Feld <code>aF</code>.
	 * @param aF Quelle
	 * @param aG Ziel
	 */
	public final void linkFields( Cell aF, Cell... aG )
	{
		// Passes -1 as position, the same value bindFields uses.
		linkFieldsAt( -1, aF, aG );
	}

	
	/**
	 * Verknuepft die Felder <code>newbieName</code> an der gegebenen Position
	 * mit dem Feld <code>aField</code>.
	 * @param aIndex Position, an der eingefuegt werden soll,
	 * @param aField Quelle
	 * @param newbieName eines oder mehrere Zielfelder
	 */
	public final void linkFieldsAt( int aIndex, Cell aField, Cell... newbieName )
	{
		// Each target is linked on its own, in argument order. An empty target list does nothing.
		for ( int i = 0; i < newbieName.length; i++ )
			getInstanceContext().getNavigator().link( true, newbieName[i].getName(), aIndex, aField.getName(), -1, true, false );
	}

	/**
	 * Bindet und verknuepft die Zielfelder mit dem Quellfeld.
	 * @param src Quelle
	 * @param dest Ziele
	 */
	public final void bindFields( Cell src, Cell... dest )
	{
		bindFieldsAt( -1, src, dest );
	}

	
	/**
	 * Bindet und verknuepft die Felder an der gegebenen Position mit einem Feld.
	 * @param destField -
	 *            Feld, an das gebunden wird
	 * @param sourceFields +
	 *            gebundene Felder
	 * @see #linkFields(Cell, Cell...)
	 */
	public final void bindFieldsAt( int index, Cell destField, Cell... sourceFields )
	{
		for ( int i = 0; i < sourceFields.length; i++ )
		{
			// destField is the binding source and each sourceFields element the target, matching
			// bindFields(src, dest...). Binding happens before linking for every field.
			bindProperties( destField, sourceFields[i] );
			getInstanceContext().getNavigator().link( true, sourceFields[i].getName(), index, destField.getName(), -1, true, false );
		}
	}
	
	/**
	 * Gibt <code>true</code>, wenn gespeichert werden darf.
	 * @return
	 */
	public boolean allowsSave()
	{
		return true;
	}

	public boolean allowsPrint()
	{
		return true;
	}


	/** The form's value of that key, made by the factory and kept in the form on first use. */
	private <T extends CellValue> T column( String key, Class<T> type, Function<String, T> factory )
	{
		final Cell cell = getValueByName( key, -1 );
		if ( type.isInstance( cell ) )
			return type.cast( cell );
		final T created = factory.apply( key );
		if ( cell != null )
			created.setValue( cell.getValue() );
		created.setGenerated( true );
		addAbstractValue( created );
		return created;
	}

	protected final StringColumn stringColumn( String key )
	{
		return column( key, StringColumn.class, StringColumn::new );
	}

	/** A text column whose list index selects one of its choices. */
	protected final StringColumn listColumn( String key )
	{
		return column( key, StringColumn.class, k -> new StringColumn( k, true ) );
	}

	protected final BoundValueModel dateColumn( String key )
	{
		return column( key, BoundValueModel.class, BoundValueModel::new );
	}

	protected final AmountValue checkColumn( String key )
	{
		return column( key, AmountValue.class, AmountValue::new );
	}

	protected final LabelColumn labelColumn( String key )
	{
		return column( key, LabelColumn.class, LabelColumn::new );
	}

	/** Takes the property of that name into the cell; a missing bag or property changes nothing. */
	protected final void readProperty( CellValue cell, String name, IPropertyBag bag )
	{
		if ( bag != null )
			loadValueProperty( cell, name, bag );
	}

	/** The context whose lists fill the form's choices. */
	protected InstanceContext getListContext()
	{
		return getInstanceContext();
	}

	/** Bundle (namespace) of the form's field keys; by default the value namespace. */
	public String getBundleName()
	{
		return getValueNamespace();
	}

	private String fieldKey( String aName )
	{
		// The key combines this form's bundle name with the field name.
		return FieldKeys.buildKey( getBundleName(), aName );	
	}
	
	/**
	 * Getter fuer das Feld in dem "<Ort Datum>" ausgedruckt werden soll.
	 * @return
	 */
	public final TextCell getPrintDatumOrtField()
	{
		return getIntValue( fieldKey( "Print_DatumOrt" ) );
	}
	
	/**
	 * Getter fuer das Feld in dem "<Datum>" ausgedruckt werden soll.
	 * @return
	 */
	public final TextCell getPrintDatumField()
	{
		return getIntValue( fieldKey( "Print_Datum" ) );
	}
	
	/**
	 * Getter fuer das Feld in dem "<Ort>" ausgedruckt werden soll.
	 * @return
	 */
	public final TextCell getPrintOrtField()
	{
		return getIntValue( fieldKey( "Print_Ort" ) );
	}
	
	/**
	 * Loest den Schluessel zum Text des Ereignisses auf; das Ergebnis wird
	 * nicht verwendet.
	 * @param e
	 * @param i
	 */
	@Override
	public void onEntryIndex( EntryEvent e, int i )
	{
		fieldKey( e.getText() );
	}
	
	/**
	 * Bindet eine Liste an Checkboxen.
	 * @param list
	 * @param checks
	 */
	public final void bindCheckboxes( TextCell list, NumericCell[] checks )
	{
		// All checks run before anything is bound. One null checkbox, a null argument or a list
		// not in list mode means no binding at all, only a warning.
		if ( list == null )
		{
			log.log( Level.WARNING, "List is null!" );
			return;
		}
		if ( checks == null )
		{
			log.log( Level.WARNING, "Array of checkboxes is null!" );
			return;
		}
		for ( int i = 0 ; i < checks.length ; i++ )
		{
			if ( checks[i] == null )
			{
				log.log( Level.WARNING, "checkbox + " + i + " is null" );
				return;
			}
		}
		if ( !list.isListMode() )
		{
			log.log( Level.WARNING, "List '" + list.getName() + "' does not use ListIndex!" );
			return;
		}
		
		// Checkbox i maps to list position i + 1. For example, three checkboxes give {{1}, {2},
		// {3}}.
		final int[][] flds = new int[checks.length][];
		for ( int i = 0 ; i < checks.length ; i++ )
			flds[i] = new int[] { i + 1 };
		
		new CheckboxBinding( list, checks, flds );
	}
	
	
	/**
	 * Waehlt einen Vertreter ueber den Dokumentenmanager aus.
	 * @return die Properties des ausgewaehlten Vertreters, oder null
	 */
	public IPropertyBag selectRepresentative()
	{
		try 
		{
			// A missing document listener, a result that is not a property bag and any exception
			// all give null, so callers must handle null.
			IDocumentListener dl = getInstanceContext().getMainModule().getDocumentListener();
			if ( dl == null )
				return null;

			final Object result = dl.callDocumentManager( "SELECT.VERTRETER", new Object[] { getInstanceContext().getMainFrame() } );
			if ( !(result instanceof IPropertyBag) )
				return null;
			
			return (IPropertyBag)result;
		}
		catch ( Exception ex )
		{
			log.log( Level.WARNING, "Vertreter selection failed: ", ex );
		}
		
		return null;
	}

	
	public abstract void loadFields( IPropertyBag propBag );

	
	@Override
	public String getNamespace()
	{
		return "0";
	}
	
	
	/**
	 * Baut einen kompletten Namen aus den Properties
	 * 		title
	 * 		lastName
	 * 		firstName
	 * zusammen.
	 * @param m - IPropertyBag eines Datenblattes
	 * @return der Namen als String
	 */
	public String formatFullName( IPropertyBag m )
	{
		if ( m == null )
			return "";

		// Parts are joined as title, last name, first name with single spaces, and only the outer
		// ends are trimmed. For example, "T", "L", "F" gives "T L F".
		final String strPrefix = loadStringProperty( "title", m );
		final String lastName = loadStringProperty( "lastName", m );
		final String firstName = loadStringProperty( "firstName", m );
		return (strPrefix + " " + lastName + " " + firstName).trim();
	}

	
	/**
	 * Sollen zwei oder mehr Eintraege auf dem Blatt auswaehlbar sein?
	 * Default: false.
	 */
	public boolean isMultiSelect()
	{
		return false;
	}
}
