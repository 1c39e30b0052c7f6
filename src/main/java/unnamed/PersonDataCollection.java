package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Knoten mit benannten Einheiten, benannten Unterbloecken und
 * indizierten Eintraegen.
 */
public abstract class PersonDataCollection extends Node2 implements TreeNode
{
// Konstanten/Klassenvariable -----------------------------------------------

	private final static Logger log = Logger.getLogger( PersonDataCollection.class.getName() );

// Memberdaten --------------------------------------------------------------

	private final SortedMap<String, ValueNode> units = new TreeMap<String, ValueNode>();
	
	/**
	 * Sorted maps, so getFields and getChildren iterate in key order.
	 */
	private final SortedMap<String, TreeNode> blocks = new TreeMap<String, TreeNode>();

	/**
	 * A list position equals the index given to the entry through select when getSelected created
	 * it.
	 */
	private final List<IndexedTreeNode> entries = new ArrayList<IndexedTreeNode>();
	
	/**
	 * Null until setEntryClass accepts a class. While null, getSelected throws and isExpanded is
	 * false.
	 */
	private Class< ? extends IndexedTreeNode> entryClass = null;
	
// Methoden -----------------------------------------------------------------

	/**
	 * Ein String-Objekt fuer Identifikationszwecke aufbereitet.
	 * @return ein String
	 */
	@Override
	public final String toString()
	{
		return getClass().getSimpleName() + "[fullKey=" + getLabel() + "]";
	}

	/**
	 * Setzt alle Einheiten, Bloecke und Eintraege zurueck.
	 * @return true, wenn sich dabei etwas geaendert hat
	 */
	public final boolean isActive()
	{
		checkWritable();
		
		boolean changed = false;
		try
		{
			// Auto notify is off while children reset, so their events stop at this node. The
			// finally block turns it back on even if a reset throws.
			setActive( false );
			
			for ( ValueNode unite : getFields().values() )
				changed |= unite.isActive();
			
			for ( TreeNode block : getChildren().values() )
				changed |= block.isActive();
			
			for ( IndexedTreeNode row : getItems() )
				changed |= row.isActive();
		}
		finally
		{
			setActive( true );
		}
		
		// At most one event follows, and only if something actually changed.
		if ( changed )
			dispatch( new ChangeEvent2( false ) );
		
		return changed;
	}


	public SortedMap<String, ? extends ValueNode> getFields()
	{
		// Read-only views. Changes go only through addUnit, addBlock, getSelected and reset.
		return Collections.unmodifiableSortedMap( units );
	}
	
	public SortedMap<String, ? extends TreeNode> getChildren()
	{
		return Collections.unmodifiableSortedMap( blocks );
	}
	
	public List< ? extends IndexedTreeNode> getItems()
	{
		return Collections.unmodifiableList( entries );
	}

	public final boolean isExpanded()
	{
		return (entryClass != null);
	}
	
	public Class< ? extends IndexedTreeNode> getItemType()
	{
		return entryClass;
	}
	
	public void setEntryClass( Class< ? extends IndexedTreeNode> newChild )
	{
		checkWritable();
		// A second call only warns, with a stack trace, and still replaces the class if the new
		// one passes the check below.
		if ( entryClass != null )
			log.log( Level.WARNING, "entryClass is already set. existing: " + entryClass + ", new: " + newChild, new Exception() );
		
		try
		{
			// A class without a public no-args constructor is refused here so getSelected can
			// instantiate it. The previous entryClass then stays.
			Constructor< ? > ctor = newChild.getConstructor();
			if ( !Modifier.isPublic( ctor.getModifiers() ) )
				throw new Exception( "constructor is not public" );
		}
		catch ( Throwable ex )
		{
			log.log( Level.WARNING, "entryClass does not provide a public no-args constructor, class: " + newChild, ex );
			return;
		}
		
		entryClass = newChild;
	}
	
