package unnamed;

/**
 * A request to show a page (counted from 1) of a form.
 */
public final class PageRequest {
    private final Form document;
    private final int pageNumber;

    public PageRequest(Form document, int pageNumber) {
        this.document = document;
        this.pageNumber = pageNumber;
    }

    public Form getDocument() {
        return document;
    }

    public int getPageNumber() {
        return pageNumber;
    }
}
