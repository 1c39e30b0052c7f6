package com.beltavia.app.tool;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Text helpers used all over the program (empty and blank tests, suffixes, identifiers) and the
 * Swiss date format dd.MM.yyyy.
 */
public final class DateFormats {
    private static final String DATE_PATTERN = "dd.MM.yyyy";

    private DateFormats() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    /** True when the text holds at least one non-blank character. */
    public static boolean hasText(String s) {
        return !isBlank(s);
    }

    public static boolean isPresent(String s) {
        return !isBlank(s);
    }

    public static boolean isValidText(String s) {
        return !isBlank(s);
    }

    /** Substitute pages carry the name of the page they replace; an unnamed page replaces none. */
    public static boolean isSubstitute(String sectionName) {
        return !isBlank(sectionName);
    }

    /** Search text for the price list: not blank and free of SQL wildcards and quotes. */
    public static boolean isValidSearchText(String s) {
        return !isBlank(s) && s.matches("[^%_'\"\\\\]+");
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public static boolean endsWithIgnoreCase(String s, String suffix) {
        return s != null && suffix != null && s.regionMatches(true, s.length() - suffix.length(), suffix, 0, suffix.length());
    }

    /** True when the path ends with the extension (".mdb" or "mdb"), in any letter case. */
    public static boolean hasExtension(String path, String extension) {
        if (path == null || extension == null)
            return false;
        return endsWithIgnoreCase(path, extension.startsWith(".") ? extension : "." + extension);
    }

    public static boolean isJavaIdentifier(String s) {
        if (isEmpty(s) || !Character.isJavaIdentifierStart(s.charAt(0)))
            return false;
        for (int i = 1; i < s.length(); i++) {
            if (!Character.isJavaIdentifierPart(s.charAt(i)))
                return false;
        }
        return true;
    }

    /** True for texts written as a date: day, month and year separated by dots, e.g. "1.4.2012". */
    public static boolean isDate(String s) {
        return s != null && s.trim().matches("\\d{1,2}\\.\\d{1,2}\\.\\d{2,4}");
    }

    /**
     * Brings a typed date to dd.MM.yyyy: '/', '-' and blanks separate like dots, day and month get
     * two digits and a two-digit year is completed (up to the current year in this century, else
     * in the last). Text that is not day, month and year is returned trimmed.
     */
    public static String normalizeDate(String s) {
        if (s == null)
            return null;
        String[] parts = s.trim().split("[./\\- ]+");
        if (parts.length != 3 || !(parts[0] + parts[1] + parts[2]).matches("\\d+"))
            return s.trim();
        int year = Integer.parseInt(parts[2]);
        if (parts[2].length() <= 2) {
            int now = Calendar.getInstance().get(Calendar.YEAR);
            year += (now / 100) * 100;
            if (year > now)
                year -= 100;
        }
        return pad(parts[0]) + "." + pad(parts[1]) + "." + year;
    }

    private static String pad(String s) {
        return s.length() < 2 ? "0" + s : s;
    }

    public static String format(Date date) {
        return new SimpleDateFormat(DATE_PATTERN).format(date);
    }

    public static String formatDate(Date date) {
        return date == null ? "" : format(date);
    }

    /** The text on one line: runs of white space (line breaks included) become one blank. */
    public static String format(String text) {
        return text == null ? "" : text.trim().replaceAll("\\s+", " ");
    }
}
