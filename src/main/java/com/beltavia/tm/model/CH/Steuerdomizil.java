/*
 * Value object for a tax domicile. Two domiciles are equal when canton and municipality match
 * without regard to case and the BFS numbers are the same. hashCode follows the same rule, so
 * domiciles can serve as keys in hash-based collections.
 */
package com.beltavia.tm.model.CH;

/**
 * A tax domicile: canton and municipality (with its federal statistics number, 0 if unknown).
 */
public class Steuerdomizil {
    private final String canton;
    private final String municipality;
    private final int bfsNumber;

    public Steuerdomizil(String canton, String municipality, int bfsNumber) {
        this.canton = canton;
        this.municipality = municipality;
        this.bfsNumber = bfsNumber;
    }

    public String getCanton() {
        return canton;
    }

    public String getMunicipality() {
        return municipality;
    }

    public int getBfsNumber() {
        return bfsNumber;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Steuerdomizil)) {
            return false;
        }
        Steuerdomizil d = (Steuerdomizil) o;
        // String.valueOf lets null names be compared without an exception, and two null cantons
        // count as equal.
        return bfsNumber == d.bfsNumber && String.valueOf(canton).equalsIgnoreCase(String.valueOf(d.canton))
            && String.valueOf(municipality).equalsIgnoreCase(String.valueOf(d.municipality));
    }

    @Override
    public int hashCode() {
        // Upper-casing matches the case-insensitive equals, so "Bern" and "BERN" with the same
        // number give the same hash.
        return (String.valueOf(canton).toUpperCase() + "/" + String.valueOf(municipality).toUpperCase()).hashCode() + bfsNumber;
    }

    @Override
    public String toString() {
        return municipality + " (" + canton + ")";
    }
}
