package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The ActionForwarder forwards the received {@link ActionEvent} to the
 * enclosed {@link ActionOwner} instance.
 */
class ActionForwarder implements ActionListener
{
  /**
   * Fixed at construction. Every event goes to this owner.
   */
  final ActionOwner owner;

  /**
   * Creates a new command handler for a specified owner.
   * @param owner The owner whose commands to handle.
   */
  ActionForwarder( ActionOwner owner )
  {
    this.owner = owner;
  }

  /**
   * Forwards the event to the owner for further processing.
   * @param e
   */
  public void actionPerformed( ActionEvent e )
  {
    // Nothing is handled here. The static ActionOwner.handleEvent receives both the owner and the
    // event.
    ActionOwner.handleEvent( owner, e );
  }
}
