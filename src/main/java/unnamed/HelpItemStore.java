/*
 * Keeps the help items for one file path in a map sorted by id and writes them back as XML.
 * ContextHelpLoader fills the map with putItem while loading. saveXml builds an items root with
 * one item element per non-empty entry, each holding id, header and text children, and passes the
 * document to the inherited saveFile. release sets the map to null, so it has to be the last call
 * made on a store.
 */
package unnamed;

import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import com.beltavia.app.tool.ErrorReporter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class HelpItemStore extends NamedStore
{
    private static final Logger logger = Logger.getLogger(HelpItemStore.class.getName());

    /**
     * A TreeMap keeps the ids in natural string order, so the written file lists items sorted by
     * id whatever order they were loaded in.
     */
    private SortedMap items = new TreeMap();

    public HelpItemStore(String path)
    {
        super(path);
    }

    public void release()
    {
        if (items != null)
        {
            items.clear();
            items = null;
        }
    }

    public void putItem(String id, HelpItem item)
    {
        items.put(id, item);
    }

    public void removeItem(String id)
    {
        items.remove(id);
    }

    public boolean containsId(String id)
    {
        return items.containsKey(id);
    }

    public boolean saveXml()
    {
        return saveFile(filePath, createDocument());
    }

    private Document createDocument()
    {
        Document doc = null;
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            doc = builder.newDocument();
        } catch (Exception e)
        {
            ErrorReporter.report("Unable to save file. createDOM - Error: " + e.getMessage());
        }
        // When the builder fails, the error is reported and null goes on to saveFile.
        if (doc != null)
        {
            Element items_el = doc.createElement("items");
            doc.appendChild(items_el);
            Iterator it = items.keySet().iterator();
            while (it.hasNext())
            {
                String id = (String) it.next();
                Element item_el = createItemElement(doc, id);
                // A null element marks an empty item that is left out of the file.
                if (item_el != null)
                {
                    items_el.appendChild(item_el);
                }
            }
        }
        return doc;
    }

    private Element createItemElement(Document doc, String id)
    {
        HelpItem item = (HelpItem) items.get(id);
        // empty items are not written
        if (item.isEmpty())
        {
            return null;
        }
        Element item_el = doc.createElement("item");
        item_el.appendChild(textElement(doc, "id", id));
        item_el.appendChild(textElement(doc, "header", item.getHeader()));
        item_el.appendChild(textElement(doc, "text", item.getText()));
        return item_el;
    }
}
