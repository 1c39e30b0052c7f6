/*
 * Shows a grid of form fields with a fixed number of visible rows (rowCount) over a Table value
 * that can hold more data rows, and scrolls the data through those rows. Set-up runs in stages:
 * the constructor reads the layout, attachControl collects the first row's fields, and
 * initRowControls branches the other visible rows and builds the scroll bar. Scrolling and refresh
 * methods do nothing until initState reaches 2. attachValue binds a Table through ValueTableModel:
 * model events lead to refreshTable, and scroll-model events lead to setCurrentRow, which gives
 * each visible row a data row by offset. Marker selection (rowSelectionModel) takes priority over
 * the single current row (cellSelectionModel) in clipboard, clear and delete actions.
 */
package unnamed;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.swing.util.ActionLabel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Transferable;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Rectangle2D;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultListSelectionModel;
import javax.swing.DefaultSingleSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.ListSelectionModel;
import javax.swing.SingleSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public final class ControlTable extends JComponent implements ChangeListener, ListSelectionListener,
      TableModelListener, FormComponent, ShapeNode, ControlObserver {
  private static final Logger LOG = Logger.getLogger(ControlTable.class.getName());
  static final ImageIcon copyIcon = IconLoader.getIcon("edit_copy.icon");
  static final ImageIcon cutIcon = IconLoader.getIcon("edit_cut.icon");
  static final ImageIcon pasteIcon = IconLoader.getIcon("edit_paste.icon");
  static final ImageIcon insertIcon = IconLoader.getIcon("table_row_add.icon");
  static final ImageIcon deleteIcon = IconLoader.getIcon("table_row_delete.icon");
  static final ImageIcon clearIcon = IconLoader.getIcon("table_row_clear.icon");
  TextStyle formDefinition;
  private DefaultValues control;
  /**
   * Stored by the constructor and setAnchorRow; nothing else in this class reads it.
   */
  private int anchorRow = -1;
  private String tableName = "";
  @SuppressWarnings("FieldCanBeLocal")
  private Rectangle2D bounds;
  /**
   * True when rows are stacked top to bottom with a vertical scroll bar; false turns rows into
   * columns, swaps arrow keys and uses the vertical label.
   */
  boolean horizontal = true;
  /**
   * Number of visible columns.
   */
  int columnCount;
  /**
   * Number of visible rows.
   */
  int rowCount;
  @SuppressWarnings("FieldCanBeLocal")
  private float rowHeight;
  private String verticalLabel = null;
  private float headerGap = 0.5f;
  private float cellGap = 0.5f;
  /**
   * Index into rowControls whose data row becomes the selected row after scrollToRow with
   * selectRow set; it starts at 0.
   */
  int selectedControlRow;
  /**
   * Column whose field gets focus after a row is appended or focus returns to a row.
   */
  int selectedColumn;
  private double scaleX = 1.0;
  private double scaleY = 1.0;
  /**
   * Rows.
   */
  private ItemColumn[] rowControls;
  /**
   * Data model.
   */
  ValueTableModel dataModel;
  private JComponent parentPanel;
  private Color rowFillColor;
  private Color focusBorderColor;
  private Color groupFillColor;
  private Color groupBorderColor;
  JScrollBar scrollBar;
  /**
   * Its value is the data row shown in the first visible row, its extent is rowCount, and
   * updateScrollMax sets its maximum to the data row count.
   */
  RowScrollModel scrollModel = new RowScrollModel();
  private Rectangle2D scrollBarBounds;
  private MouseWheelHandler mouseWheelHandler = new MouseWheelHandler(this);
  /**
   * Read from the look and feel once, when the class loads; it is the scroll bar's thickness and
   * the limit applied by clampToScrollBarWidth.
   */
  private static int scrollBarWidth = (Integer) UIManager.get("ScrollBar.width");
  private boolean focused = false;
  /**
   * Set-up stage: 0 after construction, 1 once attachControl has received every first-row field, 2
   * after initRowControls; methods that check for 2 return early before that.
   */
  private byte initState;
  Table table;
  private ChangeListener changeListener = null;
  private TableValueListener tableValueListener = null;
  private ControlChangeListener controlChangeListener = null;
  /**
   * Marker selection; its indexes are data row numbers, which findRowOfControl maps back to
   * visible rows.
   */
  DefaultListSelectionModel rowSelectionModel = new DefaultListSelectionModel();
  /**
   * Its selected index is the current data row, set by selectRow; -1 when nothing is selected.
   */
  DefaultSingleSelectionModel cellSelectionModel = new DefaultSingleSelectionModel();
  private TableKeyHandler keyHandler = new TableKeyHandler(this);
  private MarkerMouseHandler mouseHandler = new MarkerMouseHandler(this);
  /**
   * When set, isFocusWithin treats any component as inside the table.
   */
  boolean ignoreFocus = false;
  /**
   * True only while a clipboard, delete or remove action is running.
   */
  private boolean clipboardBusy = false;
  /**
   * Clipboard contents read when the toolbar is built, kept only if the data model can import
   * them.
   */
  Transferable clipboardContents = null;
  boolean readOnlyMode = false;
  /**
   * Button that opens the input dialog; created by createInputDialog when input is blocked and
   * removed by disposeInputDialog.
   */
  private OpenPopupButton inputDialog = null;
  /**
   * For each form column, the matching column index in the attached table, or -1 when no matching
   * column was found.
   */
  private int[] attachedIndexes = null;
  private AppContext filter;
  /**
   * True while a dialog opened from this table is running; isInputBlocked returns false during
   * that time.
   */
  private boolean dialogOpen = false;
  private ActionLabel cutLabel;
  private ActionLabel pasteLabel;
  private ActionLabel deleteLabel;
  private ActionLabel clearLabel;
  private AppendRowButton rowScroller;
  /**
   * Column of the last filled field in the first row, found once all fields are attached; until
   * then it equals columnCount.
   */
  private int lastColumn = -1;
  /**
   * Holds the current table while a previous-year value is shown, so restorePreviousYear can
   * attach it again.
   */
  private Table savedValue;
  private boolean ignoreChanges = false;
  private boolean disposed = false;
  private boolean locked = false;
  private boolean highlighted = false;
  private MouseListener maskListener = null;

  /**
   * The layout fields must be copied before initComponents, which sizes the row array and the data
   * model from rowCount and columnCount.
   */
  public ControlTable(JComponent parentPanel, TextStyle formDefinition, DefaultValues control) {
    this.parentPanel = parentPanel;
    this.formDefinition = formDefinition;
    this.control = control;
    tableName = control.getTableName();
    bounds = control.getBounds();
    horizontal = control.isHorizontal();
    columnCount = control.getColumnCount();
    rowCount = control.getRowCount();
    rowHeight = control.getRowHeight();
    cellGap = control.getCellGap();
    headerGap = control.getHeaderGap();
    verticalLabel = control.getVerticalLabel();
    anchorRow = control.getAnchorRow();
    initComponents();
  }

  /**
   * A second call logs a warning but still runs every step. Each step checks its reference for
   * null first, so references cleared on the first call are skipped. The table's value listener is
   * removed, but the table reference itself is kept.
   */
  public void dispose() {
    if (disposed) {
      LOG.warning("QFTable.dispose() being called more than once, table " + tableName);
    } else {
      disposed = true;
    }
    formDefinition = null;
    control = null;
    if (rowControls != null) {
      for (int ctr = 0; ctr < rowControls.length; ctr++) {
        rowControls[ctr].dispose();
        rowControls[ctr] = null;
      }
      rowControls = null;
    }
    if (dataModel != null) {
      dataModel.removeTableModelListener(this);
      dataModel.clearValues();
      dataModel = null;
    }
    if (scrollBar != null) {
      scrollBar.removeKeyListener(keyHandler);
      scrollBar.removeMouseWheelListener(mouseWheelHandler);
      scrollBar = null;
    }
    if (scrollModel != null) {
      scrollModel.removeChangeListener(this);
      scrollModel = null;
    }
    if (rowScroller != null) {
      rowScroller.dispose();
      rowScroller = null;
    }
    if (table != null) {
      table.removeValueListener(tableValueListener);
    }
    mouseWheelHandler = null;
    changeListener = null;
    tableValueListener = null;
  }

  /**
   * Only slot 0 of rowControls is filled here, so rowCount must be at least 1. The other slots
   * stay null until initRowControls branches them from this first row.
   */
  private void initComponents() {
    setOpaque(false);
    // Placeholder until attachControl finds the real last filled column.
    lastColumn = columnCount;
    rowControls = new ItemColumn[rowCount];
    dataModel = new ValueTableModel(rowCount, columnCount, control.isEditable());
    // The fourth argument is alpha, 32 out of 255, so this focus-row fill is mostly transparent.
    rowFillColor = new Color(247, 159, 1, 32);
    focusBorderColor = formDefinition.getFocusColor();
    groupFillColor = formDefinition.getGroupFillColor();
    groupBorderColor = formDefinition.getGroupBorderColor();
    // Rows stacked vertically scroll vertically, and rows laid out as columns scroll horizontally.
    scrollBar = new JScrollBar(horizontal ? JScrollBar.VERTICAL : JScrollBar.HORIZONTAL);
    scrollModel.addChangeListener(this);
    dataModel.addTableModelListener(this);
    rowSelectionModel.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    rowSelectionModel.addListSelectionListener(this);
    rowSelectionModel.clearSelection();
    rowControls[0] = new ItemColumn(this, rowHeight, -1, 0, horizontal);
    rowScroller = new AppendRowButton(this);
    selectedControlRow = 0;
    selectedColumn = 0;
    initState = 0;
  }

  /**
   * Every slot of rowControls must be filled, that is, initRowControls must have run, because
   * unfilled slots are null.
   */
  public void setFilter(AppContext filter) {
    this.filter = filter;
    for (int ctr = 0; ctr < rowControls.length; ctr++) {
      getRowControl(ctr).applyStyle(filter);
    }
  }

  public JComponent getParentPanel() {
    return this.parentPanel;
  }

  public TextStyle getFormDefinition() {
    return formDefinition;
  }

  public ValueTableModel getDataModel() {
    return dataModel;
  }

  public ListSelectionModel getRowSelectionModel() {
    return rowSelectionModel;
  }

  public SingleSelectionModel getCellSelectionModel() {
    return cellSelectionModel;
  }

  /**
   * Returns null for an index past the end; a negative index throws.
   */
  public ItemColumn getRowControl(int ndx) {
    if (ndx < rowControls.length) {
      return rowControls[ndx];
    }
    return null;
  }

  public ItemColumn getFirstRowControl() {
    return rowControls[0];
  }

  public ItemColumn getLastRowControl() {
    return rowControls[rowControls.length - 1];
  }

  public float getCellGap() {
    return cellGap;
  }

  /**
   * Counts the data model's columns, which can differ from the visible columnCount field; with no
   * model it logs and returns 0.
   */
  public int getColumnCount() {
    if (dataModel != null) {
      return dataModel.getColumnCount();
    } else {
      LOG.warning("QFTable.getColCount() called on table " + tableName + ", but this table has no data model. Returning 0");
      return 0;
    }
  }

  /**
   * Data rows in the model, not visible rows; 0 when there is no model or it holds no values.
   */
  public int getRowCount() {
    if (dataModel != null && dataModel.hasValues()) {
      return dataModel.getRowCount();
    }
    return 0;
  }

  public boolean isSingleRow() {
    return rowCount == 1;
  }

  @Override
  public boolean hasFocus() {
    return focused;
  }

  /**
   * Accepted only before the first row is complete, for an in-range column and a ShapeNode field.
   * The call that brings the field count to columnCount finalises the first row: filter, sort,
   * radio groups, layout, marker listeners, lastColumn, and then initState 1. For example, with
   * columnCount 3 the third accepted call completes the row.
   */
  public void attachControl(int colNbr, JComponent ctrl) {
    if (colNbr < columnCount && ctrl instanceof ShapeNode && initState < 1) {
      getFirstRowControl().addField((ShapeNode) ctrl);
      if (getFirstRowControl().getFieldCount() == columnCount) {
        getFirstRowControl().applyFilter(control);
        getFirstRowControl().sortFields();
        getFirstRowControl().buildRadioGroups();
        getFirstRowControl().layout(cellGap);
        getFirstRowControl().getMarker().addFocusListener(new CellFocusListener(this, -1, -1));
        getFirstRowControl().getMarker().addKeyListener(keyHandler);
        lastColumn = getFirstRowControl().findLastFilled();
        initState = 1;
      }
    }
  }

  /**
   * Runs once, at stage 1. Each visible row is branched from the row before it, so row 2 is copied
   * from row 1, which is copied from row 0. When the cell gap is not negative, the first marker's
   * bounds are merged into the table bounds before the scroll bar is placed next to them.
   */
  public void initRowControls() {
    if (initState == 1) {
      for (int ctr = 1; ctr < rowCount; ctr++) {
        rowControls[ctr] = getRowControl(ctr - 1).branch(ctr);
        rowControls[ctr].buildRadioGroups();
        rowControls[ctr].getMarker().addFocusListener(new CellFocusListener(this, -1, -1));
        rowControls[ctr].getMarker().addKeyListener(keyHandler);
        rowControls[ctr].applyFilter(control);
      }
      if (getCellGap() >= 0) {
        bounds = getFirstRowControl().getMarkerBounds().createUnion(bounds);
      }
      layoutScrollBar();
      addControlListeners();
      initState = 2;
    }
  }

  /**
   * For an editable combo box the listeners go on its editor, which is the component that receives
   * keys and focus. Focus traversal keys are turned off so that Tab reaches CellKeyListener
   * instead of moving focus.
   */
  private void addControlListeners() {
    for (int row = 0; row < rowCount; row++) {
      rowControls[row].getMarker().addMouseListener(mouseHandler);
      for (int column = 0; column < columnCount; column++) {
        JComponent wihdget = getControl(row, column);
        if (wihdget != null) {
          if (wihdget instanceof QfComboBox && ((QfComboBox) wihdget).isEditable()) {
            wihdget = (JComponent) ((QfComboBox) wihdget).getEditor();
          }
          wihdget.setFocusTraversalKeysEnabled(false);
          wihdget.addKeyListener(new CellKeyListener(this, wihdget, row, column));
          wihdget.addFocusListener(new CellFocusListener(this, row, column));
        }
      }
    }
    scrollBar.addKeyListener(keyHandler);
  }

  /**
   * In design units. With horizontal bounds x 10, width 100, y 20, height 60 and headerGap 0.5,
   * the bar sits at x 110.5, y 20, is scrollBarWidth wide and 60 high. A block increment of
   * rowCount pages by one screen of rows. The bar starts hidden, and updateScrollVisibility shows
   * it once there are more data rows than visible rows.
   */
  private void layoutScrollBar() {
    if (horizontal) {
      scrollBarBounds = new Rectangle2D.Double(bounds.getMaxX() + headerGap, bounds.getY(), scrollBarWidth, bounds.getMaxY() - bounds.getY());
    } else {
      scrollBarBounds = new Rectangle2D.Double(bounds.getX(), bounds.getMaxY() + headerGap, bounds.getWidth(), scrollBarWidth);
    }
    scrollBar.setUnitIncrement(1);
    scrollBar.setBlockIncrement(rowCount);
    scrollModel.setMinimum(0);
    scrollModel.setValue(0);
    scrollModel.setExtent(rowCount);
    scrollBar.setModel(scrollModel);
    scrollBar.setVisible(false);
    getParentPanel().add(scrollBar);
  }

  int getScrollValue() {
    return scrollModel.getValue();
  }

  /**
   * Clamp scroll bar width to the default width.
   *
   * @param width desired width
   *
   * @return width less or equal to the default scroll bar width
   */
  int clampToScrollBarWidth(int width) {
    return Math.min(width, scrollBarWidth);
  }

  /**
   * The maximum is the data row count; together with the extent of rowCount, this decides how far
   * the view can scroll.
   */
  private void updateScrollMax() {
    scrollModel.setMaximum(getRowCount());
    updateScrollVisibility();
  }

  /**
   * The bar and wheel scrolling are active only when data rows outnumber visible rows and the
   * table is visible, not read-only and not blocked. For example, rowCount 5 with 7 data rows
   * shows the bar, and 5 data rows hide it. Each handler is removed before it is added so repeated
   * calls never register it twice. The same rule applies to markers and to the editors of editable
   * combo boxes.
   */
  private void updateScrollVisibility() {
    if (initState != 2) {
      return;
    }
    if (scrollBar == null) {
      return;
    }
    boolean isVisible = getRowCount() > rowCount;
    if (!isVisible() || isReadOnlyMode() || isInputBlocked()) {
      isVisible = false;
    }
    if (isVisible) {
      scrollBar.setVisible(true);
      scrollBar.removeMouseWheelListener(mouseWheelHandler);
      scrollBar.addMouseWheelListener(mouseWheelHandler);
    } else {
      scrollBar.setVisible(false);
      scrollBar.removeMouseWheelListener(mouseWheelHandler);
    }
    for (int r = 0; r < rowCount; r++) {
      if (isVisible) {
        rowControls[r].getMarker().removeMouseWheelListener(mouseWheelHandler);
        rowControls[r].getMarker().addMouseWheelListener(mouseWheelHandler);
      } else {
        rowControls[r].getMarker().removeMouseWheelListener(mouseWheelHandler);
      }
      for (int c = 0; c < columnCount; c++) {
        JComponent ctrl = getControl(r, c);
        if (ctrl != null) {
          if (ctrl instanceof QfComboBox && ((QfComboBox) ctrl).isEditable()) {
            ctrl = (JComponent) ((QfComboBox) ctrl).getEditor();
          }
          if (isVisible) {
            ctrl.removeMouseWheelListener(mouseWheelHandler);
            ctrl.addMouseWheelListener(mouseWheelHandler);
          } else {
            ctrl.removeMouseWheelListener(mouseWheelHandler);
          }
        }
      }
    }
  }

  public int getSelectedRowIndex() {
    return cellSelectionModel.getSelectedIndex();
  }

  /**
   * The first visible row whose marker is selected, or -1 if none is.
   */
  private int findCurrentControlRow() {
    if (rowControls != null) {
      for (int ctr = 0; ctr < rowControls.length; ctr++) {
        if (rowControls[ctr].isMarkerSelected()) {
          return ctr;
        }
      }
    } else {
      LOG.warning("QFTable.getCurrentCtrlRow() called, but m_rowControls is null. Ignoring (table " + tableName + ")");
    }
    return -1;
  }

  protected Rectangle getCurrentRowRect() {
    return getRowRect(findCurrentControlRow());
  }

  /**
   * Coordinates are relative to this component. Horizontal rows give a full-width strip 1 pixel
   * taller on each side. Vertical rows give column strips; for example, rowHeight 20 and scaleY
   * 1.5 give cellWidth 30, so row 2 is x 62 with width 26. Returns null for -1.
   */
  protected Rectangle getRowRect(int nbr) {
    if (nbr != -1) {
      Rectangle qfRect = getBounds();
      Rectangle rowRect = getRowControl(nbr).getBounds2();
      if (horizontal) {
        return new Rectangle(0, rowRect.y - qfRect.y - 1, qfRect.width, rowRect.height + 2);
      } else {
        int cellWidth = (int) (control.getRowHeight() * scaleY);
        return new Rectangle((cellWidth * nbr) + 2, 0, cellWidth - 4, qfRect.height);
      }
    }
    return null;
  }

  /**
   * The first pass counts active markers to size the array, and the second pass fills it; returns
   * null rather than an empty array.
   */
  protected Rectangle[] getSelectedRowRects() {
    int count = 0;
    for (int ctr = 0; ctr < rowControls.length; ctr++) {
      if (rowControls[ctr].isMarkerActive()) {
        count++;
      }
    }
    if (count > 0) {
      Rectangle[] rects = new Rectangle[count];
      int pos = 0;
      for (int ctr = 0; ctr < rowControls.length; ctr++) {
        if (rowControls[ctr].isMarkerActive()) {
          rects[pos++] = getRowRect(ctr);
        }
      }
      return rects;
    }
    return null;
  }

  /**
   * The fill is drawn only when there is more than one visible row. The border uses width - 1 and
   * height - 1 so that it stays inside the rectangle.
   */
  private void paintFocusBorder(Graphics2D g2) {
    Graphics2D gr = (Graphics2D) g2.create();
    Rectangle rr = getCurrentRowRect();
    if (rr != null) {
      if (rowCount > 1) {
        gr.setColor(rowFillColor);
        gr.fillRect(rr.x, rr.y, rr.width, rr.height);
      }
      gr.setColor(focusBorderColor);
      gr.setStroke(new BasicStroke(1.0f));
      gr.drawRect(rr.x, rr.y, rr.width - 1, rr.height - 1);
    }
    gr.dispose();
  }

  private void paintSelectedRows(Graphics2D g2) {
    Graphics2D gr = (Graphics2D) g2.create();
    Rectangle[] rects = getSelectedRowRects();
    if (rects != null) {
      for (int ctr = 0; ctr < rects.length; ctr++) {
        if (rowCount > 1) {
          gr.setColor(groupFillColor);
          gr.fillRect(rects[ctr].x, rects[ctr].y, rects[ctr].width, rects[ctr].height);
        }
        gr.setColor(groupBorderColor);
        gr.setStroke(new BasicStroke(1.0f));
        gr.drawRect(rects[ctr].x, rects[ctr].y, rects[ctr].width - 1, rects[ctr].height - 1);
      }
    }
    gr.dispose();
  }

  /**
   * Draws only when focused and renderable: first the focus row, then the marker-selected rows
   * over it. Nothing else is painted because the component is not opaque.
   */
  @Override
  public void paintComponent(Graphics g) {
    if (focused && isRenderable()) {
      Graphics2D g2D = (Graphics2D) g.create();
      paintFocusBorder(g2D);
      paintSelectedRows(g2D);
      g2D.dispose();
      return;
    }
  }

  /**
   * Returns null for rows outside the visible range.
   */
  public JComponent getControl(int row, int column) {
    if (row >= 0 && row < rowCount) {
      return getRowControl(row).getField(column);
    } else {
      return null;
    }
  }

  /**
   * Converts a data row to the visible row that currently shows it, using the data row each
   * ItemColumn holds; returns -1 when that row is scrolled out of view.
   */
  private int findRowOfControl(int pos) {
    for (int ctr = 0; ctr < rowControls.length; ctr++) {
      if (rowControls[ctr].getColumn() == pos) {
        return ctr;
      }
    }
    return -1;
  }

  /**
   * Any scroll offset is reset first, so row numbers below rowCount map directly to visible rows.
   * A later row is brought into the last visible row: row 7 with rowCount 5 scrolls to 3, so rows
   * 3 to 7 are visible and the field is taken from the last one.
   */
  public JComponent getOrScrollToControl(int row, int column) {
    if (scrollModel.getValue() > 0) {
      scrollToRow(-scrollModel.getValue(), true);
    }
    if (row >= rowCount) {
      scrollToRow(row - (rowCount - 1), true);
      return getLastRowControl().getField(column);
    }
    return getControl(row, column);
  }

  public JComponent getLastColumnControl() {
    return getLastRowControl().getField(getColumnCount() - 1);
  }

  /**
   * Visible row ctr shows data row ctr + delta; delta 3 with rowCount 5 shows rows 3 to 7.
   * Read-only mode leaves the rows where they are.
   */
  private void shiftRows(int delta) {
    if (initState != 2) {
      return;
    }
    if (isReadOnlyMode()) {
      return;
    }
    for (int ctr = 0; ctr < rowControls.length; ctr++) {
      getRowControl(ctr).setColumn(ctr + delta);
    }
  }

  /**
   * A view-only application never appends a row from keyboard navigation.
   */
  private boolean tryAppendRow() {
    if (AppConfig.isViewOnly()) {
      return false;
    }
    return appendRow(false);
  }

  /**
   * Pending edits of the last visible row are committed first so that isEmpty sees them. Without
   * force, an empty last row does not get a new row after it. The new data row becomes the current
   * row. A forced append jumps to the bottom, while a Tab append scrolls by one. Radio groups are
   * cleared so the new row starts unset, and focus goes to selectedColumn.
   */
  private boolean appendRow(boolean force) {
    if (!canEdit()) {
      return false;
    }

    getLastRowControl().commitAll();

    if (getLastRowControl().isEmpty() && !force) {
      return false;
    } else {
      dataModel.appendRow();
      selectRow(dataModel.getRowCount() - 1);
      if (force) {
        scrollToBottom(true);
      } else {
        scrollModel.setValue(scrollModel.getValue() + 1);
      }
      getLastRowControl().clearRadioGroups();
      getLastRowControl().getField(selectedColumn).requestFocusInWindow();
      return true;
    }
  }

  /**
   * Appends a row at the end and moves to it, as the row scroller does.
   */
  boolean insertRow() {
    return appendRow(true);
  }

  /**
   * True when the first visible row is not data row 0.
   */
  private boolean canScrollUp() {
    return getScrollValue() > 0;
  }

  private boolean canScrollDown() {
    // Only possible when data rows outnumber visible rows and the current row is not the last; for
    // example, 8 rows with current row 7 cannot scroll down.
    return (getRowCount() > rowCount) ? getSelectedRowIndex() < (getRowCount() - 1) : false;
  }

  /**
   * The programmatic flag makes stateChanged ignore the model event, so setCurrentRow runs once,
   * here, with the value the model accepted. When selectRow is set, the data row under the visible row
   * selectedControlRow also becomes the selected row.
   */
  void scrollToRow(int nbr, boolean selectRow) {
    scrollModel.setProgrammatic(true);
    scrollModel.setValue(nbr);
    scrollModel.setProgrammatic(false);
    setCurrentRow(scrollModel.getValue(), false);
    if (selectRow) {
      selectRow(rowControls[selectedControlRow].getColumn());
    }
  }

  /**
   * Moves relative to the current offset; 0 does nothing.
   */
  void scrollBy(int mag, boolean selectRow) {
    if (mag == 0) {
      return;
    }
    scrollToRow(scrollModel.getValue() + mag, selectRow);
  }

  void scrollToTop(boolean selectRow) {
    scrollToRow(scrollModel.getMinimum(), selectRow);
  }

  void scrollToBottom(boolean selectRow) {
    scrollToRow(scrollModel.getMaximum(), selectRow);
  }

  /**
   * Reports whether more than one page lay above before the move; value 12 with extent 5 returns
   * true and scrolls to 7.
   */
  boolean pageUp(boolean selectRow) {
    boolean _val = scrollModel.getValue() > scrollModel.getExtent();
    scrollToRow(scrollModel.getValue() - scrollModel.getExtent(), selectRow);
    return _val;
  }

  /**
   * Reports whether more than one page lay below before the move; maximum 20, value 12 and extent
   * 5 give 8 > 5, so true, and it scrolls to 17.
   */
  boolean pageDown(boolean selectRow) {
    boolean _val = (scrollModel.getMaximum() - scrollModel.getValue()) > scrollModel.getExtent();
    scrollToRow(scrollModel.getValue() + scrollModel.getExtent(), selectRow);
    return _val;
  }

  /**
   * Tried in order: scroll up one row; if dialog text is set, notify the change listener;
   * otherwise move focus back from the first field. Returns false after a scroll because focus
   * stays in the table.
   */
  boolean focusPrevious() {
    if (canScrollUp()) {
      scrollBy(-1, true);
    } else {
      if (isDialogTextSet() && changeListener != null) {
        changeListener.stateChanged(new ChangeEvent(this));
        return true;
      } else {
        JComponent comp = getFirstRowControl().getField(0);
        if (comp != null) {
          comp.transferFocusBackward();
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Tried in order: scroll down one row, append a row, notify the change listener of a
   * dialog-editable table, then pass focus on from the rightmost visible field of the last row.
   * Returns false when a scroll or append kept focus inside.
   */
  boolean focusNext() {
    if (canScrollDown()) {
      scrollBy(1, true);
    } else {
      if (!tryAppendRow()) {
        if (isDialogEditable() && changeListener != null) {
          changeListener.stateChanged(new ChangeEvent(this));
          return true;
        } else {
          JComponent comp;
          for (int ctr = columnCount - 1; ctr >= 0; ctr--) {
            comp = getLastRowControl().getField(ctr);
            if (comp != null && comp.isVisible()) {
              comp.transferFocus();
              return true;
            }
          }
        }
      }
    }
    return false;
  }

  /**
   * Button states are refreshed on every call, but gaining focus again is otherwise ignored.
   * Losing focus to a real component clears both the marker selection and the current row; a null
   * opposite, as from setSelected, keeps them.
   */
  void setFocusState(boolean newState, Component opposite) {
    updateButtonStates(deleteLabel, clearLabel, cutLabel, pasteLabel);
    if (focused && newState) {
      return;
    }
    repaint();
    focused = newState;
    updateScrollVisibility();
    if (!focused && opposite != null) {
      clearRowSelection();
      repaintSelection();
      repaint();
    }
  }

  /**
   * True when the component's bounds lie inside the table bounds, or when it is a row marker or
   * this scroll bar, or when ignoreFocus is set.
   */
  boolean isFocusWithin(Component comp) {
    if (comp != null) {
      if (bounds.contains(comp.getBounds())) {
        return true;
      }
      if ((comp instanceof Marker)
            || (scrollBar != null && scrollBar.equals(comp))
            || ignoreFocus) {
        return true;
      }
    }
    return false;
  }

  /**
   * The data row is locked in the model before it becomes the selected index.
   */
  void selectRow(int pos) {
    dataModel.setRowLocked(pos);
    cellSelectionModel.setSelectedIndex(pos);
  }

  /**
   * The old row's rectangle is taken before the selection is cleared, because it cannot be found
   * afterwards.
   */
  protected void repaintSelection() {
    if (cellSelectionModel.isSelected()) {
      Rectangle rect = getCurrentRowRect();
      cellSelectionModel.clearSelection();
      if (rect != null) {
        repaint(rect);
      }
    }
  }

  /**
   * Acts only when no markers are selected. With no selected marker the scroll bar gets focus;
   * otherwise the field in selectedColumn of that row does, unless the scroll bar already owns
   * focus, so dragging it is not interrupted.
   */
  private void restoreFocusToRow() {
    int nbr = findCurrentControlRow();
    if (rowSelectionModel.isSelectionEmpty()) {
      if (nbr == -1) {
        scrollBar.requestFocusInWindow();
      } else {
        if (!(KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() instanceof JScrollBar)) {
          getControl(nbr, selectedColumn).requestFocusInWindow();
        }
      }
    }
  }

  private void refreshRowStatus() {
    if (rowControls != null) {
      for (int ctr = 0; ctr < rowCount; ctr++) {
        rowControls[ctr].updateEnabled();
      }
    } else {
      LOG.warning("WARN: QFTable.refreshSelectedRowStatus() called, but m_rowControls is null. Ignoring.");
    }
  }

  void clearRowSelection() {
    rowSelectionModel.clearSelection();
    refreshRowStatus();
  }

  public boolean isClipboardBusy() {
    return clipboardBusy;
  }

  private void beginWait() {
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    com.beltavia.app.tool.WaitCursorManager.showWaitCursor();
  }

  private void endWait() {
    com.beltavia.app.tool.WaitCursorManager.hideWaitCursor();
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  /**
   * Marker-selected data rows are reset; without markers, only the current row is reset. A wait
   * cursor is shown for the duration.
   */
  void clearSelectedCells() {
    beginWait();
    if (!rowSelectionModel.isSelectionEmpty()) {
      for (int ctr = 0; ctr < getRowCount(); ctr++) {
        if (rowSelectionModel.isSelectedIndex(ctr)) {
          dataModel.resetRow(ctr);
        }
      }
    } else if (cellSelectionModel.isSelected()) {
      refreshRowsDisplay();
      dataModel.resetRow(getSelectedRowIndex());
    }
    refreshRowsDisplay();
    endWait();
  }

  /**
   * Marker selection is cleared afterwards because its indexes no longer match the rows left in
   * the model.
   */
  void deleteSelectedRows() {
    beginWait();
    clipboardBusy = true;
    if (!rowSelectionModel.isSelectionEmpty()) {
      dataModel.deleteSelectedRows(rowSelectionModel);
    } else if (cellSelectionModel.isSelected()) {
      dataModel.deleteRow(getSelectedRowIndex());
    }
    refreshRowsDisplay();
    clearRowSelection();
    clipboardBusy = false;
    endWait();
  }

  void removeSelectedRows() {
    if (AppConfig.isViewOnly()) {
      return;
    }
    beginWait();
    clipboardBusy = true;
    if (!rowSelectionModel.isSelectionEmpty()) {
      dataModel.removeSelected(rowSelectionModel);
    } else if (cellSelectionModel.isSelected()) {
      dataModel.refreshRow(getSelectedRowIndex());
    }
    refreshRowsDisplay();
    clipboardBusy = false;
    endWait();
  }

  /**
   * Without markers, a one-row selection is built from the current row. With no current row the
   * index is -1, which DefaultListSelectionModel ignores, so the model receives an empty
   * selection. The result is placed on the system clipboard without an owner.
   */
  void copySelected() {
    if (AppConfig.isViewOnly()) {
      return;
    }
    beginWait();
    clipboardBusy = true;
    ListSelectionModel model;
    if (!rowSelectionModel.isSelectionEmpty()) {
      model = rowSelectionModel;
    } else {
      model = new DefaultListSelectionModel();
      model.setSelectionInterval(getSelectedRowIndex(), getSelectedRowIndex());
    }
    Transferable tr = dataModel.cutRows(model);
    Toolkit.getDefaultToolkit().getSystemClipboard().setContents(tr, null);
    refreshRowsDisplay();
    clipboardBusy = false;
    endWait();
  }

  /**
   * Builds its selection the same way as copySelected, but has no view-only check and no wait
   * cursor.
   */
  void cutSelected() {
    clipboardBusy = true;
    ListSelectionModel model;
    if (!rowSelectionModel.isSelectionEmpty()) {
      model = rowSelectionModel;
    } else {
      model = new DefaultListSelectionModel();
      model.setSelectionInterval(getSelectedRowIndex(), getSelectedRowIndex());
    }
    Transferable tr = dataModel.exportRows(model);
    Toolkit.getDefaultToolkit().getSystemClipboard().setContents(tr, null);
    refreshRowsDisplay();
    clipboardBusy = false;
  }

  /**
   * invalidate and repaint follow because pasting can change what every row shows.
   */
  void pasteSelected(Transferable tr) {
    if (AppConfig.isViewOnly()) {
      return;
    }
    beginWait();
    clipboardBusy = true;
    ListSelectionModel model;
    if (!rowSelectionModel.isSelectionEmpty()) {
      model = rowSelectionModel;
    } else {
      model = new DefaultListSelectionModel();
      model.setSelectionInterval(getSelectedRowIndex(), getSelectedRowIndex());
    }
    dataModel.pasteRows(tr, model);
    refreshRowsDisplay();
    invalidate();
    repaint();
    clipboardBusy = false;
    endWait();
  }

  /**
   * In read-only mode each visible row refreshes what it shows; otherwise each row reloads its
   * fields from the data.
   */
  private void refreshRowsDisplay() {
    if (initState != 2) {
      return;
    }
    if (readOnlyMode) {
      for (int ctr = 0; ctr < rowCount; ctr++) {
        rowControls[ctr].refreshAll();
      }
    } else {
      for (int ctr = 0; ctr < rowCount; ctr++) {
        rowControls[ctr].reloadAll();
      }
    }
  }

  /**
   * Same split as refreshRowsDisplay, but editable rows call loadAllFields instead of reloadAll.
   */
  private void refreshRowsStatus() {
    if (initState != 2) {
      return;
    }
    if (readOnlyMode) {
      for (int ctr = 0; ctr < rowCount; ctr++) {
        rowControls[ctr].refreshAll();
      }
    } else {
      for (int ctr = 0; ctr < rowCount; ctr++) {
        rowControls[ctr].loadAllFields();
      }
    }
  }

  /**
   * In a vertical table the rows are columns, so arrows turn by a quarter: RIGHT becomes DOWN,
   * LEFT becomes UP, UP becomes LEFT and DOWN becomes RIGHT. Other keys pass through unchanged.
   */
  int mapArrowKey(int keyCode) {
    if (horizontal) {
      return keyCode;
    }
    switch (keyCode) {
      case KeyEvent.VK_RIGHT: {
        return KeyEvent.VK_DOWN;
      }
      case KeyEvent.VK_LEFT: {
        return KeyEvent.VK_UP;
      }
      case KeyEvent.VK_UP: {
        return KeyEvent.VK_LEFT;
      }
      case KeyEvent.VK_DOWN: {
        return KeyEvent.VK_RIGHT;
      }
      default: {
        return keyCode;
      }
    }
  }

  /**
   * Only vertical tables have a label; horizontal ones return an empty string.
   */
  public String getLabelText() {
    if (horizontal) {
      return "";
    } else {
      return verticalLabel;
    }
  }

  @Override
  public boolean isOptimizedDrawingEnabled() {
    return true;
  }

  /**
   * The control-change listener is removed for the shift and added back at the end, and the table
   * is marked as scrolling in between. Rectangles of the current row and marker rows are taken
   * before and after the shift so that both the old and new places are repainted. The table also
   * records the first visible data row.
   */
  void setCurrentRow(int nbr, boolean restoreFocus) {
    if (initState != 2) {
      return;
    }
    removeControlListener();
    if (table != null) {
      table.setScrolling(true);
    }
    Rectangle before = null;
    Rectangle after = null;
    Rectangle[] beforeSelected = null;
    Rectangle[] afterSelected = null;
    if (cellSelectionModel.isSelected()) {
      before = getCurrentRowRect();
    }
    if (!rowSelectionModel.isSelectionEmpty()) {
      beforeSelected = getSelectedRowRects();
    }
    updateScrollVisibility();
    shiftRows(nbr);
    if (restoreFocus) {
      restoreFocusToRow();
    }
    if (cellSelectionModel.isSelected()) {
      after = getCurrentRowRect();
    }
    if (!rowSelectionModel.isSelectionEmpty()) {
      afterSelected = getSelectedRowRects();
    }
    if (before != null) {
      repaint(before);
    }
    if (after != null) {
      repaint(after);
    }
    if (beforeSelected != null) {
      for (int ctr = 0; ctr < beforeSelected.length; ctr++) {
        repaint(beforeSelected[ctr]);
      }
    }
    if (afterSelected != null) {
      for (int ctr = 0; ctr < afterSelected.length; ctr++) {
        repaint(afterSelected[ctr]);
      }
    }
    if (table != null) {
      table.setFirstVisibleRow(nbr);
    }
    if (table != null) {
      table.setScrolling(false);
    }
    addControlListener();
  }

  /**
   * Uses the same scroll-bar rule as updateScrollVisibility; the row scroller is also hidden in
   * read-only or blocked state.
   */
  @Override
  public void setVisible(boolean flag) {
    for (int ctr = 0; ctr < rowCount; ctr++) {
      rowControls[ctr].setMarkerVisible(flag);
    }
    scrollBar.setVisible(flag && getRowCount() > rowCount && !isReadOnlyMode() && !isInputBlocked());
    if (inputDialog != null) {
      inputDialog.setVisible(flag);
    }
    if (rowScroller != null) {
      rowScroller.setVisible(flag && !isReadOnlyMode() && !isInputBlocked());
    }
    super.setVisible(flag);
  }

  /**
   * Checks whether the given cell is the last cell of the table.
   *
   * @param row the row number
   * @param col the column number
   *
   * @return true if last cell.
   */
  public boolean isLastCell(int row, int col) {
    // lastColumn is the last filled field found by attachControl; before that it equals
    // columnCount, which no column index matches.
    return row == rowCount - 1 && col == lastColumn;
  }

  public boolean isFirstCell(int row, int col) {
    return row == 0 && col == 0;
  }

  public int getMaxRowCount() {
    return control.getMaxRowCount();
  }

  public boolean isDialogTextSet() {
    return com.beltavia.app.tool.DateFormats.hasText(control.getDialogText());
  }

  /**
   * True only when dialog text is set and the control itself is not editable.
   */
  public boolean isDialogEditable() {
    return isDialogTextSet() ? !control.isEditable() : false;
  }

  public String getDialogText() {
    return control.getDialogText();
  }

  public boolean canEdit() {
    if (isInputBlocked()) {
      return false;
    }
    return control.isEditable();
  }

  /**
   * A table with an input dialog, or a valid dialog name, is edited only through that dialog, so
   * it is blocked unless the dialog is open. Ignoring changes lifts the block entirely.
   */
  boolean isInputBlocked() {
    if (isIgnoringChanges()) {
      return false;
    }
    if (isInputDialogDefined()) {
      return dialogOpen ? false : true;
    } else if (hasDialogTextValid()) {
      return dialogOpen ? false : true;
    }
    return false;
  }

  /**
   * Runs later, after setReadOnlyMode has already flipped the flag, and starts by scrolling to the
   * top. Entering read-only mode resets the rows and shows totals in the first row, with a label
   * at the control's label column or, failing that, the totals' column. Leaving it reattaches the
   * data. At the end every field is made read-only if either the mode or the table requires it.
   */
  void toggleReadOnlyMode() {
    scrollToTop(true);
    if (isReadOnlyMode()) {
      for (int rowNum = 0; rowNum < rowCount; rowNum++) {
        rowControls[rowNum].reset();
      }
      ShapeNode totalFld = null;
      RowList ttls = table.getTotals();
      int rwPstn = control.getTotalLabelColumn();
      if (rwPstn == -1) {
        rwPstn = ttls.getLabelColumn();
      }
      if (rwPstn != -1) {
        String totalTxt = ttls.getLabelText();
        if (!com.beltavia.app.tool.DateFormats.hasText(totalTxt)) {
          // Used when the totals carry no label text.
          totalTxt = localize("QFTable.SeeListing.text");
        }
        ShapeNode _fld = (ShapeNode) getFirstRowControl().getField(rwPstn);
        if (_fld != null) {
          _fld.detachValue(false);
          _fld.setValue2(totalTxt);
        }
      }
      for (int ndx = 0; ndx < ttls.size(); ndx++) {
        CellValue total = ttls.get(ndx).getValue();
        if (total != null) {
          CellValue fldValue;
          if (total instanceof DoubleColumn) {
            fldValue = (CellValue) ((DoubleColumn) ttls.get(ndx).getValue()).clone();
          } else if (total instanceof IntColumn) {
            fldValue = (CellValue) ((IntColumn) ttls.get(ndx).getValue()).clone();
          } else {
            // Only DoubleColumn and IntColumn totals can be shown; any other type stops the
            // toggle.
            throw new IllegalArgumentException("QFTable.toggleReadOnlyMode: Unknown value type of total: " + total.getName());
          }
          if (ttls.get(ndx).getValue().isCalculated()) {
            // A calculated total carries its raw value over, marked as defined unless the total is
            // undefined.
            fldValue.setRawValue(ttls.get(ndx).getValue().getRawValue(), ttls.get(ndx).getValue().isUndefined() ? false : true);
          }
          totalFld = (ShapeNode) getFirstRowControl().getField(ttls.get(ndx).getColumns()[0]);
          totalFld.detachValue(false);
          // Visibility is read before the clone is attached and reapplied afterwards.
          boolean isVisible = ((JComponent) totalFld).isVisible();
          fldValue.setState(true, false);
          if (totalFld instanceof NumericTextField) {
            ((NumericTextField) totalFld).updateCalculatable(true);
          }
          totalFld.attachValue(fldValue);
          fldValue.fireValueChanged();
          ((JComponent) totalFld).setVisible(isVisible);
        }
      }
    } else {
      dataModel.dispose();
      dataModel.attachValues(table);
      for (int rowNum = 0; rowNum < rowCount; rowNum++) {
        rowControls[rowNum].reloadAll();
      }
    }
    for (int rowNum = 0; rowNum < rowCount; rowNum++) {
      rowControls[rowNum].setAllReadOnly(isReadOnlyMode() || table.isReadOnly());
    }
    updateScrollVisibility();
  }

  /**
   * Creates the input dialog button.
   */
  void createInputDialog() {
    // Created once. The column comes from the control when it sets one; otherwise from the totals'
    // dialog column, with negative values becoming 0; otherwise 0.
    if (inputDialog == null) {
      int colNbr = 0;
      if (control.getDialogButtonColumn() != -1) {
        colNbr = control.getDialogButtonColumn();
      } else {
        try {
          if (table != null) {
            colNbr = table.getTotals().getDialogColumn();
            colNbr = colNbr < 0 ? 0 : colNbr;
          }
        } catch (Throwable t) {
        }
      }
      inputDialog = new OpenPopupButton(this);
      inputDialog.setTarget((ShapeNode) getFirstRowControl().getField(colNbr));
      inputDialog.setMode(control.getDialogButtonMode());
    }
  }

  void disposeInputDialog() {
    if (inputDialog != null) {
      if (getParentPanel() != null) {
        getParentPanel().remove(inputDialog);
      }
      inputDialog.setVisible(false);
      inputDialog.clearReferences();
      inputDialog = null;
    }
  }

  /**
   * False when the table suppresses dialogs; otherwise it needs hasInputDialog and a non-empty
   * dialog name. With no control it logs and returns false.
   */
  boolean isInputDialogDefined() {
    if (table != null && table.isDialogSuppressed()) {
      return false;
    }
    if (control != null) {
      return control.hasInputDialog() && control.getInputDialogName().length() > 0;
    } else {
      LOG.warning("isInputDialogDefined() called on table " + tableName + ", but m_ctrl is null. Returning false.");
      return false;
    }
  }

  boolean hasDialogTextValid() {
    return control.hasInputDialog() && com.beltavia.app.tool.DateFormats.isValidText(control.getInputDialogName());
  }

  /**
   * The task is queued before the dialog is shown, so it runs on the event thread after this call
   * returns; afterwards the row status is refreshed.
   */
  public void openInputDialog() {
    scheduleDialog();
    if (isInputDialogDefined()) {
      showRunTimeDialog();
    } else {
      showDialog();
    }
    refreshTable(true);
  }

  private void scheduleDialog() {
    // Job executed in the Swing event thread after the event queue empties
    SwingUtilities.invokeLater(new ScheduledDialogTask(this));
  }

  /**
   * dialogOpen is true for the duration of open(), so isInputBlocked reports false while the
   * dialog runs.
   */
  public void showDialog() {
    Frame pFrame;
    if (AppConfig.isDesignMode()) {
      pFrame = AppConfig.getDesignerFrame();
    } else {
      pFrame = getStyle().getApplication().getMainFrame();
    }
    TableEditDialog dialog = new TableEditDialog(pFrame, this);
    dialogOpen = true;
    dialog.open();
    dialogOpen = false;
  }

  /**
   * In design mode only a message names the dialog. A failure to open is logged, and dialogOpen is
   * reset in both cases.
   */
  private void showRunTimeDialog() {
    dialogOpen = true;
    try {
      if (AppConfig.isDesignMode()) {
        com.beltavia.app.tool.MessageBox.showInfo("In run-time it will open dialog '" + control.getInputDialogName() + "'.");
      } else {
        control.getApplication().getMainModule().openDialog(control.getInputDialogName(), this);
      }
      inputDialog.revalidate();
      inputDialog.repaint();
    } catch (Exception e) {
      LOG.log(Level.WARNING, "Failed to open poup dialog.", e);
    }
    dialogOpen = false;
  }

  /**
   * Removes empty rows from the end, stopping at the first protected or non-empty row, and never
   * goes below max(minRows, initialRowCount); -1 there becomes 0. Example: minRows 2,
   * initialRowCount 3 checks indexes from getRowCount() - 1 down to 3. Fixed-size tables are left
   * alone.
   */
  private void trimTrailingRows() {
    if (table.isFixedSize()) {
      return;
    }
    int startPos = Math.max(table.getMinRows(), table.getInitialRowCount());
    startPos = startPos == -1 ? 0 : startPos;
    for (int rowNum = table.getRowCount() - 1; rowNum >= startPos; rowNum--) {
      if (table.isRowProtected(rowNum)) {
        break;
      }
      if (!table.isRowEmpty(rowNum, false)) {
        break;
      }
      table.removeRow(rowNum);
    }
  }

  public Rectangle2D getBounds2D() {
    return bounds;
  }

  /**
   * Design bounds are multiplied by the scale. The component is set 2 pixels outside them and 5
   * pixels larger, leaving room for the focus border, and vertical tables get one more pixel of
   * height. For example, bounds (10, 20, 100, 60) at scale 1.5 give setBounds(13, 28, 155, 95).
   * The scroll bar's thickness is capped at the look-and-feel width. The dialog button and row
   * scroller move to the nearest layered pane when they do not share this component's parent, so a
   * parent must already be set.
   */
  public void setScale(double scaleX, double scaleY) {
    int x = (int) (bounds.getX() * scaleX);
    int y = (int) (bounds.getY() * scaleY);
    int width = (int) (bounds.getWidth() * scaleX);
    int height = (int) (bounds.getHeight() * scaleY);

    if (!horizontal) {
      height++;
    }
    super.setBounds(x - 2, y - 2, width + 5, height + 5);
    this.scaleX = scaleX;
    this.scaleY = scaleY;
    for (int ctr = 0; ctr < rowControls.length; ctr++) {
      getRowControl(ctr).setScale(scaleX, scaleY);
    }

    x = (int) (scrollBarBounds.getX() * scaleX);
    y = (int) (scrollBarBounds.getY() * scaleY);
    if (horizontal) {
      width = (int) (scrollBarBounds.getWidth() * scaleX);
      height = (int) (scrollBarBounds.getHeight() * scaleY);
      scrollBar.setBounds(x, y - 1, clampToScrollBarWidth(width), height + 1);
    } else {
      width = (int) (scrollBarBounds.getWidth() * scaleX);
      height = (int) (scrollBarBounds.getHeight() * scaleY);
      scrollBar.setBounds(x - 1, y, width + 1, clampToScrollBarWidth(height));
    }

    if (isDialogVisible()) {
      if (!getParent().equals(inputDialog.getParent())) {
        getLayeredPane().add(inputDialog, OpenPopupButton.OPEN_BUTTON_LAYER);
      }
      inputDialog.refreshBounds(this.scaleX, this.scaleY);
    }

    if (rowScroller != null) {
      if (!getParent().equals(rowScroller.getParent())) {
        getLayeredPane().add(rowScroller, JLayeredPane.MODAL_LAYER);
      }
      rowScroller.setScale(scaleX, scaleY);
    }
  }

  /**
   * Also disposes a button that is no longer needed, that is, when no dialog is open and input is
   * not blocked.
   */
  private boolean isDialogVisible() {
    if (inputDialog != null) {
      if (!dialogOpen && !isInputBlocked()) {
        disposeInputDialog();
        return false;
      }
      return true;
    }
    return false;
  }

  public int getIndex() {
    return 0;
  }

  public int getDefaultRow() {
    return -1;
  }

  public String getLabel() {
    return tableName.intern();
  }

  public void setCellGap(float newGap) {
  }

  public void setRowGap(float newGap) {
  }

  @Override
  public Object clone() {
    return null;
  }

  public void setAnchorRow(int rnbr) {
    anchorRow = rnbr;
  }

  public Object getValue2() {
    return null;
  }

  public void setValue2(Object value) {
  }

  public void setTableEnabled(boolean flag) {
  }

  public Element2 getStyle() {
    return control;
  }

  /** The table element of the form that defines this table. */
  public KeyBuilder getControl() {
    return control instanceof KeyBuilder ? (KeyBuilder) control : null;
  }

  /**
   * Does nothing without a table. The order matters: listeners are removed and the model is
   * cleared first, then fields take the toFeed editability and the dialog button goes. Trailing
   * rows are trimmed while table is still set, because trimTrailingRows reads it; only then is the
   * table dropped.
   */
  public void detachValue(boolean toFeed) {
    if (table != null) {
      table.removeValueListener(tableValueListener);
      removeControlListener();
      changeListener = null;
      tableValueListener = null;
      dataModel.dispose();
      for (int ctr = 0; ctr < rowCount; ctr++) {
        rowControls[ctr].setAllEditable(toFeed);
      }
      disposeInputDialog();
      if (!control.keepsTrailingRows()) {
        trimTrailingRows();
      }
      table = null;
    }
  }

  /**
   * Depending on the global flag, the table is either a copy or the shared value, and it takes its
   * visible row count, fixed rows and editability from the control. A fixed-size table with no
   * minimum gets the visible row count as its minimum. Each form column is matched to a table
   * column through its field id; a miss leaves -1 in attachedIndexes and is logged.
   */
  public void attachValue(CellValue crv) {
    if (crv != null && crv instanceof Table) {
      if (CellValue.isCopyOnAttach()) {
        table = (Table) crv.clone();
      } else {
        table = (Table) crv;
      }
      table.setChanged(false);
      table.setVisibleRowCount(control.getRowCount());
      table.setFixedRows(control.hasFixedRows());
      table.setEditable(control.isEditable());
      if (isDialogEditable()) {
        table.setDialogEditable(true);
        table.setDialogText(getDialogText());
      }
      if (control != null) {
        if (control.hasFixedRows() && table.isFixedSize() && table.getMinRows() == -1) {
          table.setMinRows(control.getRowCount());
        }
      }
      if (isInputBlocked()) {
        createInputDialog();
        rowScroller.setVisible(false);
      }
      attachedIndexes = new int[getColumnCount()];
      for (int ncl = 0; ncl < getColumnCount(); ncl++) {
        ShapeNode col = (ShapeNode) getFirstRowControl().getField(ncl);
        String cellId = col.getStyle().getId();
        String columnId = table.getColumnId(cellId);
        int columnNbr = -1;
        if (columnId != null) {
          columnNbr = table.indexOfColumn(columnId);
        } else {
          LOG.warning("WARN: QFTable.attachValue() table '" + table.getName()
                + "' did not find a value for control ID '" + cellId + "'");
        }
        table.setColumnType(columnNbr, col.getStyle().getValueType());
        attachedIndexes[ncl] = columnNbr;
        if (columnNbr == -1) {
          LOG.warning("WARN: table '" + table.getName() + "' form definition and table initialization appear to be inconsistent,"
                + " using -1 to initialize index for control " + cellId);
        }
      }
      // Visibility follows the table's active flag.
      setVisible(table.isActive());
      // The active flag is saved before attachValues; a table that was inactive is set inactive
      // again afterwards.
      boolean treatValidAs = table.isActive();
      dataModel.attachValues(table);
      if (!treatValidAs) {
        table.setActive(false);
      }
      if (tableValueListener == null) {
        tableValueListener = new TableValueListener(this);
      }
      table.addValueListener(tableValueListener);
      if (controlChangeListener == null) {
        controlChangeListener = new ControlChangeListener(this);
      }
      addControlListener();
      attachCellListeners();
      refreshTable(false);
      table.notifyAttached();
    } else {
      LOG.warning("WARN! QFTable. Attempt to attach a null value. Control: " + control.getId());
    }
  }

  public CellValue getAttachedValue() {
    return table;
  }

  void addControlListener() {
    if (table != null) {
      table.addControlChangeListener(controlChangeListener);
    }
  }

  void removeControlListener() {
    if (table != null) {
      table.removeControlChangeListener(controlChangeListener);
    }
  }

  public String getControlId() {
    return getStyle().getId();
  }

  public boolean isAtTop() {
    return dataModel.isReadOnly();
  }

  public boolean isAtBottom() {
    return dataModel.isLocked();
  }

  /**
   * With no table attached, the value counts as active.
   */
  public boolean isValueActive() {
    return table != null ? table.isActive() : true;
  }

  /**
   * The listener is stored only when the control has dialog text; otherwise the call is ignored.
   */
  public void setChangeListener(ChangeListener listener) {
    if (control.getDialogText().length() > 0) {
      changeListener = listener;
    }
  }

  public boolean isRenderable() {
    if (isInputBlocked()) {
      return false;
    }
    return control.isHidden() ? false : true;
  }

  public int getState() {
    return -1;
  }

  public void setRowNumber(int _nbr) {
  }

  public boolean isFormModified() {
    return false;
  }

  public void setMouseListener(boolean on, MouseListener l) {
  }

  public boolean isReadOnlyMode() {
    return readOnlyMode;
  }

  /**
   * Only a real change flips the flag; the visible toggle runs later on the event thread.
   */
  public void setReadOnlyMode(boolean newMode) {
    if (newMode != readOnlyMode) {
      readOnlyMode = newMode;
      SwingUtilities.invokeLater(new ReadOnlyToggleTask(this));
    }
  }

  public boolean isMultiValue() {
    return false;
  }

  public void setMultiValue(boolean newValue) {
  }

  public int getControlKind() {
    return getStyle().getKind();
  }

  public boolean isInvalid() {
    return false;
  }

  /**
   * Getter for property locked.
   *
   * @return Value of property locked.
   */
  public boolean isLocked() {
    return this.locked;
  }

  /**
   * In blocked state the row count decides read-only mode. Hidden-info mode follows the table's
   * info flag. Tables with extra rows compare used rows, and all other tables compare all rows
   * with rowCount: 8 rows and rowCount 5 turn read-only on. The scroll maximum is not updated
   * during a batch update.
   */
  private void refreshTable(boolean doStatusOnly) {
    if (isInputBlocked() && table != null) {
      if (control.getExtraRowsMode() == ExtraRowsMode.HIDDEN_INFO_OR_EXTRA_ROWS
            && table.hasHiddenInfo(control.getRowCount(),
                  control.getHiddenRowInfo())) {
        setReadOnlyMode(!table.isInfoVisible());
      } else if (table.hasExtraRows()) {
        setReadOnlyMode(table.getUsedRowCount() > rowCount);
      } else {
        setReadOnlyMode(table.getRowCount() > rowCount);
      }
    }
    if (doStatusOnly) {
      refreshRowsStatus();
    } else {
      refreshRowsDisplay();
    }
    applyTotals();
    if (!Table.isBatchUpdate()) {
      updateScrollMax();
    }
  }

  public void tableChanged(TableModelEvent e) {
    refreshTable(false);
  }

  /**
   * Events come from three sources: the dialog button queues the dialog, the row scroller forces
   * an append, and the scroll model moves the rows. Scroll changes made by scrollToRow are skipped
   * here because it calls setCurrentRow itself.
   */
  public void stateChanged(ChangeEvent e) {
    if (e.getSource() instanceof OpenPopupButton) {
      SwingUtilities.invokeLater(new InputDialogTask(this));
      return;
    }
    if (e.getSource().equals(rowScroller)) {
      appendRow(true);
      return;
    }
    if (scrollModel.isProgrammatic()) {
      return;
    }
    setCurrentRow(scrollModel.getValue(), true);
  }

  /**
   * Adjusting events and an empty selection are ignored, so past that point the outer test is true
   * only when focused. A focused single selection on a visible row is set again inside an
   * adjusting wrapper. An unfocused selection of a visible row takes focus.
   */
  public void valueChanged(ListSelectionEvent e) {
    if (e.getValueIsAdjusting()) {
      return;
    }
    if (rowSelectionModel.getMinSelectionIndex() == -1
          && rowSelectionModel.getMaxSelectionIndex() == -1) {
      return;
    }
    int selectedIdx = rowSelectionModel.getMaxSelectionIndex();
    int rowNum = findRowOfControl(selectedIdx);
    if (focused || rowSelectionModel.isSelectionEmpty()) {
      if (focused
            && rowSelectionModel.getMinSelectionIndex() == rowSelectionModel.getMaxSelectionIndex()
            && rowNum != -1) {
        if (rowNum != getSelectedRowIndex()) {
          rowSelectionModel.setValueIsAdjusting(true);
          rowSelectionModel.setSelectionInterval(selectedIdx, selectedIdx);
          rowSelectionModel.setValueIsAdjusting(false);
        }
      }
    } else {
      if (rowNum != -1) {
        setFocusState(true, null);
      }
    }
    refreshRowStatus();
    repaintSelection();
    updateButtonStates(deleteLabel, clearLabel, cutLabel, pasteLabel);
    repaint();
  }

  /**
   * Update button states when table selection changes.
   */
  void updateButtonStates(Component deleteLabel, Component clearLabel, Component cutLabel, Component pasteLabel) {
    if (table == null) {
      return;
    }
    if (deleteLabel == null || clearLabel == null) {
      return;
    }
    if (!table.isClipboardDisabled()) {
      if (cutLabel == null || pasteLabel == null) {
        return;
      }
    }
    boolean isEditable = true;
    boolean isClearable = true;
    if (!rowSelectionModel.isSelectionEmpty()) {
      for (int ctr = 0; ctr < table.getRowCount(); ctr++) {
        if (rowSelectionModel.isSelectedIndex(ctr)) {
          isEditable = isEditable ? table.isRowRemovable(ctr) : isEditable;
          isClearable = isClearable ? table.isRowClearable(ctr) : isClearable;
        }
      }
    } else {
      isEditable = table.isRowRemovable(table.getCurrentRow());
      isClearable = table.isRowClearable(table.getCurrentRow());
    }
    if (!table.isClipboardDisabled()) {
      cutLabel.setEnabled(isEditable && isAllowedCut());
    }
    deleteLabel.setEnabled(isEditable && isDeleteAllowed());
    clearLabel.setEnabled(isClearable);
  }

  /**
   * An editable control always allows it; otherwise the table must define row changes and allow
   * them.
   */
  private boolean isAllowedCut() {
    return control.isEditable() ? true : (table.isRowChangeDefined() && table.isRowChangeAllowed()) ? true : false;
  }

  final boolean isDeleteAllowed() {
    return control.isEditable() ? true : (table.isRowChangeDefined() && table.isRowChangeAllowed()) ? true : false;
  }

  final boolean isInsertAllowed() {
    return control.isEditable() ? true : (table.isRowChangeDefined() && table.isRowChangeAllowed()) ? true : false;
  }

  /**
   * Clipboard contents are kept only if the model can import them, and a clipboard error leaves
   * them null. The panel stays empty when the model can delete or the table is not renderable.
   * Column 1 holds cut, copy and paste in rows 1, 3 and 5 when the clipboard is enabled; column 3
   * holds insert, delete and clear. Vertical tables use the V message keys.
   */
  public JPanel createToolbar() {
    try {
      try {
        clipboardContents = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
      } catch (Exception ex) {
        // Ignore.
      }
      if (!dataModel.canImport(clipboardContents)) {
        clipboardContents = null;
      }
    } catch (IllegalStateException ills) {
      clipboardContents = null;
    }
    CellConstraints cc = new CellConstraints();
    DefaultFormBuilder b = new DefaultFormBuilder(
          new FormLayout("left:min, 4dlu, left:min", "pref, 2dlu, pref, 2dlu, pref"));
    b.getPanel().setOpaque(false);
    if (dataModel.canDelete() || !isRenderable()) {
      return b.getPanel();
    }
    if (!table.isClipboardDisabled()) {
      cutLabel = new ActionLabel(localize(horizontal ? "QFTable.menu.Cut"
            : "QFTable.menu.CutV"));
      cutLabel.setIcon(cutIcon);
      cutLabel.addActionListener(new CutAction(this));
      b.add(cutLabel, cc.xy(1, 1));
      ActionLabel cpyButton = new ActionLabel(localize(horizontal ? "QFTable.menu.Copy"
            : "QFTable.menu.CopyV"));
      cpyButton.setIcon(copyIcon);
      cpyButton.addActionListener(new CopyAction(this));
      b.add(cpyButton, cc.xy(1, 3));
      pasteLabel = new ActionLabel(localize(horizontal ? "QFTable.menu.Paste"
            : "QFTable.menu.PasteV"));
      pasteLabel.setIcon(pasteIcon);
      pasteLabel.setEnabled(clipboardContents != null);
      pasteLabel.addActionListener(new PasteAction(this));
      b.add(pasteLabel, cc.xy(1, 5));
    }
    ActionLabel insertLabel = new ActionLabel(localize(horizontal ? "QFTable.menu.Insert"
          : "QFTable.menu.InsertV"));
    insertLabel.setIcon(insertIcon);
    insertLabel.addActionListener(new InsertAction(this));
    insertLabel.setEnabled(isInsertAllowed());
    b.add(insertLabel, cc.xy(3, 1));
    deleteLabel = new ActionLabel(localize(horizontal ? "QFTable.menu.Delete"
          : "QFTable.menu.DeleteV"));
    deleteLabel.setIcon(deleteIcon);
    deleteLabel.addActionListener(new DeleteAction(this));
    deleteLabel.setEnabled(isDeleteAllowed());
    b.add(deleteLabel, cc.xy(3, 3));
    clearLabel = new ActionLabel(localize(horizontal ? "QFTable.menu.Clear"
          : "QFTable.menu.ClearV"));
    clearLabel.setIcon(clearIcon);
    clearLabel.addActionListener(new ClearAction(this));
    b.add(clearLabel, cc.xy(3, 5));
    updateButtonStates(deleteLabel, clearLabel, cutLabel, pasteLabel);
    return b.getPanel();
  }

  /**
   * Walks up the parent chain to the nearest JLayeredPane, or returns null.
   */
  private JComponent getLayeredPane() {
    JComponent comp = (JComponent) getParent();
    while (comp != null) {
      if (comp instanceof JLayeredPane) {
        return comp;
      }
      comp = (JComponent) comp.getParent();
    }
    return null;
  }

  public ShapeNode getControlAt(int column) {
    return (ShapeNode) getFirstRowControl().getField(column);
  }

  public Table getCurrentValue() {
    return table;
  }

  /**
   * A missing field is disabled. Otherwise both the filter's setting for the field's kind and the
   * table's column flag must allow it; either one may be absent.
   */
  public boolean isControlEnabled(int fld) {
    if (getControlAt(fld) == null) {
      return false;
    }
    boolean switchIsOn = true;
    if (filter != null) {
      switchIsOn &= filter.isKindEnabled(getControlAt(fld).getControlKind());
    }
    if (table != null) {
      switchIsOn &= table.isColumnEnabled(fld);
    }

    return switchIsOn;
  }

  public boolean isHorizontal() {
    return horizontal;
  }

  /**
   * Generates string representation of this field.
   *
   * @return class name, control id and row number
   */
  @Override
  public String toString() {
    return getClass().getSimpleName() + "[ctrlId="
          + (control != null ? control.getId() : "null")
          + ", rowNumber=" + getState() + "]";
  }

  /**
   * Apply further calculations to the table.
   */
  private void applyTotals() {
    // Each total is copied into data row 0 at the total's first column; a total over column 3
    // fills cell (0, 3).
    if (table == null) {
      return;
    }
    RowList ttls = table.getTotals();
    if (ttls == null) {
      return;
    }
    Row total;
    int fldNbr;
    CellValue ttlValue;
    CellValue fldVal;
    for (int ctr = 0; ctr < ttls.size(); ctr++) {
      total = ttls.get(ctr);
      fldNbr = total.getColumns()[0];
      ttlValue = total.getValue();
      if (ttlValue != null) {
        fldVal = table.getCell(0, fldNbr);
        if (fldVal != null) {
          fldVal.copyFrom(ttlValue);
        }
      }
    }
  }

  // --------------------------------------------------------- Private methods
  /**
   * Internationalize strings.
   *
   * @param skey string identifier
   *
   * @return i18n string
   */
  private static String localize(String skey) {
    return Messages.getString("VectorForms", skey);
  }

  // --------------------------------------------------------------- Public Methods
  /**
   * Display last year value in the table.
   */
  @SuppressWarnings("UseSpecificCatch")
  public void showPreviousYear() {
    // With no previous value, a copy of the current table with the same totals is shown. The
    // current table is saved before the detach so restorePreviousYear can attach it again.
    Table _value = (Table) table.getPreviousValue();
    if (_value == null) {
      LOG.warning(toString() + ": Last year's value does not exist. Generate a dummy.");
      _value = new Table(table);
      _value.setTotals(table.getTotals());
    }
    savedValue = table;
    detachValue(false);
    try {
      attachValue(_value);
    } catch (Exception ex) {
      LOG.log(Level.WARNING, "Unable to show last year's value.", ex);
    }
  }

  /**
   * Restore the control to previous value.
   */
  public void restorePreviousYear() {
    // Expects showPreviousYear to have run; savedValue is cleared after the reattach.
    detachValue(false);
    attachValue(savedValue);
    savedValue = null;
  }

  @Override
  public void refreshAll() {
    refreshTable(true);
  }

  /**
   * Getter for property ignoreChanges.
   *
   * @return Value of property ignoreChanges.
   */
  public boolean isIgnoringChanges() {
    return this.ignoreChanges;
  }

  /**
   * Setter for property ignoreChanges.
   *
   * @param ignoreChanges New value of property ignoreChanges.
   */
  public void setIgnoringChanges(boolean ignoreChanges) {
    this.ignoreChanges = ignoreChanges;
  }

  @Override
  public void onControlFocused(ShapeNode source) {
    // From then on isInputBlocked returns false until the flag is set back through
    // setIgnoringChanges.
    setIgnoringChanges(true);
  }

  /**
   * Attach listeners to certain controls. Only specific fields need this.
   */
  private void attachCellListeners() {
    // A CellChangeHook is created for the field of each listener column in every visible row; no
    // reference to it is kept here.
    List<ColumnDescriptor> listenerCells = table.getListenerColumns();
    if (listenerCells != null) {
      for (ItemColumn col : rowControls) {
        for (ColumnDescriptor cd : listenerCells) {
          JComponent tf = col.getField(table.getColumnIndex(cd));
          if (tf != null) {
            new CellChangeHook(this, tf);
          }
        }
      }
    }
  }

  // ------------------------------------------------------------ Node members

  public CellValue getEntry() {
    return table;
  }

  public Object getUserObject() {
    return table;
  }

  public void setState(int state) {
    setRowNumber(state);
  }

  public void setHidden(boolean hide) {
    setVisible(!hide);
  }

  /**
   * The minimum and preferred sizes are both set to the given values, truncated to whole pixels.
   */
  public void setSizes(double minW, double minH) {
    Dimension d = new Dimension((int) minW, (int) minH);
    setMinimumSize(d);
    setPreferredSize(d);
  }

  /**
   * Moves the design position of the table with its rows, markers and scroll bar; the scaled
   * bounds follow.
   */
  public void setX(float x) {
    moveBy((float) (x - bounds.getX()), 0);
  }

  public void setY(float y) {
    moveBy(0, (float) (y - bounds.getY()));
  }

  /**
   * indentHorizontally shifts along y and indentVertically along x, the same pairing moveBy uses
   * for each field.
   */
  public void indentHorizontally(float offset) {
    moveBy(0, offset);
  }

  public void indentVertically(float offset) {
    moveBy(offset, 0);
  }

  /**
   * Moves the design bounds, scroll bar bounds, markers and every field by the same amount, then
   * calls setScale again so the pixel bounds follow. That last step happens only once the scroll
   * bar has been laid out.
   */
  private void moveBy(float dx, float dy) {
    bounds.setRect(bounds.getX() + dx, bounds.getY() + dy, bounds.getWidth(), bounds.getHeight());
    if (scrollBarBounds != null) {
      scrollBarBounds.setRect(scrollBarBounds.getX() + dx, scrollBarBounds.getY() + dy,
            scrollBarBounds.getWidth(), scrollBarBounds.getHeight());
    }
    for (int row = 0; row < rowCount; row++) {
      Marker marker = (Marker) rowControls[row].getMarker();
      if (marker != null) {
        marker.bounds.x += dx;
        marker.bounds.y += dy;
      }
      for (int column = 0; column < columnCount; column++) {
        if (getControl(row, column) instanceof ShapeNode) {
          ShapeNode field = (ShapeNode) getControl(row, column);
          field.indentHorizontally(dy);
          field.indentVertically(dx);
        }
      }
    }
    if (scrollBarBounds != null) {
      setScale(scaleX, scaleY);
    }
  }

  /**
   * Numbers the indexed fields of all rows consecutively from the given index, row after row.
   */
  public void setIndex(int index) {
    // Fields with index -1 are skipped. For 2 rows by 3 indexed columns starting at 10, the fields
    // get 10 to 15, row by row.
    int next = index;
    for (int row = 0; row < rowCount; row++) {
      for (int column = 0; column < columnCount; column++) {
        if (getControl(row, column) instanceof ShapeNode
              && ((ShapeNode) getControl(row, column)).getIndex() != -1) {
          ((ShapeNode) getControl(row, column)).setIndex(next++);
        }
      }
    }
  }

  /**
   * A table is automated when its value is calculated.
   */
  public boolean isAutomated() {
    return table != null && table.isCalculated();
  }

  public boolean hasInfo() {
    return control != null && com.beltavia.app.tool.DateFormats.hasText(control.getToolTip());
  }

  /**
   * An inactive table value is hidden, as when it is attached.
   */
  public void setActive(boolean active) {
    if (table != null) {
      table.setActive(active);
    }
    setVisible(active);
  }

  public boolean hasMask() {
    return maskListener != null;
  }

  /**
   * With setMask, the listener hears the mouse on every row marker; otherwise it is removed.
   */
  public void setMask(boolean setMask, MouseListener listener) {
    // The previous mask listener is removed from every marker before the new one is added.
    for (int ctr = 0; ctr < rowCount; ctr++) {
      if (maskListener != null) {
        rowControls[ctr].getMarker().removeMouseListener(maskListener);
      }
      if (setMask && listener != null) {
        rowControls[ctr].getMarker().addMouseListener(listener);
      }
    }
    maskListener = setMask ? listener : null;
  }

  public boolean isSelected() {
    return focused;
  }

  public void setSelected(boolean b) {
    setFocusState(b, null);
  }

  public boolean isHighlighted() {
    return highlighted;
  }

  /**
   * Highlights every field of the visible rows.
   */
  public void setHighlighted(boolean b) {
    highlighted = b;
    for (int row = 0; row < rowCount; row++) {
      for (int column = 0; column < columnCount; column++) {
        if (getControl(row, column) instanceof ShapeNode) {
          ((ShapeNode) getControl(row, column)).setHighlighted(b);
        }
      }
    }
  }

  public boolean isEditable() {
    return canEdit();
  }

  public void setEditable(boolean editable) {
    for (int ctr = 0; ctr < rowCount; ctr++) {
      rowControls[ctr].setAllEditable(editable);
    }
  }

  public void setReadOnly(boolean readOnly) {
    for (int ctr = 0; ctr < rowCount; ctr++) {
      rowControls[ctr].setAllReadOnly(readOnly);
    }
  }

  public void applyStyle(AppContext context) {
    setFilter(context);
  }

  public void invalidateCache(AppContext appCtx) {
    refreshAll();
    repaint();
  }

  /**
   * Detaches first so that the old table's listeners and dialog button are dropped before the new
   * value is bound.
   */
  public void setCellValue(CellValue value) {
    detachValue(false);
    attachValue(value);
  }

  public void refresh(int row) {
    refreshAll();
  }

  public String getKey() {
    return getControlId();
  }

  /**
   * An inactive table does not count when its page is checked.
   */
  public boolean isIgnored() {
    return !isValueActive();
  }

  public boolean hasPopup() {
    return isInputDialogDefined();
  }
}
