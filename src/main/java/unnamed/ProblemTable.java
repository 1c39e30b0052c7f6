package unnamed;

import com.jgoodies.swing.util.UIFactory;
import com.jgoodies.uif.component.UIFToolBar;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableColumnModel;

public class ProblemTable extends JTable implements FocusListener {
  /**
   * The logger used by this class.
   */
  private static final Logger log =
    Logger.getLogger(ProblemTable.class.getName());

  /**
   * The navigator that is suspended when this table gains the focus.
   */
  private Navigator view;

  /**
   * Handles mouse motion on the problem table and starts editing the row
   * under the mouse.
   */
  private TableMouseHandler mouseHandler;

  /**
   * The cell editor used by this problem table.
   */
  private ProblemCellEditor cellEditor;

  // Instance Creation ******************************************************

  /**
   * Constructs a problem table for the specified <code>ProblemTableModel</code>,
   * <code>Navigator</code> and <code>TableCallback</code>.
   *
   * @param model   the table model that provides the data
   * @param view    the navigator view this table is embedded in
   * @param callback a callback interface passed to the cell editor
   */
  public ProblemTable(
    ProblemTableModel model,
    Navigator view,
    TableCallback callback) {
    super(model);
    this.view = view;
    setRowHeight(20);
    addFocusListener(this);

    mouseHandler = new TableMouseHandler(this);
    addMouseListener(mouseHandler);
    addMouseMotionListener(mouseHandler);
    cellEditor = new ProblemCellEditor(callback);
  }

  public void dispose() {
    view = null;
    if (mouseHandler != null) {
      removeMouseListener(mouseHandler);
      removeMouseMotionListener(mouseHandler);
      mouseHandler = null;
    }
    if (cellEditor != null) {
      cellEditor.clearListener();
      cellEditor = null;
    }
  }

  // Configuring the Table, Headers, Editors and Renderers ******************

  /**
   * Configures this problem table's single column.<P>
   *
   * Enables row selection, installs a <code>HeaderRenderer</code>,
   * a <code>ProblemCellRenderer</code> and the problem cell editor.
   */
  public void configureColumns() {
    putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    setColumnSelectionAllowed(false);
    setRowSelectionAllowed(true);

    HeaderRenderer headerRenderer = new HeaderRenderer();
    TableColumnModel tcm = getColumnModel();
    tcm.getColumn(0).setHeaderRenderer(headerRenderer);
    // for the problem column use the custom renderer
    tcm.getColumn(0).setCellRenderer(new ProblemCellRenderer());
    tcm.getColumn(0).setCellEditor(cellEditor);
  }

  // Creating the Viewport ViewportPanel and the ScrollPane *****************

  /**
   * Builds and returns a <code>JScrollPane</code> that contains the viewport
   * with the problem table and the <code>goToButton</code>. Configures the table
   * columns.<p>
   *
   * The viewport is six rows high; the vertical scroll bar is always shown.
   */
  public JComponent buildScrollPane(AbstractButton goToButton) {
    final int visibleRows = 6;
    final Dimension preferredSize =
      new Dimension(
        1, /* dummy width, has to be narrow as the table gets wider */
        visibleRows * getRowHeight() + (visibleRows - 1) * getRowMargin());

    configureColumns();
    setPreferredScrollableViewportSize(preferredSize);
    JScrollPane scrollPane = UIFactory.createStrippedScrollPane(this);
    Color color = UIManager.getColor("window");
    scrollPane.getViewport().setOpaque(false);
    scrollPane.getViewport().setBackground(color);
    scrollPane.setOpaque(false);
    // Fill the right two corners to avoid the default null corner
    UIFToolBar corner = new UIFToolBar("tc");
    corner.setFloatable(false);
    corner.setBorderPainted(false);
    corner.add(goToButton);
    scrollPane.setCorner(JScrollPane.UPPER_RIGHT_CORNER, corner);
    scrollPane.setCorner(JScrollPane.LOWER_RIGHT_CORNER, new JPanel());
    scrollPane.setVerticalScrollBarPolicy(
      JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

    // Wrap the scroll pane in a panel
    JPanel scrollViewportPanel = new ViewportPanel(this, new GridLayout(0, 1));
    scrollViewportPanel.setPreferredSize(preferredSize);
    scrollViewportPanel.setBorder(BorderFactory.createEmptyBorder());
    scrollViewportPanel.add(scrollPane);
    return UIFactory.createStrippedScrollPane(scrollViewportPanel);
  }

  /**
   * Suspends the navigator when this table gains the focus, unless it is
   * already suspended.
   */
  public void focusGained(FocusEvent e) {
    if (!view.isSuspended()) {
      view.suspend();
    }
  }

  public void focusLost(FocusEvent e) {
    /* do nothing */
  }
}
