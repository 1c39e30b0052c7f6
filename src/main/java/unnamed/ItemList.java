package unnamed;

/**
 * A list of stored declarations (a data file or store): rows to show and select for export and
 * import, the declarations themselves with their settings and headers, and their attachments.
 * Indexes are zero-based.
 */
public interface ItemList {
    int size();

    /** Same as size: the number of declarations held. */
    int getItemCount();

    int getDeclarationCount();

    AppContext getItem(int index);

    ItemSettings getSettings(int index);

    ItemHeader getHeader(int index);

    String getName(int index);

    String getType(int index);

    String getValue(int index);

    String getLabel(int index);

    boolean isSelected(int index);

    void setSelected(int index, boolean selected);

    boolean isPasswordProtected();

    String getPassword();

    boolean isMarkedForProcess();

    /** Adds attachments (or their descriptions) to the declaration at the index. */
    void addAttachments(Object[] attachments, int declarationIndex);

    /** Reloads the list after declarations or attachments were added. */
    void refresh();

    /** The file or folder the list was read from. */
    String getSourcePath();

    /** If set, damaged entries are skipped instead of failing the whole list. */
    void setLenient(boolean lenient);

    void dispose();
}
