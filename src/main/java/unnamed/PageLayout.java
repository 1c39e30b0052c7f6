package unnamed;

/**
 * How a listing is spread over pages: the number of pages and the rows on each.
 */
public final class PageLayout {
    private final int pageCount;
    private final int rowsPerPage;

    public PageLayout(int pageCount, int rowsPerPage) {
        this.pageCount = pageCount;
        this.rowsPerPage = rowsPerPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getRowsPerPage() {
        return rowsPerPage;
    }
}
