// Stand-in of the unserved JGoodies UIF library: a tool bar button that shows its action's icon
// and gives the action's name as its tool tip. Without an icon it shows the action's tool bar
// text ("toolText", else its name), and the sizes a caller fixes never cut that text.
package com.jgoodies.uif.component;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.Action;
import javax.swing.JButton;

public class ToolBarButton extends JButton {
    public ToolBarButton(Action action) {
        super(action);
        if (getIcon() != null) {
            setHideActionText(true);
        } else {
            if (action.getValue("toolText") != null) {
                setText((String) action.getValue("toolText"));
            }
            setMargin(new Insets(0, 3, 0, 3));
        }
        if (getToolTipText() == null) {
            setToolTipText((String) action.getValue(Action.NAME));
        }
        setFocusable(false);
    }

    public Dimension getPreferredSize() {
        return fitText(super.getPreferredSize());
    }

    public Dimension getMinimumSize() {
        return fitText(super.getMinimumSize());
    }

    public Dimension getMaximumSize() {
        return fitText(super.getMaximumSize());
    }

    private Dimension fitText(Dimension size) {
        if (getIcon() == null && getUI() != null) {
            size.width = Math.max(size.width, getUI().getPreferredSize(this).width);
        }
        return size;
    }
}
