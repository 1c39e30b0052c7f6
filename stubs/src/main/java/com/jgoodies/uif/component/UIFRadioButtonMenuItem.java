// Stand-in of the unserved JGoodies UIF library: a radio button menu item built from an action.
package com.jgoodies.uif.component;

import javax.swing.Action;
import javax.swing.JRadioButtonMenuItem;

public class UIFRadioButtonMenuItem extends JRadioButtonMenuItem {
    public UIFRadioButtonMenuItem() {
        super();
    }

    public UIFRadioButtonMenuItem(Action action) {
        super(action);
    }
}
