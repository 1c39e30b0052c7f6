package com.beltavia.app.tool;

import java.util.Arrays;

/**
 * Array helpers.
 */
public final class ArrayUtils {

    private ArrayUtils() {
    }

    /** @return e.g. "[a, b]", or "null". */
    public static String arrayToString(Object[] array) {
        return Arrays.toString(array);
    }
}
