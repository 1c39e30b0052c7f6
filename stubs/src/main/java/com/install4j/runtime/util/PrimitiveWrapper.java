// Stand-in of the install4j runtime (the installer is a host program): boxes a script's result.
package com.install4j.runtime.util;

public final class PrimitiveWrapper {
    private PrimitiveWrapper() {
    }

    public static Object wrap(boolean value) {
        return Boolean.valueOf(value);
    }
}
