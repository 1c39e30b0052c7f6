/*
 * Table model listing the forms of the tool's current form layout that may be printed, each paired
 * with a selection flag in a SelectableForm. Rows are loaded once in the constructor: visible,
 * non-deleted, non-excluded forms that are filled or ready for print, with unprinted ones
 * preselected. The flag is changed through setValueAt, toggleCell, toggleAll and selectAll. The
 * selection then becomes either PrintForm requests built from A3 variants, via buildRequests, or a
 * PrintData job of the forms themselves, via buildPrintJob; the two read the form entries in
 * opposite ways.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import javax.print.attribute.standard.OrientationRequested;

/**
 * Table model for selecting which forms will be duplex printed.
 * 
 *
 */
public class DuplexPrintModel extends TableModelBase
{
    private static final Logger logger = 
        Logger.getLogger(DuplexPrintModel.class.getName());

    private com.beltavia.app.tool.MainModule tool;
    private List<SelectableForm> rows = new ArrayList<SelectableForm>();

    public DuplexPrintModel(com.beltavia.app.tool.MainModule context)
    {
        this.tool = context;

        // columns is inherited from TableModelBase; every column is made sortable and fixed in
        // width before the rows are loaded.
        for (int i = 0; i < columns.length; ++i)
        {
            columns[i].setSortable(true);
            columns[i].setResizable(false);
        }

        loadRows();
    }

    public int getRowCount()
    {
        return rows.size();
    }

    public int getColumnCount()
    {
        return 4;
    }

    /**
     * Only the checkbox column is editable.
     *
     */
    public boolean isCellEditable(int row, int column)
    {
        return column == 0;
    }

    public Object getValueAt(int row, int column)
    {
        SelectableForm sf = rows.get(row);

        switch (column)
        {
            case 0:
                // Column 0 is the selection flag; columns 1 to 3 are the form title, status text
                // and date text.
                return new Boolean(sf.isSelected());

            case 1:
                return sf.getForm().getTitle();

            case 2:
                return getStatusText(sf.getForm());

            case 3:
                return getDateText(sf.getForm());

            default:
                break;
        }

        return null;
    }

    @Override
    public void setValueAt(Object aValue, int row, int column)
    {
        SelectableForm sf = rows.get(row);

        if (column == 0)
        {
            // Only column 0 is stored and other columns are ignored; the value must be a Boolean
            // or the cast fails.
            sf.setSelected(((Boolean) aValue).booleanValue());
            fireTableCellUpdated(row, column);
        }
    }

    @Override
    public int getColumnWidth(int column)
    {
        // Column 0 reports 5 and every other column, including indexes out of range, reports 3.
        switch (column)
        {
            case 0:
                return 5;

            case 1:
                return 3;

            case 2:
                return 3;

            case 3:
                return 3;

            default:
                break;
        }

        return 3;
    }

    @Override
    public String getColumnName(int column)
    {
        switch (column)
        {
            case 0:
                return "";

            case 1:
                return translate("Column.FormName");

            case 2:
                return translate("Column.Status");

            case 3:
                return translate("Column.Datum");

            default:
                break;
        }

        return "";
    }

    protected String getStatusText(Form form)
    {
        if (form.isPrinted())
            return translate("StatusPrinted");

        return translate("StatusEntered");
    }

    protected String getDateText(Form form)
    {
        // A null print date is replaced by the current date, so the column is never blank.
        Date date = form.getPrintDate();

        if (date == null)
            date = new Date();

        return com.beltavia.app.tool.DateFormats.format(date);
    }

    private String translate(String key)
    {
        // Keys are looked up in the Framework bundle under the DlgPrintDuplexA3 prefix, for
        // example Column.Status becomes DlgPrintDuplexA3.Column.Status.text.
        return ResourceBundles.getString("Framework", 
                "DlgPrintDuplexA3." + key + ".text");
    }

    /**
     * Select every row whose form has not been printed yet and deselect 
     * the others.
     *
     */
    public void toggleAll()
    {
        Iterator<SelectableForm> iter = rows.iterator();

        while (iter.hasNext())
        {
            SelectableForm sf = iter.next();

            // Uses the same rule as loadRows, so every row returns to its default: unprinted forms
            // selected, printed forms not.
            sf.setSelected(!sf.getForm().isPrinted());
        }

        fireTableDataChanged();
    }

    /**
     * Select or deselect all rows.
     * 
     * @param selected
     */
    public void selectAll(boolean selected)
    {
        Iterator<SelectableForm> iter = rows.iterator();

        while (iter.hasNext())
            iter.next().setSelected(selected);

        fireTableDataChanged();
    }

    /**
     * Toggle selection of the row at the passed coordinates.
     *
     * @param row
     * @param column
     */
    public void toggleCell(int row, int column)
    {
        // Only columns 1 to 3 toggle here; column 0 is left to the table's own editing. A row of
        // -1, which rowAtPoint returns outside any row, fails the bounds check and is ignored.
        if (column > 0 && column < getColumnCount()
                && row >= 0 && row < getRowCount())
        {
            SelectableForm sf = rows.get(row);

            sf.setSelected(!sf.isSelected());
            // The event names column 0 because the flag is shown only there.
            fireTableCellUpdated(row, 0);
        }
    }

