package unnamed;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.event.EventListenerList;

/*
 * Basis fuer benannte Knoten mit Elternknoten, Listenern und
 * Weitergabe von Aenderungsereignissen an den Elternknoten.
 */
public abstract class Node2 implements NodeBase
{
// Konstanten/Klassenvariable -----------------------------------------------

	private final static Logger log = Logger.getLogger( Node2.class.getName() );

// Memberdaten --------------------------------------------------------------

	private String key = "";
	
	private TreeNode parent = null;
	
	private boolean readOnly = false;
	
	private boolean suppressed = false;

	/**
	 * Created on the first addListener; null means no listener was ever added.
	 */
	private EventListenerList listeners = null;
	
	private boolean autoNotify = true;
	
	/**
	 * Raised by a child while the child's listeners run. Above zero, this node's dispatch does
	 * nothing.
	 */
	private int notifyDepth = 0;
	
// Methoden -----------------------------------------------------------------

	/**
	 * @return der Namen
	 */
	@Override
	public final String getName2()
	{
		return key;
	}
	
	@Override
	public String getName()
	{
		return getName2();
	}

	/**
	 * Setzt den Namen, ueber den das Feld identifiziert wird, und
	 * benachrichtigt bei einer Aenderung die Listener.
	 */
	public final void setName( String keyNew )
	{
		checkWritable();
			
		// The key is checked before assignment, so an invalid key throws and the old name stays.
		// Null passes the check.
		validateKey( keyNew );
		
		String key0 = this.key;
		this.key = keyNew;

		fireIfChanged( key0, keyNew );
	}

	/**
	 * Ein String-Objekt fuer Identifizierungszwecke aufbereitet.
	 * @return der Namen
	 */
	public String getLabel()
	{
		String parent = "";
		if ( getParent2() != null )
			parent = getParent2().getLabel() + ".";

		return parent + getName2();
	}

	public final boolean isRoot()
	{
		return (getParent2() == null);
	}

	/**
	 * Liefert den Wurzelknoten.
	 * @return der Wurzelknoten
	 */
	public NodeBase getParent()
	{
		if ( isRoot() )
			return this;
		
		// Walks up the parents recursively and returns the root node, which is this node itself
		// when there is no parent.
		return getParent2().getParent();
	}

	/**
	 * Liefert den Elternknoten.
	 * @return der Elternknoten oder null
	 */
	public TreeNode getParent2()
	{
		return parent;
	}
	
	/**
	 * @param parent Elternknoten
	 */
	public final void setParent( TreeNode parent )
	{
		checkWritable();

		TreeNode parent0 = this.parent;
		this.parent = parent;

		fireIfChanged( parent0, parent );
	}

	public final boolean isReadOnly()
	{
		return readOnly;
	}
	
	public final boolean isAutoNotify()
	{
		return autoNotify;
	}

	/**
	 * Only switches auto notify. False makes dispatch on this node return at once, which also
	 * stops events rising from children through it.
	 */
	public final void setActive( boolean autoNotify )
	{
		this.autoNotify = autoNotify;
	}

	/**
	 * Registriert Listener.
	 * @param l der ChangeListener.
	 */
	@Override
	public final void addListener( NodeChangeListener l )
	{
		if ( l == null )
		{
			log.log( Level.WARNING, "listener is null", new Exception() );
			return;
		}
		
		if ( listeners == null )
			listeners = new EventListenerList();
		
		listeners.add( NodeChangeListener.class, l );
	}

	/**
	 * Entfernt Listener.
	 * @param l der ChangeListener.
	 */
	@Override
	public final void removeListener( NodeChangeListener l )
	{
		if ( l == null )
		{
			log.log( Level.WARNING, "listener is null", new Exception() );
			return;
		}
		
		if ( listeners != null )
			listeners.remove( NodeChangeListener.class, l );
	}

	/**
	 * Verteilt das uebergebene Event an alle registrierten Listeners
	 * weiter und meldet danach eine Aenderung an den Elternknoten.
	 * @param dcEvent - entsprechendes Event
	 */
	public final void dispatch( ChangeEvent2 dcEvent )
	{
		if ( !isAutoNotify() )
			return;
		
		// Events raised on this node while a child's listeners run are dropped. The child sends
		// one event up afterwards instead.
		if ( notifyDepth > 0 )
			return;
		
		// The parent must be a Node2, or the cast throws.
		Node2 parent = (Node2)getParent2();
		
		try
		{
			if ( parent != null )
				parent.notifyDepth++;
			
			if ( listeners != null )
			{
				Object[] listenersInstances = listeners.getListenerList();
				// EventListenerList holds class and listener pairs, so the loop steps by two from
				// the end. The listener added last is called first.
				for ( int i = listenersInstances.length - 2 ; i >= 0 ; i = i - 2 )
				{
					if ( listenersInstances[i] == NodeChangeListener.class )
						((NodeChangeListener)listenersInstances[i + 1]).onEvent( dcEvent );
				}
			}
		}
		finally
		{
			// The depth is restored even if a listener throws. The exception then propagates, and
			// the parent is not notified.
			if ( parent != null )
				parent.notifyDepth--;
		}
		
		// The parent always gets a new ChangeEvent2(false), whatever flag the original event had.
		// Events rise this way up to the root.
		if ( parent != null )
			parent.dispatch( new ChangeEvent2( false ) );
	}
	
	@Override
	public final void dispatch( UpdateEvent event )
	{
		dispatch( (event instanceof ChangeEvent2) ? (ChangeEvent2)event : new ChangeEvent2( event.isStructural() ) );
	}

	protected final void fireIfChanged( Object from, Object to )
	{
		// Null to null counts as unchanged. Null to a value and a value to null both fire.
		if ( from == null && to == null )
			return;
		if ( from != null && from.equals( to ) )
			return;
		
		dispatch( new ChangeEvent2( false ) );
	}

	protected final void checkWritable()
	{
		// Every mutator calls this first, so a read-only node throws before changing anything.
		if ( isReadOnly() )
			throw new IllegalStateException( "read-only" );
	}
	
	/**
	 * Prueft auf Korrektheit als Java-Identifier.
	 * @param aKey zu pruefender String
	 */
	protected final void validateKey( String aKey )
	{
		if ( aKey == null )
			return;
		if ( !com.beltavia.app.tool.DateFormats.isJavaIdentifier( aKey ) )
			throw new IllegalArgumentException( "key is not a valid java identifier" );
	}
}
