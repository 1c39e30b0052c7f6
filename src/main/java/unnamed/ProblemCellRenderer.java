package unnamed;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * The renderer for problem table cells.
 *
 * <p>Shows the severity icon and text of a problem and a link button.</p>
 */
public class ProblemCellRenderer extends JPanel implements TableCellRenderer {
  /**
   * The logger used by this class.
   */
  private static final Logger log =
    Logger.getLogger(ProblemCellRenderer.class.getName());

  /**
   * The warning icon displayed in front of warnings.
   */
  private static ImageIcon warningIcon =
    IconLoader.getIcon("CaseStatus_WARN.icon");
  /**
   * The error icon displayed in front of errors.
   */
  private static ImageIcon errorIcon =
    IconLoader.getIcon("CaseStatus_ERR.icon");

  /**
   * The text "Warning".
   */
  private static String warningText =
    ResourceBundles.getString(
      "Framework",
      "TaxChecker.Word_Warning.text");
  /**
   * The text "Error".
   */
  private static String errorText =
    ResourceBundles.getString(
      "Framework",
      "TaxChecker.Word_Error.text");

  /**
   * A label (with icon) used to visualize a problem.
   */
  private JLabel iconLabel;

  /**
   * The link button that triggers the action for the problem.
   */
  private LinkButton linkButton;

  /**
   * A color that is used as selected background in non-focused situations.
   */
  private static Color grayBackground = Color.LIGHT_GRAY;

  /**
   * The color for the link button.
   */
  private final Color linkColor;
  /**
   * The background color for the link button.
   */
  private final Color linkBackground;

  // Instance Creation ******************************************************

  /**
   * Constructs a problem cell renderer.
   */
  public ProblemCellRenderer() {
    setOpaque(true);
    iconLabel = new JLabel();
    String correctText =
      ResourceBundles.getString(
        "Framework",
        "TaxChecker.Word_Correct.text");
    linkButton = new LinkButton(new RendererAction(this, correctText));
    linkColor = linkButton.getLinkColor();
    linkBackground = linkButton.getLinkBackground();
    layoutComponents();
  }

  /**
   * Lays out the icon label and the link button.
   */
  public void layoutComponents() {
    FormLayout layout = new FormLayout("8px, 1px:grow, 8px, pref, 4px",
        "fill:pref:grow");       
    DefaultFormBuilder builder = new DefaultFormBuilder(layout, this);
    // Obtain a reusable constraints object to place components in the grid.
    CellConstraints cc = new CellConstraints();

    builder.add(iconLabel, cc.xy(2, 1));
    builder.add(linkButton, cc.xy(4, 1));
  }

  // Rendering **************************************************************

  /**
   * Configures and return the renderer for the specified problem.
   *
   * @param table      the <code>JTable</code> that is asking the
   *                   renderer to draw; can be <code>null</code>
   * @param value      the value of the cell to be rendered.  <br>It is
   *                   up to the specific renderer to interpret
   *                   and draw the value.  For example, if value is
   *                   the string "true", it could be rendered as a
   *                   string or it could be rendered as a check
   *                   box that is checked.  <code>null</code> is a
   *                   valid value
   * @param isSelected true if the cell is to be render with the
   *                       selection highlighted; otherwise false
   * @param hasFocus   if true, render cell appropriately.  For
   *                   example, put a special border on the cell, if
   *                   the cell can be edited, render in the color used
   *                   to indicate editing
   * @param row        the row index of the cell being drawn
   * @param column     the column index of the cell being drawn
   * @return the component as configured
   */
  public Component getTableCellRendererComponent(
    final JTable table,
    final Object value,
    final boolean isSelected,
    final boolean hasFocus,
    final int row,
    final int column) {

    configureRenderer(table, value, isSelected, hasFocus, row, column);
    return this;
  }
  
  /**
   * Configures the renderer for the specified problem.
   *
   * @param table      the <code>JTable</code> that is asking the
   *                   renderer to draw; can be <code>null</code>
   * @param value      the value of the cell to be rendered.  <br>It is
   *                   up to the specific renderer to interpret
   *                   and draw the value.  For example, if value is
   *                   the string "true", it could be rendered as a
   *                   string or it could be rendered as a check
   *                   box that is checked.  <code>null</code> is a
   *                   valid value
   * @param isSelected true if the cell is to be render with the
   *                       selection highlighted; otherwise false
   * @param hasFocus   if true, render cell appropriately.  For
   *                   example, put a special border on the cell, if
   *                   the cell can be edited, render in the color used
   *                   to indicate editing
   * @param row        the row index of the cell being drawn
   * @param column     the column index of the cell being drawn
   */
  // not private because used by ProblemCellEditor
  final protected void configureRenderer(
    final JTable table,
    final Object value,
    final boolean isSelected,
    final boolean hasFocus,
    final int row,
    final int column) {

    if (!(value instanceof Problem)) {
      return;
    }
    Problem problem = (Problem) value;
    iconLabel.setIcon(
      problem.getSeverity() == Severity.WARNING
        ? warningIcon
        : errorIcon);
    iconLabel.setIconTextGap(10);
    String severityText =
      (problem.getSeverity() == Severity.WARNING ? warningText : errorText);
    String text = severityText + ":  " + problem.getMessage();
    iconLabel.setText(text);

    if (isSelected) {
      // a selected cell without focus gets a gray background
      if (hasFocus) {
        setBackground(table.getSelectionBackground());
      } else {
        setBackground(grayBackground);
      }
    } else {
      setBackground(table.getBackground());
    }
    iconLabel.setForeground(
      isSelected ? table.getSelectionForeground() : table.getForeground());
    linkButton.setForeground(
      isSelected ? table.getSelectionForeground() : table.getForeground());
    linkButton.setLinkColor(isSelected ? table.getSelectionForeground() : linkColor);
    linkButton.setLinkBackground(isSelected ? getBackground() : linkBackground);
  }
  
  // Helper Methods *********************************************************

  /**
   * Invoked when the button is pressed. Provides a hook for subclasses to
   * alter the behavior.
   *
   * @param e the action event that has occurred
   */
  protected void onAction(final ActionEvent e) {
  }
}
