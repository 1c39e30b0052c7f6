/*
 * Writes a sequence of ContextGroup objects to the store's file as XML. saveGroups builds a DOM
 * with a groups root element and one group element per item. Each group element carries name and
 * comment attributes and one field child for each id, in sorted order. The finished document goes
 * to the inherited saveFile together with the inherited filePath.
 */
package unnamed;

import java.util.Iterator;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import com.beltavia.app.tool.ErrorReporter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ContextGroupStore extends NamedStore
{
    private static final Logger logger = Logger.getLogger(ContextGroupStore.class.getName());

    public ContextGroupStore(String path)
    {
        super(path);
    }

    public boolean saveGroups(Iterator it)
    {
        // The iterator is consumed here and must yield ContextGroup instances, because
        // createGroupsDocument casts each element.
        return saveFile(filePath, createGroupsDocument(it));
    }

    private Document createGroupsDocument(Iterator it)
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
        // If the builder could not be created, the error is reported and a null document is passed
        // on to saveFile.
        if (doc != null)
        {
            Element groups_root = doc.createElement("groups");
            doc.appendChild(groups_root);
            while (it.hasNext())
            {
                Element group_el = createGroupElement(doc, (ContextGroup) it.next());
                if (group_el != null)
                {
                    groups_root.appendChild(group_el);
                }
            }
        }
        return doc;
    }

    private Element createGroupElement(Document doc, ContextGroup group)
    {
        Element group_el = doc.createElement("group");
        group_el.setAttribute("name", group.getName());
        group_el.setAttribute("comment", group.getComment());
        String[] fields = group.getFields();
        for (int i = 0; i < fields.length; i++)
        {
            group_el.appendChild(textElement(doc, "field", fields[i]));
        }
        return group_el;
    }

}
