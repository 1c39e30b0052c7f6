/*
 * Loads context help texts and field groups from XML files in the help folder, and also from the
 * shared help folder when shared help is enabled. loadContextHelp fills two caller-supplied maps
 * with ContextGroup objects read from each folder's groups.xml, and keeps a ContextGroupStore per
 * folder for later saving. loadLocalizedHelp fills one map with HelpItem objects from every file
 * whose name ends in the locale's language suffix. In debug mode each parsed help file also gets a
 * HelpItemStore in helpStores, which the find methods and clearStores use.
 */
package unnamed;

import com.beltavia.app.tool.ContextHolder;
import com.beltavia.app.tool.InstanceContext;
import com.beltavia.app.tool.XmlUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class ContextHelpLoader implements ContextHolder
{
    private static final Logger logger = Logger.getLogger(ContextHelpLoader.class.getName());

    /**
     * Created only when debug mode is on at construction time and null otherwise; addStore,
     * findStore and findStoreIgnoreCase iterate it directly and so expect it to exist.
     */
    private List helpStores = null;

    /**
     * Stores returned by loadGroupsFile for the main and the shared groups.xml; both are null
     * until loadContextHelp runs.
     */
    private ContextGroupStore primaryGroups = null;

    private ContextGroupStore sharedGroups = null;

    private InstanceContext context;

    public ContextHelpLoader(InstanceContext context)
    {
        if (isStoreEnabled())
        {
            helpStores = new ArrayList();
        }
        this.context = context;
    }

    /**
     * After this the context is null, so isMainModuleEnabled and every folder lookup that calls it
     * must not be used again.
     */
    public void dispose()
    {
        context = null;
    }

    /**
     * Empties each store's items before clearing the list; does nothing when not in debug mode.
     */
    public void clearStores()
    {
        if (helpStores != null)
        {
            for (int i = 0; i < helpStores.size(); i++)
            {
                ((HelpItemStore) helpStores.get(i)).release();
            }
            helpStores.clear();
        }
    }

    private boolean isMainModuleEnabled()
    {
        return context.getMainModule().isEnabled();
    }

    public void loadContextHelp(Map primary, Map shared)
    {
        // Both maps are cleared first so that a reload does not mix in entries from an earlier
        // load.
        primary.clear();
        shared.clear();
        String path = groupsFilePath(AppConfig.current().getHelpFolder(isMainModuleEnabled()));
        // The returned store is kept whatever state the file is in, because loadGroupsFile returns
        // a store even for a missing or unparsable file.
        primaryGroups = loadGroupsFile(primary, path);
        // When shared help is off, the shared map stays empty and sharedGroups keeps whatever
        // value it had before.
        if (AppConfig.current().isSharedEnabled())
        {
            path = groupsFilePath(AppConfig.current().getSharedHelpFolder());
            sharedGroups = loadGroupsFile(shared, path);
        }
    }

    public void loadLocalizedHelp(Locale locale, Map help)
    {
        help.clear();
        // Main-folder files come before shared ones, and loadHelpFile keeps the first entry for an
        // id, so a main-folder text wins over a shared one with the same id.
        List files = findLocalizedFiles(locale);
        for (int i = 0; i < files.size(); i++)
        {
            loadHelpFile((String) files.get(i), help);
        }
    }

    /**
     * Adds a store only if it is not already listed.
     */
    void addStore(HelpItemStore store)
    {
        if (helpStores.indexOf(store) == -1)
        {
            helpStores.add(store);
        }
    }

    private boolean isStoreEnabled()
    {
        return AppConfig.current().isDebugMode();
    }

    private List findLocalizedFiles(Locale locale)
    {
        ArrayList files = new ArrayList();
        // Example: a German locale gives the suffix "_de.xml", which matches a file named
        // "abc_de.xml".
        String suffix = "_" + locale.getLanguage().toLowerCase() + ".xml";
        File[] helpFiles = new File(AppConfig.current().getHelpFolder(isMainModuleEnabled())).listFiles();
        // listFiles returns null for a missing or unreadable folder, and that case is treated as
        // having no files.
        if (helpFiles != null)
        {
            for (int i = 0; i < helpFiles.length; i++)
            {
                if (helpFiles[i].getName().endsWith(suffix))
                {
                    files.add(helpFiles[i].getAbsolutePath());
                }
            }
        }
        if (AppConfig.current().isSharedEnabled())
        {
            helpFiles = new File(AppConfig.current().getSharedHelpFolder()).listFiles();
            if (helpFiles != null)
            {
                for (int i = 0; i < helpFiles.length; i++)
                {
                    if (helpFiles[i].getName().endsWith(suffix))
                    {
                        files.add(helpFiles[i].getAbsolutePath());
                    }
                }
            }
        }
        return files;
    }

    /**
     * Joins the folder and "groups.xml" with the platform separator and makes the result absolute.
     */
    private String groupsFilePath(String path)
    {
        StringBuffer file = new StringBuffer();
        file.append(path);
        file.append(File.separator);
        file.append("groups.xml");
        return new File(file.toString()).getAbsolutePath();
    }

    /**
     * Parses one help file and adds each non-empty item to the map under its id, keeping the first
     * entry for each id. A file that fails to parse adds nothing.
     */
    private void loadHelpFile(String path, Map help)
    {
        Document doc = XmlUtils.parse(path);
        if (doc == null)
        {
            return;
        }
        HelpItemStore store = null;
        // The store is registered before any items are read, so a file that contributes no new ids
        // still leaves a store in helpStores.
        if (isStoreEnabled())
        {
            store = new HelpItemStore(path);
            helpStores.add(store);
        }
        doc.getDocumentElement().normalize();
        // Only the first items element is read; each item becomes a HelpItem built from its header
        // and text children.
        Node items_el = doc.getElementsByTagName("items").item(0);
        List items = XmlUtils.getChildren(items_el, "item");
        for (int i = 0; i < items.size(); i++)
        {
            Node item = (Node) items.get(i);
            HelpItem info = new HelpItem(XmlUtils.getChildText(item, "header"), XmlUtils.getChildText(item, "text"));
            // Empty items are skipped before their id is read, so they neither enter the map nor
            // count as duplicates.
            if (!info.isEmpty())
            {
                String id = XmlUtils.getChildText(item, "id");
                // The first occurrence of an id wins; later items with the same id are dropped and
                // are only logged in debug mode.
                if (!help.containsKey(id))
                {
                    help.put(id, info);
                    if (isStoreEnabled())
                    {
                        if (store != null)
                        {
                            store.putItem(id, info);
                        }
                    }
                } else
                {
                    if (AppConfig.current().isDebugMode())
                    {
                        logger.log(Level.WARNING, "ContextHelp.loadHelpFile(). Duplicate context help id: \"" + id + "\" (file: " + path + ")");
                    }
                }
            }
        }
    }

    /**
     * Reads one groups.xml into the map keyed by group name, keeping the first group for each
     * name. It returns a store bound to the path in every case, including a missing or unparsable
     * file, so the caller always has something to save into.
     */
    private ContextGroupStore loadGroupsFile(Map groups, String path)
    {
        ContextGroupStore store = new ContextGroupStore(path);
        File file = new File(path);
        if (!file.exists())
        {
            return store;
        }
        Document doc = XmlUtils.parse(path);
        if (doc == null)
        {
            return store;
        }
        doc.getDocumentElement().normalize();
        Node groups_el = doc.getElementsByTagName("groups").item(0);
        List group_nodes = XmlUtils.getChildren(groups_el, "group");
        for (int i = 0; i < group_nodes.size(); i++)
        {
            Node group_n = (Node) group_nodes.get(i);
            String name = XmlUtils.getAttribute(group_n, "name");
            String comment = XmlUtils.getAttribute(group_n, "comment");
            ContextGroup group = new ContextGroup(name);
            group.setComment(comment);
            // For a duplicate name the warning is logged and that group's fields are never read;
            // the ContextGroup built for it is discarded.
            if (!groups.containsKey(name))
            {
                groups.put(name, group);
                List field_nodes = XmlUtils.getChildren(group_n, "field");
                for (int j = 0; j < field_nodes.size(); j++)
                {
                    String field = XmlUtils.getText((Node) field_nodes.get(j));
                    // Only field ids accepted by FieldValidator are kept, and addField also drops
                    // repeats within the group.
                    if (FieldValidator.isValid(field))
                    {
                        group.addField(field);
                    }
                }
            } else
            {
                logger.log(Level.WARNING, "ContextHelp.loadGroupsFile(). Duplicate group  id: " + name + " (file: " + path + ")");
            }
        }
        return store;
    }

    String getHelpFilePath(String id, boolean isShared)
    {
        return getHelpFilePath(id, isShared, Locale.getDefault());
    }

    /**
     * Builds folder/id_lang.xml; with a null locale the name ends in "_.xml". Example: id "abc"
     * with an English locale gives ".../abc_en.xml" in the main or the shared folder.
     */
    String getHelpFilePath(String id, boolean isShared, Locale locale)
    {
        StringBuffer path = new StringBuffer();
        if (isShared)
        {
            path.append(AppConfig.current().getSharedHelpFolder());
        } else
        {
            path.append(AppConfig.current().getHelpFolder(isMainModuleEnabled()));
        }
        path.append(File.separator);
        path.append(id);
        path.append("_");
        if (locale != null)
        {
            path.append(locale.getLanguage());
        }
        path.append(".xml");
        return new File(path.toString()).getAbsolutePath();
    }

    /**
     * Returns the first store, in load order, that holds the id, or null if none does.
     */
    HelpItemStore findStore(String id)
    {
        HelpItemStore result = null;
        for (int i = 0; i < helpStores.size(); i++)
        {
            HelpItemStore sec = (HelpItemStore) helpStores.get(i);
            if (sec.containsId(id))
            {
                result = sec;
                break;
            }
        }
        return result;
    }

    /**
     * Matches a store whose inherited name equals the given path, ignoring case; returns the first
     * match or null.
     */
    HelpItemStore findStoreIgnoreCase(String path)
    {
        HelpItemStore result = null;
        for (int i = 0; i < helpStores.size(); i++)
        {
            HelpItemStore sec = (HelpItemStore) helpStores.get(i);
            if (sec.getName().equalsIgnoreCase(path))
            {
                result = sec;
                break;
            }
        }
        return result;
    }

    ContextGroupStore getPrimaryGroups()
    {
        return primaryGroups;
    }

    ContextGroupStore getSharedGroups()
    {
        return sharedGroups;
    }

    public InstanceContext getContext()
    {
        return context;
    }
}
