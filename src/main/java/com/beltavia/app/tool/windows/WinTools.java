package com.beltavia.app.tool.windows;

import java.io.IOException;

/**
 * Windows shell helpers: opens a file or URL with the program Windows associates with it.
 */
public final class WinTools {
    private WinTools() {
    }

    public static void shellExecute(String target) throws IOException {
        Runtime.getRuntime().exec(new String[] { "rundll32", "url.dll,FileProtocolHandler", target });
    }
}
