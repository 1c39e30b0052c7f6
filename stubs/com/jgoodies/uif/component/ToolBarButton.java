// Stand-in of the unserved JGoodies UIF library: a tool bar button that shows its action's icon
// and gives the action's name as its tool tip.
package com.jgoodies.uif.component;

import javax.swing.Action;
import javax.swing.JButton;

public class ToolBarButton extends JButton {
    public ToolBarButton(Action action) {
        super(action);
        if (getIcon() != null) {
            setHideActionText(true);
        }
        if (getToolTipText() == null) {
            setToolTipText((String) action.getValue(Action.NAME));
        }
        setFocusable(false);
    }
}
