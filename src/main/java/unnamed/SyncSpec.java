/*
 * An ordered list of columns to keep in step, with an optional owning group; toString joins the
 * names, for example SyncSpec: a <-> b.
 */
package unnamed;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SyncSpec extends ArrayList<ColumnNamed> {
    private static final Logger log = Logger.getLogger(SyncSpec.class.getName());

    private SyncGroup owner;

    public SyncSpec(ColumnNamed... columns) {
        for (ColumnNamed column : columns) {
            // A duplicate is logged as severe with an exception for its stack trace, but it is
            // still added, so the list holds it twice.
            if (this.contains(column)) {
                log.log(Level.SEVERE, "Unexpected.", new Exception("Duplicates are not allowed: " + column.getName()));
            }
            this.add(column);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SyncSpec: ");
        for (int i = 0; i < size(); i++) {
            sb.append(get(i).getName());
            if (i < size() - 1) {
                sb.append(" <-> ");
            }
        }
        return sb.toString();
    }

    public SyncGroup getOwner() {
        return owner;
    }

    public void setOwner(SyncGroup syncGroup) {
        owner = syncGroup;
    }
}
