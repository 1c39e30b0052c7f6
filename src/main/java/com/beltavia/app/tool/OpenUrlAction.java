/*
 * A named Swing action that passes its stored URL to MainModule.openDocumentFile when fired; a
 * null URL makes it do nothing.
 */
package com.beltavia.app.tool;

import java.awt.event.ActionEvent;
import java.util.logging.Logger;

import javax.swing.AbstractAction;

public class OpenUrlAction extends AbstractAction
{
	private static final Logger logger = Logger.getLogger( OpenUrlAction.class.getName() );

	private String url;

	public OpenUrlAction (String name, String url)
	{
		super (name);
		this.url = url;
	}
	
	@Override
	public void actionPerformed (ActionEvent event)
	{
		if (url != null) MainModule.openDocumentFile(url);
	}
}
