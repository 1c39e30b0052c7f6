/*
 * Holds an optional table reference and an id, and reports whether each is present.
 */
package unnamed;

import com.beltavia.app.tool.DateFormats;

import java.util.logging.Logger;

public class TableHolder {
    private static final Logger log = Logger.getLogger(TableHolder.class.getName());

    private Table table = null;
    private String tableId = null;

    public TableHolder(Table table) {
        this.table = table;
    }

    /**
     * Drops only the table; the id, and so hasId, are unaffected.
     */
    public void clear() {
        table = null;
    }

    public boolean hasTable() {
        return (table != null);
    }

    public boolean hasId() {
        return DateFormats.isNotEmpty(tableId);
    }

    public Table getTable() {
        return table;
    }

    public String getId() {
        return tableId;
    }
}
