package com.beltavia.app.tool;

/**
 * Text helpers.
 */
public final class TextUtil {
    private TextUtil() {
    }

    /** True for a text of at least one character. */
    public static boolean isNotEmpty(String text) {
        return text != null && text.length() > 0;
    }

    /** True for a text with at least one character other than white space. */
    public static boolean hasText(String text) {
        return text != null && text.trim().length() > 0;
    }

    /** True if the text ends with the suffix, ignoring case (e.g. "A.PDF" ends with ".pdf"). */
    public static boolean endsWith(String text, String suffix) {
        return text != null && suffix != null && text.regionMatches(true, text.length() - suffix.length(), suffix, 0, suffix.length());
    }
}
