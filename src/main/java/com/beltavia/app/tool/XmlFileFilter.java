/*
 * Lets a file chooser show folders and files whose path DateFormats.endsWithIgnoreCase matches to
 * XML, under a fixed description.
 */
package com.beltavia.app.tool;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class XmlFileFilter extends FileFilter
{
	
	public  XmlFileFilter ()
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
		
		return DateFormats.endsWithIgnoreCase (f.getAbsolutePath (), "XML");
	}
	
	@Override
	public String getDescription ()
	{
		return "XML (*.xml)";
	}
}
