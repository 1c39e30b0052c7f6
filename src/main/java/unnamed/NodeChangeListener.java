package unnamed;

import java.util.EventListener;

/**
 * Listener type that nodes accept through addListener and removeListener.
 */
public interface NodeChangeListener extends EventListener 
{
	void onEvent(UpdateEvent event);

	/** Events of the entry tree arrive here; by default they are handled as any update. */
	default void onEvent(ChangeEvent2 event)
	{
		onEvent((UpdateEvent) event);
	}
}
