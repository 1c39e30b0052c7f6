package unnamed;

import java.util.Date;

/**
 * Name and creation date under which a snapshot of the tax data is kept.
 */
public interface SnapshotHeader {
    String getName();

    Date getCreatedDate();
}
