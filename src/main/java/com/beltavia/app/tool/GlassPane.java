/*
 * A transparent panel laid over a window while the window waits. It shows the wait cursor,
 * swallows key events and mouse presses, and takes keyboard focus while it is shown. Showing it
 * saves the current focus owner, and hiding it returns focus there.
 */
package com.beltavia.app.tool;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.logging.Level;

import javax.swing.JPanel;

public class GlassPane extends JPanel
{
	boolean inputAllowed = true;

	private Component lastFocusOwner = null;

	public GlassPane()
	{
		super();
		setName( "GlassPane" );
		setVisible( false );
		super.setOpaque( false );
		// receive every kind of event so that none reaches the components below
		enableEvents( -1L );
		setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
		setInputVerifier( new GlassPaneInputVerifier( this ) );
		setFocusCycleRoot( true );
	}

	@Override
	protected void processMouseEvent(MouseEvent me)
	{
		// Presses, releases and clicks are consumed but still passed to super; moves, drags and
		// other mouse events go through unchanged.
		if ((me.getID() == MouseEvent.MOUSE_CLICKED) || (me.getID() == MouseEvent.MOUSE_RELEASED)
				|| (me.getID() == MouseEvent.MOUSE_PRESSED))
		{
			me.consume();
		}
		super.processMouseEvent( me );
	}

	@Override
	protected void processKeyEvent(KeyEvent ke)
	{
		// Because super is not called, key listeners on the pane never get the event.
		ke.consume();
	}

	@Override
	public void setVisible(boolean visible)
	{
		try
		{
			
			if (isVisible () == visible) return;
			
			// GlassPaneInputVerifier reads this flag and blocks focus changes while the pane is
			// shown.
			inputAllowed = !visible;
			
			super.setVisible( visible );
			if ( visible )
			{
				lastFocusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager ().getFocusOwner ();
				if ( lastFocusOwner != null )
				{
					requestFocusInWindow();
				}
			}
			else
			{
				if (lastFocusOwner != null) lastFocusOwner.requestFocusInWindow ();
			}
		}
		catch ( Exception exc )
		{
			WaitCursorManager.logger.log( Level.WARNING, "Unexpected.", exc );
		}
	}
	
}
