package com.beltavia.app.tool;

import java.util.List;

import unnamed.Form;

/**
 * The view that shows the pages of a form.
 */
public interface PageView {
    void setDocument(Form document, int pageIndex);

    int indexOfPage(String pageName);

    List<String> getPageNames();

    void resetView();

    void close();

    void dispose();
}
