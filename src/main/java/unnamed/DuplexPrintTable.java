/*
 * Table for a DuplexPrintModel that registers a DuplexPrintMouseListener at construction, so
 * clicking a row's text columns toggles its selection. configureColumns sets widths and one shared
 * text renderer for the status and date columns.
 */
package unnamed;

import java.util.logging.Logger;

/**
 * Table for displaying form information that can be duplex printed.
 * 
 *
 */
public class DuplexPrintTable extends BaseTable
{
    private static final Logger logger = 
        Logger.getLogger(DuplexPrintTable.class.getName());

    public DuplexPrintTable(DuplexPrintModel model)
    {
        super(model);

        addMouseListener(new DuplexPrintMouseListener(this, model));
    }

    /**
     * Configure column widths and cell renderers.
     * 
     */
    @Override
    public void configureColumns()
    {
        // Requires the four columns that DuplexPrintModel reports.
        getColumnModel().getColumn(0).setPreferredWidth(30);
        getColumnModel().getColumn(1).setPreferredWidth(800);
        getColumnModel().getColumn(2).setPreferredWidth(130);
        getColumnModel().getColumn(3).setPreferredWidth(130);

        TextCellRenderer tr = new TextCellRenderer();

        getColumnModel().getColumn(2).setCellRenderer(tr);
        getColumnModel().getColumn(3).setCellRenderer(tr);
    }
}
