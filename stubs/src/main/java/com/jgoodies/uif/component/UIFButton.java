// Stand-in of the unserved JGoodies UIF library: a plain Swing push button.
package com.jgoodies.uif.component;

import javax.swing.Icon;
import javax.swing.JButton;

public class UIFButton extends JButton {
    public UIFButton(String text) {
        super(text);
    }

    public UIFButton(Icon icon) {
        super(icon);
    }
}
