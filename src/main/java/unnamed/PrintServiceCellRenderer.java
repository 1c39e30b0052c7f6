/*
 * Shows combo box rows that hold PrintService objects as their service name and leaves all other
 * values to the default list renderer.
 */
package unnamed;

import java.awt.Component;

import javax.print.PrintService;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renderer für Listenzeilen einer JComboBox bei der die Items von 
 * der Klasse javax.print.PrintService sind. 
 */
class PrintServiceCellRenderer extends DefaultListCellRenderer
{
    final PrinterSelectionPanel owner;
    
    PrintServiceCellRenderer(PrinterSelectionPanel owner)
    {
        super();
        this.owner = owner;
    }
    
    @Override
    public Component getListCellRendererComponent(JList list, Object value,
                                                  int index, boolean isSelected, boolean cellHasFocus)
    {
        // The name is substituted before delegating, so the default renderer shows the printer
        // name instead of the object's toString text. A null value passes through unchanged.
        if (value instanceof PrintService)
            value = ((PrintService) value).getName();
                
        return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    }
}
