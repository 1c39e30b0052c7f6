/*
 * Keeps focus from leaving its glass pane while that pane is shown, by returning the pane's
 * inputAllowed flag as the verification result.
 */
package com.beltavia.app.tool;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

public class GlassPaneInputVerifier extends InputVerifier
{
	final GlassPane glassPane;
	
	
	protected GlassPaneInputVerifier (GlassPane glassPane)
	{
		this.glassPane = glassPane;
	}
	
	@Override
	public boolean verify (JComponent input)
	{
		return glassPane.inputAllowed;
	}
	
}
