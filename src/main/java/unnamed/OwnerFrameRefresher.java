/*
 * A BackgroundTask bound to the owner window, whose refresh step fills the duplex dialog's printer
 * name and settings table.
 */
package unnamed;

import java.awt.Window;

class OwnerFrameRefresher extends BackgroundTask {
    final ConfigureDuplexA3Dialog dialog;

    OwnerFrameRefresher(ConfigureDuplexA3Dialog dialog, Window owner) {
        super(owner);
        this.dialog = dialog;
    }

    @Override
    protected void refresh() {
        dialog.refreshPrinterInfo();
    }
}
