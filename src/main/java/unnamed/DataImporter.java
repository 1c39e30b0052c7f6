/*
 * Supplies rows for an import view from a data file that the user picks. The file is opened either
 * as a DataStorage file or as an H2DataStore database, depending on its extension, and the
 * resulting ItemList is kept in source. Every row accessor delegates to source and returns an
 * empty string, false or zero while nothing is loaded. The lenient flag is passed to whichever
 * opener is used and can be pushed to a source that is already open.
 */
package unnamed;

import com.beltavia.app.tool.ContextHolder;
import com.beltavia.app.tool.DateFormats;
import com.beltavia.app.tool.InstanceContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JFileChooser;

public class DataImporter implements ContextHolder, DataSource
{
    private static final Logger logger = Logger.getLogger(DataImporter.class.getName());

    /**
     * Null until a file opens successfully; dispose resets it.
     */
    private ItemList source;

    private String[] sourceNames;

    private InstanceContext context;

    private boolean lenient = false;

    public DataImporter(InstanceContext context, boolean lenient)
    {
        this.context = context;
        this.lenient = lenient;
    }

    public InstanceContext getContext()
    {
        return context;
    }

    private ItemList openSource(String filePath)
    {
        ItemList result = null;
        // Files with the DataStorage extension go to DataStorage; anything else opens as an H2
        // store using the full file path, whereas importFromFile passes the parent folder.
        if (DateFormats.hasExtension(filePath, DataStorage.FILE_EXTENSION))
        {
            result = DataStorage.open(context, filePath, isLenient());
        } else
        {
            result = H2DataStore.open(context, filePath, AppConfig.current().getDataFileName(), isLenient());
        }
        return result;
    }

    private boolean loadDefaultSource()
    {
        String filePath = FileDialogs.pickFile(true);
        if (DateFormats.isNotEmpty(filePath))
        {
            source = openSource(filePath);
        }
        // A source that opens but has no rows counts as failure. If no file was picked, any
        // earlier source is kept and judged instead.
        return source != null && source.size() > 0;
    }

    private String chooseFile()
    {
        String filePath = "";
        DataFileFilter filter = new DataFileFilter();
        JFileChooser chooser = new JFileChooser();
        // Only files the filter accepts are offered, starting in the user's home folder; a
        // cancelled dialog leaves the path empty.
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setFileFilter(filter);
        chooser.setDialogTitle(getImportString("wordOpen") + " " + filter.getDescription());
        chooser.setCurrentDirectory(new File(System.getProperty("user.home")));
        int action = chooser.showOpenDialog(getContext().getMainFrame());
        if (action == JFileChooser.APPROVE_OPTION)
        {
            File file = chooser.getSelectedFile();
            filePath = file.getAbsolutePath();
        }
        return filePath;
    }

    public boolean importFromFile()
    {
        String filePath = chooseFile();
        // An empty path means the dialog was cancelled or closed, and the current source is left
        // unchanged.
        if (DateFormats.isNotEmpty(filePath))
        {
            if (DateFormats.hasExtension(filePath, H2DataStore.FILE_EXTENSION))
            {
                // the database store is opened by its folder
                File dataFile = new File(filePath);
                source = H2DataStore.open(context, dataFile.getParent(), AppConfig.current().getDataFileName(), isLenient());
            } else
            {
                source = DataStorage.open(context, filePath, isLenient());
            }
            // Unlike loadDefault, a source that opens with no rows still counts as success here.
            return source != null;
        }
        return false;
    }

    protected static String getImportString(String key)
    {
        // Example: key "DataFiles" looks up "DataImport.DataFiles.text" in the Framework bundle.
        return ResourceBundles.getString("Framework", "DataImport." + key + ".text");
    }

    public ImportItem getItem(int index)
    {
        ImportItem result = null;
        // An out-of-range index or an unloaded source gives null rather than an exception.
        if (source != null && index >= 0 && index < source.size())
        {
            result = source.getItem(index);
        }
        return result;
    }

    public boolean loadDefault()
    {
        return loadDefaultSource();
    }

    public boolean isLoaded()
    {
        return source != null;
    }

    public int size()
    {
        int result = 0;
        if (source != null)
        {
            result = source.size();
        }
        return result;
    }

    public String getRowId(int index)
    {
        // Row ids are 1-based positions: index 0 is shown as "1".
        return String.valueOf(index + 1);
    }

    public String getRowCode(int index)
    {
        return "";
    }

    public String getName(int index)
    {
        String result = "";
        if (source != null)
        {
            result = source.getName(index);
        }
        return result;
    }

    public String getType(int index)
    {
        String result = "";
        if (source != null)
        {
            result = source.getType(index);
        }
        return result;
    }

    public String getValue(int index)
    {
        String result = "";
        if (source != null)
        {
            result = source.getValue(index);
        }
        return result;
    }

    public String getLabel(int index)
    {
        String result = "";
        if (source != null)
        {
            result = source.getLabel(index);
        }
        return result;
    }

    public String getNote(int index)
    {
        return "";
    }

    public boolean isSelected(int index)
    {
        boolean result = false;
        if (source != null)
        {
            result = source.isSelected(index);
        }
        return result;
    }

    public void setSelected(int index, boolean flag)
    {
        if (source != null)
        {
            source.setSelected(index, flag);
        }
    }

    public void dispose()
    {
        if (source != null)
        {
            // Releases the open source and then drops every reference, so isLoaded reports false
            // afterwards.
            source.dispose();
            source = null;
        }
        sourceNames = null;
        context = null;
    }

    public String getSourcePath()
    {
        if (source != null)
        {
            return source.getSourcePath();
        }
        return null;
    }

    /**
     * "File-based" here simply means that a source is open.
     */
    public boolean isFileBased()
    {
        return source != null;
    }

    public SteType[] getTypes()
    {
        // Collects the distinct SteType values of all rows in first-seen order, skipping rows that
        // have none. It reads source.size directly, so a source must be loaded.
        java.util.List types = new ArrayList();
        for (int i = 0; i < source.size(); i++)
        {
            if (getItem(i).hasSteType())
            {
                if (types.indexOf(getItem(i).getSteType()) == -1)
                {
                    types.add(getItem(i).getSteType());
                }
            }
        }
        return (SteType[]) types.toArray(new SteType[0]);
    }

    public boolean isLenient()
    {
        return lenient;
    }

    public void setLenient(boolean lenient)
    {
        this.lenient = lenient;
        // Also applies the new flag to the open source, which must therefore exist.
        source.setLenient(isLenient());
    }
}
