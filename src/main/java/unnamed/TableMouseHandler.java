package unnamed;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

/**
 * Handles mouse motion on the problem table: starts editing the row under
 * the mouse and cancels editing outside the rows or on a click.
 */
final class TableMouseHandler extends MouseInputAdapter {

  final ProblemTable table;

  TableMouseHandler(final ProblemTable problemTable) {
    table = problemTable;
  }

  public void mouseMoved(MouseEvent e) {
    int row = table.rowAtPoint(e.getPoint());
	if(row != -1) {
		if(table.getEditingRow() != row){
			table.editCellAt(row, 0);
		}
	} else {
		if(table.getCellEditor() !=null) {
			table.getCellEditor().cancelCellEditing();	
		}
		
	}

  }

  public void mouseClicked(MouseEvent e) {
	if (table.getCellEditor() != null) {
		table.getCellEditor().cancelCellEditing();
	}
  }

}
