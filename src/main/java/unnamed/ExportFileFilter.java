/*
 * Lets a file chooser show folders and files whose path ends with the given extension, ignoring
 * case; the description joins the product name, a localized label and the extension.
 */
package unnamed;

import com.beltavia.app.tool.ApplicationSettings;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class ExportFileFilter extends FileFilter
{
	private String extension;
	
	public ExportFileFilter(String extension)
	{
		this.extension = extension;
	}
	
	public boolean accept(File file)
	{
		if(file.isDirectory())
		{
			return true;
		}
		else
		{
			return file.getAbsolutePath().toLowerCase().endsWith(extension.toLowerCase());
		}
	}
	
	public String getDescription()
	{
		return ApplicationSettings.getInstance().getProductName() + " " + DataTransferHandler.localize("ExportFile") + " (" + extension + ")";
	}
}
