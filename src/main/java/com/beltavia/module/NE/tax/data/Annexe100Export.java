/*
 * Feeds the barcode writer for the supplementary questions: a fixed semicolon-separated header and
 * a row list filled by the person node.
 */
package com.beltavia.module.NE.tax.data;

import java.util.ArrayList;
import java.util.List;

import unnamed.BarcodeDataWriterBase;
import unnamed.FormModule;

class Annexe100Export extends BarcodeDataWriterBase {
    private PersonalDataModule rowSource;
    final Annexe100Page page;

    public Annexe100Export(Annexe100Page page,
            FormModule f, PersonalDataModule csiEssentialPerson) {
        super(f);
        this.page = page;
        this.rowSource = csiEssentialPerson;
    }

    @Override
    public String getHeader() {
        // Builds "130;1;1;", then the title, a space, a literal year constant and a closing ";".
        StringBuffer buf = new StringBuffer();
        buf.append("130;");
        buf.append("1;");
        buf.append("1;");
        buf.append("Questions compl\u00E9mentaires");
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
