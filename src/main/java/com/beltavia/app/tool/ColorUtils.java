package com.beltavia.app.tool;

import java.awt.Color;

/**
 * Colour helpers.
 */
public final class ColorUtils {
    private ColorUtils() {
    }

    /** The colour with the given opacity in percent, e.g. 28 gives alpha 71. */
    public static Color derive(Color color, int opacityPercent) {
        return new Color(color.getRed(), color.getGreen(), color.getBlue(), Math.round(opacityPercent * 255 / 100f));
    }
}
