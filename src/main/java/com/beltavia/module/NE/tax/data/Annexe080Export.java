/*
 * Feeds the barcode writer for annex 8: a fixed semicolon-separated header and a row list filled
 * by the person node.
 */
package com.beltavia.module.NE.tax.data;

import java.util.ArrayList;
import java.util.List;

import unnamed.BarcodeDataWriterBase;
import unnamed.FormModule;

class Annexe080Export extends BarcodeDataWriterBase {
    private PersonalDataModule rowSource;
    final Annexe080Page page;

    public Annexe080Export(Annexe080Page page, FormModule f,
            PersonalDataModule csiEssentialPerson) {
        super(f);
        this.page = page;
        this.rowSource = csiEssentialPerson;
    }

    @Override
    public String getHeader() {
        // Builds "101;1;1;", then the annex title, a space, a literal year constant and a closing
        // ";".
        StringBuffer buf = new StringBuffer();
        buf.append("101;");
        buf.append("1;");
        buf.append("1;");
        buf.append("ANNEXE 8/DA-1");
        buf.append(" ");
        buf.append(2012);
        buf.append(";");
        return buf.toString();
    }

    /**
     * Builds a new list on every call, and the person node appends its rows to it.
     */
    protected ArrayList collectRows() {
        ArrayList l = new ArrayList();
        rowSource.addRows(l);
        return l;
    }

    @Override
    protected List getRows() {
        return collectRows();
    }
}
