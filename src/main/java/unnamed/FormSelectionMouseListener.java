/*
 * Mouse listener that, on a double click of the primary button in column 0 of a
 * FormSelectionTable, toggles all page flags of the row under the pointer through the table's
 * model.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Toggle a whole row on a double click in the name column.
 * 
 *
 */
class FormSelectionMouseListener extends MouseAdapter
{
  final FormSelectionTable table;

  FormSelectionMouseListener(FormSelectionTable table)
  {
      super();

      this.table = table;
  }

  public void mouseClicked(MouseEvent e)
  {
      if (e.getButton() == MouseEvent.BUTTON1)
      {
          if (e.getClickCount() == 2)
          {
              int row = table.rowAtPoint(e.getPoint());

              if (table.columnAtPoint(e.getPoint()) == 0)
                  table.model.toggleRow(row);
          }
      }
  }
}
