package unnamed;

import java.util.logging.Logger;

import javax.swing.table.AbstractTableModel;

/**
 * Table model that handles a <code>ProblemList</code>.
 */
public class ProblemTableModel extends AbstractTableModel {
  /**
   * The logger used by this class.
   */
  private static final Logger log =
    Logger.getLogger(ProblemTableModel.class.getName());

  /**
   * The source problem list.
   */
  private ProblemList dataSource = null;

  // Accessing the Data Source **********************************************

  /**
   * Returns the data source. May be <code>null</code>.
   *
   * @return the data source
   */
  ProblemList getDataSource() {
    return dataSource;
  }

  /**
   * Sets the specified problem list as data source of this table model.
   */
  void setDataSource(final ProblemList problemList) {
    dataSource = problemList;
  }

  // TableModel Implementation **********************************************

  /**
   * Returns the number of columns; one in a problem table.
   * @return the number of columns
   */
  public int getColumnCount() {
    return 1;
  }

  /**
   * Checks and answers whether the cell at the specified row and column
   * is editable.
   *
   * @param rowIndex    the row for which to check
   * @param columnIndex the column for which to check
   * @return true if the cell is editable; false otherwise
   */
  public boolean isCellEditable(int rowIndex, int columnIndex) {
    return true;
  }

  /**
   * Returns the name (header value) of the the specified column.
   *
   * @param index the column for which to return the name
   * @return the name of the column; an empty string if the index is out of
   *         valid range
   */
  public String getColumnName(int index) {
    String columnName;
    switch (index) {
      case 0 :
        columnName = TableCallback.getString("ColDescription");
        break;
      default :
        columnName = "";
    }
    return columnName;
  }

  /**
   * Returns the number of rows. Zero if no data source is set.
   *
   * @return the number of rows available in the data source
   */
  public int getRowCount() {
    if (getDataSource() != null) {
      return getDataSource().getProblemCount();
    } else {
      return 0;
    }
  }

  /**
   * Returns the problem for the specified location. Returns <code>null</code>
   * if the data source is <code>null</code> or if the problem is not included
   * in the problem list.
   *
   * @param row    the row for which to return the value
   * @param column the column for which to return the value
   * @return the value at the specified location; null as described above
   */
  public Object getValueAt(int row, int column) {
    if (getDataSource() != null) {
      Problem problem = getDataSource().getProblem(row);
      if (problem != null) {
        return problem;
      }
    }
    return null;
  }
}
