package com.beltavia.app.tool;

/**
 * The file types a declaration takes as attachments besides PDF: scanned documents.
 */
public final class AttachmentTypes {
    private static final String[] IMAGE_EXTENSIONS = {".jpg", ".jpeg", ".png", ".tif", ".tiff"};

    private AttachmentTypes() {
    }

    /** @return the extensions (with dot) of the accepted image files; a new array each call. */
    public static String[] getExtensions() {
        return IMAGE_EXTENSIONS.clone();
    }
}
