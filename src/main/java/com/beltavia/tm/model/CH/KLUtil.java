package com.beltavia.tm.model.CH;

import java.util.regex.Pattern;

/**
 * Checks and splits the search input of the price list: valor numbers (with an optional sequence
 * number, e.g. "1234567" or "1234567.2") and ISIN numbers (e.g. "CH0012345678").
 */
public final class KLUtil {
    private static final Pattern VALOR = Pattern.compile("\\d{1,12}([./-]\\d{1,4})?");
    private static final Pattern ISIN = Pattern.compile("[A-Za-z]{2}[A-Za-z0-9]{9}\\d");

    private KLUtil() {
    }

    public static boolean isValorNumber(String text) {
        return text != null && VALOR.matcher(text.trim()).matches();
    }

    public static boolean isIsinNumber(String text) {
        return text != null && ISIN.matcher(text.trim()).matches();
    }

    public static boolean isValorOrIsinNumber(String text) {
        return isValorNumber(text) || isIsinNumber(text);
    }

    /** The valor number and, if given, the sequence number of a valor number text. */
    public static String[] getValorCriteria(String text) {
        String[] parts = text.trim().split("[./-]");
        for (int i = 0; i < parts.length; i++) {
            // leading zeros would not matter to SQL but are removed for a clean number
            parts[i] = String.valueOf(Long.parseLong(parts[i]));
        }
        return parts;
    }

    /** Doubles the single quotes so that the text can stand in a quoted SQL string. */
    public static String escapeSqlStringParameter(String text) {
        return text.replace("'", "''");
    }
}