	/**
	 * Erzeugt ein neues Blockelement und traegt es in die Liste der
	 * Eintraege ein.
	 * @return der neue Eintrag.
	 */
	public final IndexedTreeNode getSelected()
	{
		checkWritable();
		if ( entryClass == null )
			throw new IllegalStateException( "entryClass is null. block: " + this );
		
		final IndexedTreeNode e;
		try
		{
			Constructor< ? extends IndexedTreeNode > ctor = entryClass.getConstructor();
			e = ctor.newInstance();
		}
		catch ( Throwable ex )
		{
			throw new RuntimeException( "unexpected. failed to instantiate block entry. parent: " + this, ex );
		}

		// The index is the size before adding, so entries get 0, 1, 2 and so on. All entries share
		// the name "_Entry_" and differ only by index.
		final int id = entries.size();
		e.setName( "_Entry_" );
		e.setParent( this );
		e.select( id );
		entries.add( e );
		new EntryRegistry().register( e );
		
		// Adding entries and reset dispatch ChangeEvent2(true); value changes elsewhere in this
		// tree dispatch false.
		dispatch( new ChangeEvent2( true ) );
		
		return e;
	}
	
	/**
	 * Loescht alle Blockeintraege (Datensaetze).
	 */
	public final void reset()
	{
		checkWritable();
		
		// Clearing an empty list dispatches nothing. Removed entries keep their parent reference.
		boolean wasEmpty = entries.isEmpty();
		entries.clear();
		if ( !wasEmpty )
			dispatch( new ChangeEvent2( true ) );
	}

	/**
	 * Registriert einen neuen Block. Existiert dieser Key bereits, so wird eine Exception geworfen.
	 * @param key - der Namen
	 * @param newChild - Node
	 */
	public final <B extends TreeNode> B addBlock( String key, B newChild )
	{
		checkWritable();
		// A duplicate key throws before anything changes. An invalid key then throws in setName,
		// before parent and map are touched.
		if ( blocks.containsKey( key ) )
			throw new IllegalStateException( "block already exists. parent: " + this + ", key: '" + key + "', candidate: " + newChild );
		
		newChild.setName( key );
		newChild.setParent( this );
		blocks.put( newChild.getName2(), newChild );
		return newChild;
	}
	
	protected void onInit()
	{
	}

	/**
	 * Erstellt eine Unit des gewaehlten Typs und registriert sie unter dem Key. Existiert dieser Key bereits, so wird eine Exception geworfen.
	 * @param key - der Namen
	 * @param unitType - Typ der Unit
	 */
	public final ValueNode addUnit( String key, ValueFormat unitType )
	{
		checkWritable();
		if ( units.containsKey( key ) )
			throw new IllegalStateException( "unit already exists. parent: " + this + ", key: '" + key + "', unitType: " + unitType );

		ValueNode newChild = null;
		// A null unitType fails here with a NullPointerException, and units stays unchanged.
		switch ( unitType )
		{
			case STRING : newChild = new TextColumn(); break;
			case INTEGER : newChild = new IntegerUnit(); break;
			case DOUBLE : newChild = new NumberColumn(); break;
			case BOOLEAN : newChild = new BooleanColumn(); break;
			case LOCAL_DATE : newChild = new DateColumn(); break;
		}
		
		newChild.setName( key );
		newChild.setParent( this );
		units.put( newChild.getName2(), newChild );
		return newChild;
	}

	/**
	 * Fuegt ein String-Element ein.
	 * @param key Name des Feldelements.
	 * @return die neue Unit
	 */
	protected final TextColumn addStringUnit( String key )
	{
		// The casts in these helpers rely on the type mapping in the switch of addUnit.
		return (TextColumn)addUnit( key, ValueFormat.STRING );
	}

	/**
	 * Fuegt ein Integer-Element ein.
	 * @param key Name des Feldelements.
	 * @return die neue Unit
	 */
	protected final IntegerUnit addIntegerUnit( String key )
	{
		return (IntegerUnit)addUnit( key, ValueFormat.INTEGER );
	}

	/**
	 * Fuegt ein Double-Element ein.
	 * @param key Name des Feldelements.
	 * @return die neue Unit
	 */
	protected final NumberColumn addDoubleUnit( String key )
	{
		return (NumberColumn)addUnit( key, ValueFormat.DOUBLE );
	}

	/**
	 * Fuegt ein Boolean-Element ein.
	 * @param key Name des Feldelements.
	 * @return die neue Unit
	 */
	protected final BooleanColumn addBooleanUnit( String key )
	{
		return (BooleanColumn)addUnit( key, ValueFormat.BOOLEAN );
	}

	/**
	 * Fuegt ein LocalDate-Element ein.
	 * @param key Name des Feldelements.
	 * @return die neue Unit
	 */
	protected final DateColumn addLocalDateUnit( String key )
	{
		return (DateColumn)addUnit( key, ValueFormat.LOCAL_DATE );
	}
}
