// Stand-in of the unserved JGoodies UIF library: a named, non-floating tool bar with gaps and glue.
package com.jgoodies.uif.component;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JToolBar;

public class UIFToolBar extends JToolBar {
    public UIFToolBar(String name) {
        super(name);
        setFloatable(false);
        setRollover(true);
    }

    /** Adds a fixed space of the given size along the bar's orientation. */
    public void addGap(int size) {
        add(Box.createRigidArea(getOrientation() == HORIZONTAL ? new Dimension(size, 0) : new Dimension(0, size)));
    }

    /** Adds a space that takes all the room left, pushing what follows to the end. */
    public void addGlue() {
        add(getOrientation() == HORIZONTAL ? Box.createHorizontalGlue() : Box.createVerticalGlue());
    }
}
