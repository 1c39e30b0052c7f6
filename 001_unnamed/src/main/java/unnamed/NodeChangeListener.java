package unnamed;

import java.util.EventListener;

/**
 * Listener type that nodes accept through addListener and removeListener.
 */
public interface NodeChangeListener extends EventListener 
{
	void onEvent(UpdateEvent event);
}
