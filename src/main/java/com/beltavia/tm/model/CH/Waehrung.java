package com.beltavia.tm.model.CH;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * A currency of the price list with its rate in francs: kurs francs for pro units.
 */
public class Waehrung {
    private final String code;
    private final String name;
    private final String country;
    private final double rate;
    private final int units;

    public Waehrung(String code, String name, String country, double rate, int units) {
        this.code = code;
        this.name = name;
        this.country = country;
        this.rate = rate;
        this.units = units;
    }

    /** The Swiss franc, at 1 franc per franc. */
    public static Waehrung prepareLocal() {
        return new Waehrung("CHF", "Franc suisse", "Suisse", 1.0, 1);
    }

    /** The currencies of the map sorted by code. */
    public static List<Waehrung> getSortedArray(Map<String, Waehrung> currencies) {
        List<Waehrung> list = new ArrayList<Waehrung>(currencies.values());
        Collections.sort(list, new Comparator<Waehrung>() {
            public int compare(Waehrung a, Waehrung b) {
                return a.getCode().compareTo(b.getCode());
            }
        });
        return list;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getCountry() {
        return country;
    }

    public double getRate() {
        return rate;
    }

    public int getUnits() {
        return units;
    }

    /** Francs for one unit of the currency, e.g. rate 110.5 for 100 units gives 1.105. */
    public double toFrancs(double amount) {
        return units == 0 ? 0 : amount * rate / units;
    }

    @Override
    public String toString() {
        return code + " - " + name;
    }
}
