// Stand-in of the unserved JGoodies UIF library: builds a JMenu item by item.
package com.jgoodies.uif.builder;

import com.jgoodies.uif.component.UIFMenuItem;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class MenuBuilder {
    private final JMenu menu;

    public MenuBuilder(String text, char mnemonic) {
        this(new JMenu(text));
        menu.setMnemonic(mnemonic);
    }

    public MenuBuilder(JMenu menu) {
        this.menu = menu;
    }

    public UIFMenuItem add(Action action) {
        UIFMenuItem item = new UIFMenuItem(action);
        menu.add(item);
        return item;
    }

    public JMenuItem add(JMenuItem item) {
        return menu.add(item);
    }

    public void addSeparator() {
        menu.addSeparator();
    }

    public JMenu getMenu() {
        return menu;
    }
}