    /**
     * Load the form rows for the table.
     * Only visible, printable forms are listed; forms not yet printed are 
     * preselected.
     * 
     */
    private void loadRows()
    {
        // Clearing first makes the row list reflect only the current layout.
        rows.clear();
        
        for (Form f : 
                tool.getContext().getFormListHolder().getFormLayout().getForms())
        {
            if (!f.isHidden() && !f.isDeleted())
            {
                // Forms that FormLayout2 excludes, and forms neither filled nor ready for print,
                // are skipped.
                if (!FormLayout2.isExcludedForm(f) && isPrintable(f))
                    rows.add(new SelectableForm(f, !f.isPrinted()));
            }
        }
    }

    /**
     * Check if the specified form contains printable data. 
     * 
     * @param form
     * @return
     */
    protected boolean isPrintable(Form form)
    {
        if (form.isFilled())
            return true;

        if (form.isReadyForPrint())
            return true;

        return false;
    }

    /**
     * Check if a selection has been made.
     * 
     * @return
     */
    public boolean hasSelected()
    {
        // Stops at the first selected row; an empty table yields false.
        for (SelectableForm form : rows)
        {
            if (form.isSelected())
                return true;
        }

        return false;
    }

    /**
     * Create print requests for the selected forms that have an enabled entry. 
     * 
     * @param formEntries
     * @return
     */
    public PrintForm[] buildRequests(
            List<FormEntry> formEntries)
    {
        List<PrintForm> forms = new ArrayList<PrintForm>();

        for (SelectableForm sf : rows)
        {
            if (sf.isSelected())
            {
                Form f = sf.getForm();
                // When an A3 variant exists it replaces the form for the entry lookup, the code
                // and name, the template and the page count.
                Form d = f.getVariant(PaperSize.A3);

                if (d != null)
                    f = d;

                FormEntry fe = null;

                // The first entry whose code matches the form id, ignoring case, and which is
                // enabled is taken; a selected form with no such entry produces no request.
                for (FormEntry e : formEntries)
                {
                    if (e.getCode().equalsIgnoreCase(f.getFormId()) 
                            && e.isEnabled())
                    {
                        fe = e;
                        break;
                    }
                }

                if (fe != null && fe.isEnabled())
                {
                    PrintForm form = new PrintForm();

                    form.setCode(f.getFormId());
                    form.setVersion(f.getFormName());
                    form.setType(fe.getFormType());

                    String code = f.getFormId();
                    String version = f.getFormName();
                    // The template is looked up once per form by id, name and A3 size, and shared
                    // by all of its pages.
                    FormTemplate doc = tool.findDocument(code, version, PaperSize.A3);

                    for (int i = 0; i < f.getPageCount(); ++i)
                        form.addPage(doc, f, i);

                    // For attachment forms the last page index is also recorded, e.g. a 3-page
                    // form adds index 2.
                    if (f.isAttachmentForm())
                        form.addPageIndex(f.getPageCount() - 1);

                    // Forms of one or two pages take the orientation of the template's first page;
                    // longer forms are always landscape, e.g. a 4-page form prints landscape
                    // whatever its template says.
                    if (f.getPageCount() <= 2)
                        form.setOrientation(doc.getPages().getPage(0).getOrientation());
                    else
                        form.setOrientation(OrientationRequested.LANDSCAPE);

                    forms.add(form);
                }
            }
        }

        return forms.toArray(new PrintForm[0]);
    }

    /**
     * Build a print job with selected forms applied but not excluded forms.
     * 
     * @return
     */
    public PrintData buildPrintJob(List<FormEntry> formEntries)
    {
        PrintData job = new PrintData();

        for (SelectableForm sf : rows)
        {
            if (sf.isSelected())
            {
                // Unlike buildRequests, the form itself is used, never its A3 variant, and the
                // template is found with no paper size.
                Form f = sf.getForm();

                // A form is skipped when its first matching entry is enabled; forms with no entry
                // or a disabled one are printed, which is the reverse of the rule in
                // buildRequests.
                if (isExcluded(formEntries, f) == false)
                {
                    for (int i = 0; i < f.getPageCount(); ++i)
                    {
                        String code = f.getFormId();
                        String version = f.getFormName();

                        job.addFormPage(
                                tool.findDocument(code, version, (PaperSize) null), f, i);
                    }

                    if (f.isAttachmentForm())
                        job.addPageIndex(f.getPageCount() - 1);
                }
            }
        }

        return job;
    }

    /**
     * Determine if passed form needs to be excluded.
     * 
     * @param formEntries
     * @param f
     * @return
     */
    private boolean isExcluded(
            List<FormEntry> formEntries, 
            Form f)
    {
        // Only the first entry whose code equals the form id, ignoring case, decides, and its
        // enabled flag is the result; no match means the form is kept.
        for (FormEntry form : formEntries)
        {
            if (form.getCode().equalsIgnoreCase(f.getFormId()))
                return form.isEnabled();
        }

        return false;
    }

    /**
     * The forms of the selected rows, in table order.
     */
    public List<Form> getSelectedForms()
    {
        // A new list is built on each call, so changes to it do not touch the rows.
        List<Form> forms = new ArrayList<Form>();

        for (SelectableForm sf : rows)
        {
            if (sf.isSelected())
                forms.add(sf.getForm());
        }

        return forms;
    }
}
