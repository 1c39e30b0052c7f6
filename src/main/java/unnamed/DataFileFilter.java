/*
 * File chooser filter that shows folders, the previous year's data file for the current module,
 * and any file ending in the import extension. Its description is the alert title, with the
 * current year replaced by the previous one, followed by both patterns.
 */
package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import com.beltavia.app.tool.InputAlerts;

class DataFileFilter extends FileFilter
{
    private String prefix;

    private String fileName;

    private String extension = DataTransferHandler.buildExtension(true);

    public DataFileFilter()
    {
        // the title names the previous year's data
        prefix = InputAlerts.current().getTitle();
        // replaceAll treats the year as a regular expression, but the year is all digits, so every
        // occurrence of the current year is replaced literally.
        prefix = prefix.replaceAll(String.valueOf(AppConfig.current().getYear()), String.valueOf(AppConfig.current().getYear() - 1));
        // the data file of the previous year
        fileName = AppConfig.current().getModuleName() + (AppConfig.current().getYear() - 1) + H2DataStore.FILE_EXTENSION;
    }

    public boolean accept(File f)
    {
        return f.isDirectory() || f.getName().equals(fileName) || f.getName().endsWith(extension);
    }

    public String getDescription()
    {
        StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        sb.append(" ");
        sb.append(DataImporter.getImportString("DataFiles"));
        sb.append(" ");
        sb.append("(");
        sb.append(fileName);
        sb.append(", ");
        sb.append("*");
        sb.append(extension);
        sb.append(")");
        return sb.toString();
    }
}
