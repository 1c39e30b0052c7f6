package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.ListSelectionModel;

/**
 * A transferable implementation for Rows.
 */
public class     RowTransferable
        implements Transferable {

  /* Static Members */
  private static final Logger LOGGER =
          Logger.getLogger(RowTransferable.class.getName());

  /**
   * Custom data flavour for Rows.
   */
  public static final DataFlavor ROW_FLAVOR =
        new DataFlavor(Record.class, "RowOfValues");

  /**
   * Position matters: index 0 is the row flavour and index 1 is text, and the lookups below
   * compare by index. The same array is returned to every caller.
   */
  private static DataFlavor  flavors[] =
          {RowTransferable.ROW_FLAVOR, DataFlavor.stringFlavor};

  /** The row data */
  private List<Record> rows = new ArrayList<Record>();

  /** The number of columns in the rows */
  private int columnCount = 0;

  /**
   * Creates an empty transferable.
   */
  public RowTransferable() {}

  /**
   * Creates a transferable with the rows from the given selection
   */
  public RowTransferable(Table table, ListSelectionModel selection) {
    // A null table gives an empty transferable with zero columns. Otherwise selection must be
    // non-null. Selected rows are kept as clones, in table order.
    if(table != null) {
      columnCount = table.getColumnCount();
      for(int i = 0 ; i < table.getRowCount() ; i++) {
        if(selection.isSelectedIndex(i))
          rows.add((Record)table.getRow(i).clone());
      }
    }
  }

  /**
   * Returns the row at the specified index.
   * @param index the index of the required row.
   * @return a copy of the row at that index.
   */
  public Record getRow(int index) {
    // Returns null past the end. A negative index throws from the list.
    Record row = getRowOrNull(index);
    if(row != null) return (Record)row.clone();
    return null;
  }

  /**
   * Returns the stored row at the index, or null past the end.
   */
  private Record getRowOrNull(int index) {
    if(index < rows.size()) return rows.get(index);
    return null;
  }

   /**
    * Cells are tab-separated and each row ends with a newline. A null cell leaves an empty field.
    * For example, two rows of three columns give "a\tb\tc\nd\te\tf\n". Each row must reach
    * columnCount columns.
    */
   private String toText() {
     StringBuffer buffer = new StringBuffer();
     for(int i = 0 ; i < rows.size() ; i++) {
       Record row = getRowOrNull(i);
       for(int j = 0 ; j < columnCount ; j++) {
         Cell cell = row.getColumnAt(j);
         if(cell != null) buffer.append(cell.getValue());
         if(j < columnCount-1) buffer.append("\t");
       }
       buffer.append("\n");
     }
     return buffer.toString();
  }

  /**
   * Returns the live list, so changes made through it alter the transferable.
   */
  public List<Record> getRows( ) { return rows; }

  public DataFlavor[] getTransferDataFlavors() {
    return flavors;
  }

  public boolean isDataFlavorSupported(DataFlavor flavor) {
    if(flavors[0].equals(flavor)) return true;
    if(flavors[1].equals(flavor)) return true;
    return false;
  }

  public Object getTransferData(DataFlavor flavor)
                               throws UnsupportedFlavorException {
    if(!isDataFlavorSupported(flavor))
      throw new UnsupportedFlavorException(flavor);
    // The row flavour yields this transferable itself, not the list of rows.
    if(flavors[0].equals(flavor)) return this;
    if(flavors[1].equals(flavor)) return toText();
    return null;
  }
}
