package com.beltavia.app.tool;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * File helpers.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /** Deletes the file if it exists; true if it is gone afterwards. */
    public static boolean delete(File file) {
        return !file.exists() || file.delete();
    }

    public static byte[] readBytes(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }
}
