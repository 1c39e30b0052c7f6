/*
 * Collects sync specs and checks that there is at least one and that all of them have the same
 * number of columns.
 */
package unnamed;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SyncSpecList extends ArrayList<SyncSpec> {
    private static final Logger log = Logger.getLogger(SyncSpecList.class.getName());

    public void addSpec(ColumnNamed... columns) {
        addSpecWithOwner(null, columns);
    }

    public void addSpecWithOwner(SyncGroup owner, ColumnNamed... columns) {
        SyncSpec spec = new SyncSpec(columns);
        spec.setOwner(owner);
        this.add(spec);
    }

    public boolean isValid() {
        if (size() < 1) {
            log.log(Level.SEVERE, "Unexpected.", new Exception("SyncSpec cannot be empty."));
            return false;
        }

        int expectedSize = 0;
        for (SyncSpec spec : this) {
            // Zero means no size recorded yet, so a leading empty spec does not fix the size:
            // sizes 0, 2, 2 pass, while 2, 0 fails.
            if (expectedSize == 0) {
                expectedSize = spec.size();
            } else {
                if (expectedSize != spec.size()) {
                    log.log(Level.SEVERE, "Unexpected.", new Exception("Expected size: " + expectedSize + ". " + spec.toString() + " has incompatible size."));
                    return false;
                }
            }
        }
        return true;
    }
}
