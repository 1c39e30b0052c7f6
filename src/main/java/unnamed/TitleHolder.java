package unnamed;

/**
 * Shows the title of the page view (the main window's title area).
 */
public interface TitleHolder {
    void setTitle(String title);

    void setTitleVisible(boolean visible);
}
