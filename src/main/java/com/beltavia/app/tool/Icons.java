package com.beltavia.app.tool;

import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import unnamed.Messages;

/**
 * Icons of the menus by resource key; an icon that is not there is a blank 16x16 image.
 */
public final class Icons {

    public static final Icon DEFAULT = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));

    private Icons() {
    }

    public static Icon getIcon(String key) {
        ImageIcon icon = Messages.getImageIcon("Resource", key);
        return icon != null ? icon : DEFAULT;
    }
}
