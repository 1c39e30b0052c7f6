/*
 * Forwards each action event from the close button of ConfigureDuplexA3Dialog to its
 * onCloseClicked method, which saves the settings and closes.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfigureDuplexA3CloseListener implements ActionListener {
    final ConfigureDuplexA3Dialog dialog;

    ConfigureDuplexA3CloseListener(ConfigureDuplexA3Dialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.onCloseClicked(e);
    }
}
