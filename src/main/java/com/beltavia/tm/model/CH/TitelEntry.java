/*
 * Holds one issuer as a price-list title search returns it: its id, full and short name, sub fund
 * and place, all fixed at construction. toString builds the display text from the full name. It
 * adds the sub fund and the place only where they have non-blank text.
 */
package com.beltavia.tm.model.CH;

/**
 * A company (issuer) of the price list as a title search finds it.
 */
public class TitelEntry {
    private final int gesellschaftsId;
    private final String bezeichnung;
    private final String kurzBezeichnung;
    private final String subFonds;
    private final String ort;

    public TitelEntry(int gesellschaftsId, String bezeichnung, String kurzBezeichnung, String subFonds, String ort) {
        this.gesellschaftsId = gesellschaftsId;
        this.bezeichnung = bezeichnung;
        this.kurzBezeichnung = kurzBezeichnung;
        this.subFonds = subFonds;
        this.ort = ort;
    }

    public int getGesellschaftsId() {
        return gesellschaftsId;
    }

    public String getBezeichnung() {
        return bezeichnung;
    }

    public String getKurzBezeichnung() {
        return kurzBezeichnung;
    }

    public String getSubFonds() {
        return subFonds;
    }

    public String getOrt() {
        return ort;
    }

    /** Name, sub fund and place, e.g. "Fonds X - Part A, Zürich". */
    @Override
    public String toString() {
        // A null name starts the text empty. For example, name null, sub fund "A" and place "Bern"
        // give " - A, Bern".
        StringBuilder sb = new StringBuilder(bezeichnung == null ? "" : bezeichnung);
        if (subFonds != null && subFonds.trim().length() > 0) {
            sb.append(" - ").append(subFonds.trim());
        }
        if (ort != null && ort.trim().length() > 0) {
            sb.append(", ").append(ort.trim());
        }
        return sb.toString();
    }
}
