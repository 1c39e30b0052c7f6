// Stand-in of the unserved JGoodies utilities library: the operating system flags that the program reads.
package com.jgoodies.util;

public final class Utilities {
    private static final String OS_NAME = System.getProperty("os.name", "").toLowerCase();

    public static final boolean IS_OS_WINDOWS = OS_NAME.startsWith("windows");
    public static final boolean IS_OS_MAC = OS_NAME.startsWith("mac");

    private Utilities() {
    }
}
