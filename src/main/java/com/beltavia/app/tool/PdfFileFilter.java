/*
 * Lets a file chooser show folders and files whose path DateFormats.endsWithIgnoreCase matches to
 * PDF, under a fixed description.
 */
package com.beltavia.app.tool;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class PdfFileFilter extends FileFilter
{
	
	public  PdfFileFilter ()
	{
		super ();
	}
	
	
	@Override
	public boolean accept (File f)
	{
		if (f.isDirectory ())
		{
			return true;
		}
		
		return DateFormats.endsWithIgnoreCase (f.getAbsolutePath (), "PDF");
	}
	
	@Override
	public String getDescription ()
	{
		return "Adobe PDF (*.pdf)";
	}
}
