package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.EventObject;
import java.util.logging.Logger;

import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;

/**
 * A cell editor for the problem table.
 *
 * <p>It has no separate editor component: it renders the problem like
 * the renderer and forwards the link button action to the callback.</p>
 */
public class ProblemCellEditor extends ProblemCellRenderer
    implements TableCellEditor {
  /**
   * The logger used by this class.
   */
  private static final Logger log =
    Logger.getLogger(ProblemCellEditor.class.getName());

  /**
   * The registered cell editor listeners.
   */
  private EventListenerList listeners = new EventListenerList();
  /**
   * Only one <code>ChangeEvent</code> is needed per EditorCell
   * since the event's only (read-only) state is the source property.  The
   * source of events generated here is always "this".
   */
  private ChangeEvent changeEvent;

  private TableCallback listener;

  private int editRow = -1;

  public ProblemCellEditor(final TableCallback listener) {
    this.listener = listener;
  }

  public void clearListener() {
    listener = null;
  }

  // TableCellEditor **********************************************************

  /**
   * Returns the value contained in the editor.
   * @return the value contained in the editor
   */
  public Object getCellEditorValue() {
    // The problems are not edited, so there is no value.
    return null;
  }

  /**
   * Asks the editor if it can start editing using <code>e</code>.
   * @param e an event object
   * @return  <code>true</code> if the editor can start editing
   */
  public boolean isCellEditable(EventObject e) {
    return true;
  }

  /**
   * Returns true to indicate that the editing cell may be selected.
   * @param e an event object
   * @return  <code>true</code> if the editor can start editing
   */
  public boolean shouldSelectCell(EventObject e) {
    return true;
  }

  /**
   * Tells the editor to stop editing and accept any partially edited
   * value as the value of the editor.  The editor returns false if
   * editing was not stopped; this is useful for editors that validate
   * and can not accept invalid entries.
   *
   * @return true if editing was stopped; false otherwise
   */
  public boolean stopCellEditing() {
    editRow = -1;
    fireEditingStopped();
    return true;
  }

  /**
   * Tells the editor to cancel editing and not accept any partially
   * edited value.
   */
  public void cancelCellEditing() {
    editRow = -1;
    fireEditingCanceled();
  }

  /**
   * Adds a listener to the list that's notified when the cell's editing
   * state has been stopped or cancelled.  The stopped/cancelled distinction
   * is done by checking the <code>ChangeEvent</code>.  The source of these
   * events is always <code>this</code>, not the particular cell that
   * was changed.
   * @param l the CellEditorListener
   */
  public void addCellEditorListener(CellEditorListener l) {
    listeners.add(CellEditorListener.class, l);
  }

  public void removeCellEditorListener(CellEditorListener l) {
    listeners.remove(CellEditorListener.class, l);
  }

  /**
   * Sets an initial value for the editor.
   * Returns this <code>ProblemCellEditor</code> object as the rendering
   * component.
   *
   * @param table      the <code>JTable</code> that is asking the
   *                   editor to edit; this parameter can be <code>null</code>
   * @param value      the value of the cell to be edited; it is
   *                   up to the specific editor to interpret
   *                   and draw the value.  For example, if value is
   *                   the string "true", it could be rendered as a
   *                   string or it could be rendered as a check
   *                   box that is checked.  <code>null</code>
   *                   is a valid value
   * @param isSelected true if the cell is to be rendered with highlighting
   * @param row        the row of the cell being edited
   * @param column     the column of the cell being edited
   * @return  this problem cell editor that is able to render the value
   */
  public Component getTableCellEditorComponent(
    final JTable table,
    final Object value,
    final boolean isSelected,
    final int row,
    final int column) {

    // Remember the row that is being edited
    editRow = row;

    configureRenderer(table, value, isSelected, true, row, column);
    return this;
  }

  // Helper Method **********************************************************

  /**
   * Notifies all listeners that have registered interest for
   * notification on this event type.  Listeners
   * are notified in reverse order.
   * @see EventListenerList
   */
  private void fireEditingCanceled() {
    // Guaranteed to return a non-null array
    Object[] listeners = this.listeners.getListenerList();
    // Process the listeners last to first, notifying
    // those that are interested in this event
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == CellEditorListener.class) {
        if (changeEvent == null) {
          changeEvent = new ChangeEvent(this);
        }
        ((CellEditorListener) listeners[i + 1]).editingCanceled(changeEvent);
      }
    }
  }

  /**
   * Notifies all listeners that have registered interest for
   * notification on this event type.  Listeners
   * are notified in reverse order.
   * @see EventListenerList
   */
  private void fireEditingStopped() {
    // Guaranteed to return a non-null array
    Object[] listeners = this.listeners.getListenerList();
    // Process the listeners last to first, notifying
    // those that are interested in this event
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == CellEditorListener.class) {
        if (changeEvent == null) {
          changeEvent = new ChangeEvent(this);
        }
        ((CellEditorListener) listeners[i + 1]).editingStopped(changeEvent);
      }
    }
  }

  /**
   * Invoked when the button is pressed; passes the edited row to the
   * callback.
   *
   * @param e the action event that has occurred
   */
  @Override
  protected void onAction(final ActionEvent e) {
    if (listener != null) {
      listener.performProblemAction(editRow, true);
    }
  }

}
