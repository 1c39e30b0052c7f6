// Stand-in of the unserved JGoodies UIF library: a menu item built from an action.
package com.jgoodies.uif.component;

import javax.swing.Action;
import javax.swing.JMenuItem;

public class UIFMenuItem extends JMenuItem {
    public UIFMenuItem(Action action) {
        super(action);
    }
}
