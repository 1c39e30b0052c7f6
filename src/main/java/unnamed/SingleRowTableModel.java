package unnamed;

import java.beans.PropertyChangeEvent;

/**
 * A table model that presents a single row.
 */
class SingleRowTableModel extends FormTableModel {
    final TablePanel owner;

    /**
     * The cell values.
     */
    private Cell[] editors;

    /**
     * Public constructor that loads the row values and creates the column
     * renderers.
     *
     * @param owner the owning panel
     */
    public SingleRowTableModel(TablePanel owner) {
        // The order matters: createRenderers and addListeners both read the cells that
        // loadColumnValues fills in.
        super(owner, true);
        this.owner = owner;
        loadColumnValues();
        createRenderers();
        addListeners();
    }

    /**
     * Each table is one and only one row.
     */
    public int getRowCount() {
        return 1;
    }

    /**
     * Cells are not editable.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    private void loadColumnValues() {
        // There is one slot per column key, and the first entry holding that key wins. A slot
        // stays null when data is null or no entry has the key.
        editors = new Cell[columnKeys.length];
        if (data != null) {
            for (int i = 0; i < columnKeys.length; i++) {
                for (int j = 0; j < data.getEntryCount(); j++) {
                    if (data.getEntry(j).hasKey(columnKeys[i])) {
                        editors[i] = data.getEntry(j).getCell();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns the cell shown in the given column.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        // rowIndex is ignored because there is only one row. The result may be null.
        return editors[columnIndex];
    }

    /**
     * Adds listeners to all cells in the row.
     */
    private void addListeners() {
        for (int i = 0; i < editors.length; i++)
            if (editors[i] != null)
                editors[i].addListener(this);
    }

    /**
     * Removes listeners from all cells in the row.
     */
    private void removeListeners() {
        for (int i = 0; i < editors.length; i++)
            if (editors[i] != null)
                editors[i].removeListener(this);
    }

    /**
     * Removes the listeners from the cells of the row.
     */
    @Override
    public void dispose() {
        // Must be called to detach this model from its cells. Until then the cells keep a
        // reference to it.
        removeListeners();
    }

    /**
     * Redraws the table when a cell of the row changes.
     *
     * @param e the change event.
     */
    public void propertyChange(PropertyChangeEvent e) {
        // A change to any cell refreshes the whole row.
        fireTableDataChanged();
    }

    /**
     * Creates the JTable cell renderer replacements and the corresponding cell editors.
     *
     */
    private void createRenderers() {

        renderers = new BaseCellEditor[columnKeys.length];
        for (int i = 0; i < renderers.length; i++) {
            // Every column key must resolve to a node, because its style is read without a null
            // check.
            ShapeNode node = owner.form.getNode(columnKeys[i]);
            byte type = node.getStyle().getType();
            // Only numeric columns with a value get a numeric editor
            if (type != 2 || editors[i] == null)
                type = 1;
            switch (type) {
                case 2:
                    // The casts require that type-2 nodes are NumericTextField with a ListElement2
                    // style.
                    NumericTextField domainNodeField = (NumericTextField) node;
                    ListElement2 element = (ListElement2) domainNodeField.getStyle();
                    renderers[i] = new NumberCellEditor(domainNodeField.getFormatType(),
                            true, true, domainNodeField.isUseDisplayFormatter(), element.getNumberFormat());
                    ((NumberCellEditor) renderers[i]).setFormatter(owner.formatter);
                    break;
                default:
                    renderers[i] = new TextCellEditor(true, true);
                    break;
            }
        }
    }


}
