package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * An editor for cells that contain check boxes.
 */
public class CheckBoxCellEditor extends BaseCellEditor {

    private static final Logger LOGGER = Logger.getLogger(CheckBoxCellEditor.class.getName());

  /**
   * One check box is reused for every edit.
   */
  private JCheckBox checkBox = new JCheckBox();
  private boolean editable;
  private CellKeyHandler keyHandler = new CellKeyHandler(this);

  /**
   * Public constructor that sets the editable flag.
   */
  public CheckBoxCellEditor(boolean editable) {
    this.editable = editable;
    checkBox.setBorder(BorderFactory.createLineBorder(Color.BLACK,1));
    checkBox.setHorizontalAlignment(SwingConstants.CENTER);
    // The background is set once, from the text-field selection colour.
    checkBox.setBackground(UIManager.getColor("TextField.selectionBackground"));
    checkBox.addActionListener(this);
    checkBox.addKeyListener(keyHandler);
  }

  /**
   * Set the value of the check box.
   *
   * @return the component to use to edit the cell.
   */
  public Component getTableCellEditorComponent(JTable table, Object value,
                                      boolean isSelected, int row, int column) {
    setEditingCell(table,row,column);
    checkBox.setForeground(getSelectionForeground(table));
    // A NumericCell decides its own enabled state. Any other value must be a Boolean or the cast
    // fails, and then the constructor flag decides.
    if(value instanceof NumericCell) {
      checkBox.setSelected(((NumericCell)value).getBooleanValue());
      checkBox.setEnabled(isEditable((Cell)value));
    } else {
      checkBox.setSelected(((Boolean)value).booleanValue());
      checkBox.setEnabled(editable);
    }
    return checkBox;
  }

  /**
   * Return a boolean based on the selected status of the checkBox.
   *
   * @return the new value of the cell.
   */
  public Object getCellEditorValue() {
    // Always returns a Boolean, even when the cell held a NumericCell.
    return new Boolean(checkBox.isSelected());
  }

  /**
   * Provide a cell renderer that is the default.  We override to
   * modify the background colours.
   *
   * @return the component to render the JTable
   */
  public Component getTableCellRendererComponent(JTable table, Object value,
                                                 boolean isSelected, boolean hasFocus,
                                                 int row, int col) {
    // A Cell is unwrapped to its raw value before it is passed to the table's default Boolean
    // renderer. That renderer is shared, so its colours are set on every call.
    if(value instanceof Cell)
      value = ((Cell)value).getValue();
    JTable dummyTable = table;
    Component cb = dummyTable.getDefaultRenderer(Boolean.class)
                      .getTableCellRendererComponent(table, value, isSelected,
                                              hasFocus, row, col);
    // Enabled here follows only the constructor flag, not each cell's editability.
    cb.setEnabled(editable);
    if (isSelected && isSelectionHighlighted()) {
      cb.setBackground(getSelectionBackground(table));
      cb.setForeground(getSelectionForeground(table));
    } else {
      // When striping is on, odd rows such as 1, 3 and 5 get the stripe colour.
      if(isStriped() && (row % 2 != 0))
        cb.setBackground(getStripeBackground());
      else
        cb.setBackground(getRowBackground(table));
      cb.setForeground(getRowForeground(table));
    }
    return cb;
  }

  /**
   * When the box is selected or de-selected, we want the box
   * to stop editing.
   *
   * @param e -- the action event.
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    // A click commits the value at once, then selects the edited cell again so the selection stays
    // on it.
    stopCellEditing();
    owner.changeSelection(editingRow, editingColumn, false, false);
  }

}
