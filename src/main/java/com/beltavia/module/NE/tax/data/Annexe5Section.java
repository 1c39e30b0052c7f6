/*
 * Manages a list of up to five Annexe5NeuchatelPage pages. createPage builds each page and
 * initPage binds it, by its index, to rows of the owner. buildSummary and hasAnyFlaggedRow walk
 * the existing pages, while hasChildCare reads two amount fields of the section itself. The
 * section reports itself as neither required nor status-relevant, whatever its contents.
 */
package com.beltavia.module.NE.tax.data;

import java.util.Iterator;
import java.util.logging.Logger;

import unnamed.FormModule;
import unnamed.PageListModule;
import unnamed.Table;

public final class Annexe5Section extends PageListModule {

    private static final Logger logger = Logger
            .getLogger(Annexe5Section.class.getName());

    public Annexe5Section(TaxData taxData) {
        super(taxData, (byte) 27);
    }

    public String getCode() {
        return "A5NH";
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    public FormModule createPage() {
        return new Annexe5NeuchatelPage(getContext());
    }

    @Override
    public void onReset() {
        super.onReset();
    }

    @Override
    public boolean isRequired() {
        return false;
    }

    @Override
    protected Table getMainTable() {
        return getField(Annexe5SectionKey.MAIN_TABLE);
    }

    public int getMaxPageCount() {
        return 5;
    }

    /**
     * The cast relies on every page coming from createPage, so a page of another type would throw
     * ClassCastException here; updateAssert is not used.
     */
    @Override
    public void initPage(FormModule module, int index, boolean updateAssert) {
        ((Annexe5NeuchatelPage) module).bindRowColumns(
                this.getOwner(), index);
    }

    @Override
    public boolean isStatusRelevant() {
        return false;
    }

    @Override
    public String buildSummary() {
        StringBuffer text = new StringBuffer();
        // pages 0..n
        int numRelPage = 0;
        for (int i = 0; i < getPageCount(); i++) {
            Annexe5NeuchatelPage annexe5Page = (Annexe5NeuchatelPage) getPage(i);
            if (annexe5Page.isStatusRelevant()) {
                numRelPage++;
                text.append(annexe5Page
                        .describeRow(numRelPage));
            }
        }
        return text.toString();
    }

    public boolean hasChildCare() {
        // True as soon as either child-care amount is non-zero; both at zero gives false.
        return getField(Annexe5SectionKey.FIRST_CHILD_CARE).getAmount() != 0
                || getField(Annexe5SectionKey.SECOND_CHILD_CARE)
                        .getAmount() != 0;
    }

    public boolean hasAnyFlaggedRow() {
        // Stops at the first page with a high-value row; a section with no pages returns false.
        Iterator iterator = pageIterator();
        while (iterator.hasNext()) {
            Annexe5NeuchatelPage annexe5Page = (Annexe5NeuchatelPage) iterator
                    .next();
            if (annexe5Page.hasHighValueRow()) {
                return true;
            }
        }
        return false;
    }

}
