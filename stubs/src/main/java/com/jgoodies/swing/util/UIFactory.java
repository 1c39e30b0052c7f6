// Stand-in of the unserved JGoodies UIF library: factory of plain labels and border-less scroll panes.
package com.jgoodies.swing.util;

import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

public final class UIFactory {
    private UIFactory() {
    }

    /** A label in the plain (not bold) style of its font. */
    public static JLabel createPlainLabel(String text) {
        JLabel label = new JLabel(text);
        label.setFont(label.getFont().deriveFont(Font.PLAIN));
        return label;
    }

    /** A scroll pane without border of its own, for views that sit inside a framed panel. */
    public static JScrollPane createStrippedScrollPane(Component view) {
        JScrollPane pane = new JScrollPane(view);
        pane.setBorder(BorderFactory.createEmptyBorder());
        pane.setViewportBorder(null);
        return pane;
    }
}
