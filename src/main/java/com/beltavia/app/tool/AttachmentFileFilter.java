/*
 * Lets a Swing file chooser show folders and attachment files. A file passes when
 * DateFormats.endsWithIgnoreCase matches its absolute path to the default extension or to any
 * extension from AttachmentTypes, and the description lists all of these extensions.
 */
package com.beltavia.app.tool;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import unnamed.Messages;

public class AttachmentFileFilter extends FileFilter
{
	private String defaultExtension = ".pdf";
	private String[] extensions = AttachmentTypes.getExtensions();
	
	/**
	 * The description is static and is built only by the first constructor call, so later
	 * instances reuse that text.
	 */
	private static String description = null;
	
	public  AttachmentFileFilter ()
	{
		super ();
		if (description == null) {
			description = Messages.getText("Framework", "AttachmentsManager.FileFilterDescription.text");
			description += " (*" + defaultExtension;
			for (int i = 0; i < extensions.length; i++) {
				description += "; *" + extensions[i];
			}
			description += ")";
		}
	}
	
	
	@Override
	public boolean accept (File f)
	{
		if (f.isDirectory ())
		{
			return true;
		}
		
		if (DateFormats.endsWithIgnoreCase (f.getAbsolutePath (), defaultExtension)) {
			return true;
		}
		
		for (int i = 0; i < extensions.length; i++) {
			if (DateFormats.endsWithIgnoreCase (f.getAbsolutePath (), extensions[i])) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public String getDescription ()
	{
		return description;
	}
}
