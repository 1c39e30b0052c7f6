/*
 * Shows and hides a wait state on Swing windows by laying a new GlassPane over a dialog, frame or
 * applet and setting the wait cursor. For dialogs and frames it also makes closing the window do
 * nothing while the wait lasts. Calls nest: three static counters, one for all dialogs, one for
 * all frames and one for all applets, count the shows, and a window returns to normal only when
 * its counter drops to zero. The main-frame helpers do nothing while that frame shows a splash or
 * progress glass pane.
 */
package com.beltavia.app.tool;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.util.logging.Logger;

import javax.swing.JApplet;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

import unnamed.ApplicationFrame;
import unnamed.BaseDialog;
import unnamed.MainFrameSplashProvider;
import unnamed.ProgressGlassPane;

public final class WaitCursorManager
{
	static final Logger logger = Logger.getLogger( WaitCursorManager.class.getName() );

	/**
	 * Each depth counter is shared by every window of its kind, not kept per window.
	 */
	private static int dialogDepth = 0;

	private static int frameDepth = 0;

	private static int appletDepth = 0;

	/**
	 * The root-pane client property that holds a window's close operation while the window waits.
	 */
	private static final String CLOSE_OPERATION_KEY = "WaitCursorManager.closeOperation";

	public static void showWaitCursor()
	{
		if ( canShowGlassPane() )
		{
			// With no main frame, showGlassPane gets null and does nothing.
			showGlassPane( InputAlerts.getMainFrame() );
		}
	}

	public static void hideWaitCursor()
	{
		if ( canShowGlassPane() )
		{
			JFrame wnd = InputAlerts.getMainFrame();
			if ( wnd != null )
				hideGlassPane( wnd );
			else
			{
				// Without a main frame, every ApplicationFrame returned by Frame.getFrames gets
				// one hide call.
				Frame[] frames = Frame.getFrames();
				for ( Frame frame : frames )
				{
					if ( frame instanceof ApplicationFrame )
						hideGlassPane( frame );
				}
			}
		}
	}

	private static boolean canShowGlassPane()
	{
		// With no main frame this still returns true; only a splash or progress glass pane on the
		// main frame makes it return false.
		if ( InputAlerts.getMainFrame() != null )
		{
			Component glassPane = InputAlerts.getMainFrame().getGlassPane();
			if ( (glassPane instanceof MainFrameSplashProvider) || (glassPane instanceof ProgressGlassPane) )
				return false;
		}
		return true;
	}

	/**
	 * Ends all waits at once: every counter goes back to zero and the main window gets its normal
	 * cursor again, unless it shows a splash or progress pane.
	 */
	public static void restore()
	{
		dialogDepth = 0;
		appletDepth = 0;
		JFrame wnd = InputAlerts.getMainFrame();
		if ( wnd != null && canShowGlassPane() )
		{
			// Setting the counter to 1 lets the single hideGlassPane call reach zero and actually
			// hide the pane.
			frameDepth = 1;
			hideGlassPane( wnd );
		}
		frameDepth = 0;
	}

	public static void showGlassPane( Component component )
	{
		if ( component instanceof JDialog )
		{
			dialogDepth++;
			JDialog dialog = (JDialog) component;
			if ( dialog instanceof BaseDialog )
				((BaseDialog) dialog).setInteractive( false );
			// The operation is saved only when it is not already DO_NOTHING_ON_CLOSE, which keeps
			// a nested show from overwriting the saved value with DO_NOTHING_ON_CLOSE.
			if ( dialog.getDefaultCloseOperation() != WindowConstants.DO_NOTHING_ON_CLOSE )
				dialog.getRootPane().putClientProperty( CLOSE_OPERATION_KEY, dialog.getDefaultCloseOperation() );
			dialog.setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );
			dialog.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
			// Each show installs a new GlassPane, replacing whatever pane the window had before.
			dialog.setGlassPane( new GlassPane() );
			dialog.getGlassPane().setVisible( true );

		}
		else if ( component instanceof JFrame )
		{
			frameDepth++;
			JFrame frame = (JFrame) component;
			if ( frame.getDefaultCloseOperation() != WindowConstants.DO_NOTHING_ON_CLOSE )
				frame.getRootPane().putClientProperty( CLOSE_OPERATION_KEY, frame.getDefaultCloseOperation() );
			frame.setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );
			frame.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
			frame.setGlassPane( new GlassPane() );
			frame.getGlassPane().setVisible( true );

		}
		else if ( component instanceof JApplet )
		{
			appletDepth++;
			JApplet applet = (JApplet) component;
			applet.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
			applet.setGlassPane( new GlassPane() );
			applet.getGlassPane().setVisible( true );
		}
	}

	public static void hideGlassPane( Component component )
	{
		if ( component instanceof JDialog )
		{
			// For example, two shows followed by one hide take the counter from 2 to 1 and leave
			// the pane up; the second hide reaches 0 and restores the window. Extra hides are
			// clamped back to 0.
			dialogDepth--;
			if ( dialogDepth <= 0 )
			{
				dialogDepth = 0;
				JDialog dialog = (JDialog) component;
				if ( dialog instanceof BaseDialog )
					((BaseDialog) dialog).setInteractive( true );
				dialog.getGlassPane().setVisible( false );
				dialog.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
				// The saved operation is put back and then cleared; with none saved, the window
				// keeps DO_NOTHING_ON_CLOSE.
				Object closeOperation = dialog.getRootPane().getClientProperty( CLOSE_OPERATION_KEY );
				if ( closeOperation instanceof Integer )
				{
					dialog.setDefaultCloseOperation( (Integer) closeOperation );
					dialog.getRootPane().putClientProperty( CLOSE_OPERATION_KEY, null );
				}
			}
		}
		else if ( component instanceof JFrame )
		{
			frameDepth--;
			if ( frameDepth <= 0 )
			{
				frameDepth = 0;
				JFrame frame = (JFrame) component;
				frame.getGlassPane().setVisible( false );
				frame.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
				Object closeOperation = frame.getRootPane().getClientProperty( CLOSE_OPERATION_KEY );
				if ( closeOperation instanceof Integer )
				{
					frame.setDefaultCloseOperation( (Integer) closeOperation );
					frame.getRootPane().putClientProperty( CLOSE_OPERATION_KEY, null );
				}
			}
		}
		else if ( component instanceof JApplet )
		{
			// Applets have no close operation to restore, only the pane and the cursor.
			appletDepth--;
			if ( appletDepth <= 0 )
			{
				appletDepth = 0;
				JApplet applet = (JApplet) component;
				applet.getGlassPane().setVisible( false );
				applet.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
			}
		}
	}
}
