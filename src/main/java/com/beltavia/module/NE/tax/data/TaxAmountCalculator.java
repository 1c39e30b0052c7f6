/*
 * Keeps the computed-tax field of an Annexe5NeuchatelPage equal to a banded tax on its income
 * field. The constructor registers as a listener on the income field and computes once, and every
 * later property change of that field recomputes the tax. The result is stored through
 * SumHelper.assign. DependentFieldUpdater can then link amount A to this computed field.
 */
package com.beltavia.module.NE.tax.data;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import unnamed.SumHelper;

class TaxAmountCalculator implements PropertyChangeListener {

    final Annexe5NeuchatelPage taxData;

    public TaxAmountCalculator(Annexe5NeuchatelPage taxData) {
        this.taxData = taxData;
        taxData.getField(Annexe5PageKey.INCOME).addPropertyChangeListener(this);
        update();
    }

    public void propertyChange(PropertyChangeEvent evt) {
        update();
    }

    private void update() {
        double tax = computeTax();
        SumHelper.assign(taxData
                .getField(Annexe5PageKey.COMPUTED_TAX), tax);
    }

    private double computeTax() {
        double revenu = taxData.getField(Annexe5PageKey.INCOME)
                .getAmount();
        double amount = 0;
        // Each pass taxes the slice above the highest threshold below the remaining income at that
        // band's rate, then drops the income to that threshold, until nothing is left. For
        // 1,200,000 that gives 200,000 × 0.027 = 5,400, then 500,000 × 0.036 = 18,000, then
        // 500,000 × 0.045 = 22,500, for 45,900 in total. A zero income skips the loop and gives 0.
        // A negative income falls to the last branch in a single pass and yields a negative
        // amount.
        while (revenu != 0) {
            // 4.5% jusqu'a 500'000.-
            // 3.6% de 500'000.- a 1 mio
            // 2.7% de 1 mio a 1.5 mio
            // 1.8% de 1.5 mio a 2 mio
            // 0.8% au-dela de 2 mio
            if (revenu > 2000000) {
                amount += (revenu - 2000000) * 0.008;
                revenu = 2000000;
            } else if (revenu > 1500000) {
                amount += (revenu - 1500000) * 0.018;
                revenu = 1500000;
            } else if (revenu > 1000000) {
                amount += (revenu - 1000000) * 0.027;
                revenu = 1000000;
            } else if (revenu > 500000) {
                amount += (revenu - 500000) * 0.036;
                revenu = 500000;
            } else {
                amount += revenu * 0.045;
                revenu = 0;
            }
        }
        return amount;
    }

}
