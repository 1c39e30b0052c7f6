/*
 * Mouse listener that turns each click on a DuplexPrintTable into a toggleCell call on its model,
 * passing the row and column under the pointer; the model ignores clicks outside its rows or on
 * column 0.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse listener for handling clicks in the table.
 * 
 *
 */
class DuplexPrintMouseListener extends MouseAdapter
{
    final DuplexPrintModel model;
    final DuplexPrintTable table;

    DuplexPrintMouseListener(
            DuplexPrintTable table, 
            DuplexPrintModel model)
    {
        super();

        this.table = table;
        this.model = model;
    }

    public void mouseClicked(MouseEvent e)
    {
        model.toggleCell(
                table.rowAtPoint(e.getPoint()), 
                table.columnAtPoint(e.getPoint()));
    }
}
