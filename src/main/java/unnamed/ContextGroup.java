/*
 * Holds one named group of field ids and a free-text comment. Ids are kept unique in the order
 * they were added, and the list is only sorted when getFields is called, so reading the fields
 * also reorders the stored list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.logging.Logger;

public class ContextGroup
{
    private static final Logger logger = Logger.getLogger(ContextGroup.class.getName());

    private String name;

    private String comment = "";

    private ArrayList fields = new ArrayList();

    public ContextGroup(String name)
    {
        this.name = name;
    }

    String getName()
    {
        return name;
    }

    void addField(String id)
    {
        if (!hasField(id))
        {
            fields.add(id);
        }
    }

    void removeField(String id)
    {
        fields.remove(id);
    }

    boolean hasField(String id)
    {
        return (fields.indexOf(id) != -1);
    }

    String[] getFields()
    {
        // Sorts the list in place before copying it, so ids added later go after the sorted run
        // until the next call.
        Collections.sort(fields);
        return (String[]) fields.toArray(new String[0]);
    }

    public String getComment()
    {
        return comment;
    }

    public void setComment(String comment)
    {
        this.comment = comment;
    }

}
