package unnamed;

/**
 * Helper class for pairing a form and a selection flag.
 * 
 *
 */
class SelectableForm
{
    /**
     * The selection flag can change, but the form is fixed at construction.
     */
    private boolean selected;
    private Form form;

    public SelectableForm(Form form, boolean selected)
    {
        this.form = form;
        this.selected = selected;
    }

    public Form getForm()
    {
        return form;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }
}
