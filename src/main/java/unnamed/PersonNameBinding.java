package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class PersonNameBinding implements NodeChangeListener
{
// Konstanten/Klassenvariable -----------------------------------------------

	private final static Logger log = Logger.getLogger( PersonNameBinding.class.getName() );

// Memberdaten --------------------------------------------------------------

	private List<NodeBase> children = new ArrayList<NodeBase>();
	
	/**
	 * Guards against recursion. Events caused by doUpdate itself on watched children are ignored.
	 */
	private boolean updating = false;
	
	private boolean anyFlag = false;
	
	private boolean anyComputed = false;
	
	private boolean allFlag = false;
	
	private boolean allComputed = false;
	
// Methoden -----------------------------------------------------------------

	protected abstract void doUpdate();
	
	public void addChild( NodeBase newChild )
	{
		children.add( newChild );
		newChild.addListener( this );
	}

	public List< ? extends NodeBase> getChildren()
	{
		return children;
	}
	
	public void clearChildren()
	{
		for ( NodeBase child : children )
			child.removeListener( this );
		children.clear();
	}
	
	@Override
	public void onEvent( ChangeEvent2 e )
	{
		update();
	}

	public final void update()
	{
		if ( updating )
			return;
		
		try
		{
			updating = true;
			// Both caches are dropped before doUpdate, so hasAnyUnit and isAllSet compute fresh
			// within the update. Nothing else clears them.
			anyComputed = false;
			allComputed = false;
			doUpdate();
		}
		catch ( Throwable ex )
		{
			// Failures are only logged, so the dispatch that triggered the update goes on.
			log.log( Level.WARNING, "utd handler failed", ex );
		}
		finally
		{
			updating = false;
		}
	}

	/**
	 * Prueft, ob mindestens eine der registrierten Einheiten einen Wert hat.
	 * Das Ergebnis wird bis zum naechsten Update zwischengespeichert.
	 * @return true, wenn eine Einheit einen Wert hat, sonst false.
	 */
	public final boolean hasAnyUnit()
	{
		if ( !anyComputed )
		{
			anyComputed = true;
			anyFlag = false;
			
			for ( NodeBase child : children )
			{
				// Only ValueNode children count. In ValueUnit, isValid() false means a value is
				// set.
				if ( child instanceof ValueNode && !((ValueNode)child).isValid() )
				{
					anyFlag = true;
					break;
				}
			}
		}
		
		return anyFlag;
	}

	
	/**
	 * Prueft, ob alle registrierten Einheiten einen Wert haben.
	 * Das Ergebnis wird bis zum naechsten Update zwischengespeichert.
	 * @return true, wenn alle Einheiten einen Wert haben, sonst false.
	 */
	public final boolean isAllSet()
	{
		if ( !allComputed )
		{
			allComputed = true;
			// With no ValueNode children this stays true, while hasAnyUnit gives false.
			allFlag = true;
			
			for ( NodeBase child : children )
			{
				if ( child instanceof ValueNode && ((ValueNode)child).isValid() )
				{
					allFlag = false;
					break;
				}
			}
		}
		
		return allFlag;
	}
	
}
