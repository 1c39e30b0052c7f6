package com.beltavia.app.tool;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.PageData;

/**
 * The page data extracted from the stored form documents, by item name, kept while forms are
 * preloaded.
 */
final class PageDataCache {
    private final MainModule module;
    private final Map<String, List<PageData>> pages = new HashMap<String, List<PageData>>();

    PageDataCache(MainModule module) {
        this.module = module;
    }

    List<PageData> get(String itemName) {
        return pages.get(itemName);
    }

    void put(String itemName, List<PageData> values) {
        pages.put(itemName, values);
    }

    Iterator<List<PageData>> valuesIterator() {
        return pages.values().iterator();
    }

    void clear() {
        pages.clear();
    }

    MainModule getModule() {
        return module;
    }
}
