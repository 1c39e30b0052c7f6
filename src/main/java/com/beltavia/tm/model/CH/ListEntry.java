package com.beltavia.tm.model.CH;

/**
 * An id with its text, e.g. a security group or kind of the price list.
 */
public class ListEntry {
    private final int id;
    private final String text;

    public ListEntry(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
