/*
 * A DialogRefreshTask bound to a JDialog owner, whose refresh step fills the duplex dialog's
 * printer name and settings table.
 */
package unnamed;

import javax.swing.JDialog;

class OwnerDialogRefresher extends DialogRefreshTask {
    final ConfigureDuplexA3Dialog dialog;

    OwnerDialogRefresher(ConfigureDuplexA3Dialog dialog, JDialog owner) {
        super(owner);
        this.dialog = dialog;
    }

    @Override
    protected void refresh() {
        dialog.refreshPrinterInfo();
    }
}
