// Stand-in of the unserved JGoodies UIF library: a label that acts like a link button and tells
// its action listeners when clicked while enabled.
package com.jgoodies.swing.util;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;

public class ActionLabel extends JLabel {
    public ActionLabel(String text) {
        this(text, null, LEADING);
    }

    public ActionLabel(String text, Icon icon, int horizontalAlignment) {
        super(text, icon, horizontalAlignment);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (isEnabled()) {
                    ActionEvent event = new ActionEvent(ActionLabel.this, ActionEvent.ACTION_PERFORMED, getText());
                    for (ActionListener l : listenerList.getListeners(ActionListener.class)) {
                        l.actionPerformed(event);
                    }
                }
            }
        });
    }

    public void addActionListener(ActionListener l) {
        listenerList.add(ActionListener.class, l);
    }
}
