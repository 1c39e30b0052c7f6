/*
 * Holds one valor of the price list as a search by issuer or by valor or ISIN number returns it.
 * It carries the currency, nominal value, interest rate, redemption date, tax value and title
 * group, all fixed at construction. The valor number and the sequence number together identify it,
 * and toString joins them in the form that KLUtil.getValorCriteria splits again.
 */
package com.beltavia.tm.model.CH;

import java.util.Date;

/**
 * A security (valor) of the price list with its tax value at the end of the year.
 */
public class ValorEntry2 {
    private final int valorNumber;
    private final String currencyCode;
    private final double nominalValue;
    private final double interestRate;
    /**
     * The Date is stored and returned as given, so a caller that changes it changes this entry
     * too.
     */
    private final Date redemptionDate;
    private final double taxValue;
    /**
     * A value of 0 or less means there is no sequence number, and toString then leaves it out.
     */
    private final int sequenceNumber;
    private final int issueYear;
    private final String isoCode;
    private final String category;
    private final int titleGroupId;
    private final String titleGroup;
    private final String isin;

    public ValorEntry2(int valorNumber, String currencyCode, double nominalValue, double interestRate,
            Date redemptionDate, double taxValue, int sequenceNumber, int issueYear, String isoCode,
            String category, int titleGroupId, String titleGroup, String isin) {
        this.valorNumber = valorNumber;
        this.currencyCode = currencyCode;
        this.nominalValue = nominalValue;
        this.interestRate = interestRate;
        this.redemptionDate = redemptionDate;
        this.taxValue = taxValue;
        this.sequenceNumber = sequenceNumber;
        this.issueYear = issueYear;
        this.isoCode = isoCode;
        this.category = category;
        this.titleGroupId = titleGroupId;
        this.titleGroup = titleGroup;
        this.isin = isin;
    }

    public int getValorNumber() {
        return valorNumber;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public double getNominalValue() {
        return nominalValue;
    }

    /** Interest rate in percent (yield of bonds). */
    public double getInterestRate() {
        return interestRate;
    }

    public Date getRedemptionDate() {
        return redemptionDate;
    }

    /** Tax value (price) per unit at the end of the tax year. */
    public double getTaxValue() {
        return taxValue;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public int getIssueYear() {
        return issueYear;
    }

    public String getIsoCode() {
        return isoCode;
    }

    public String getCategory() {
        return category;
    }

    public int getTitleGroupId() {
        return titleGroupId;
    }

    public String getTitleGroup() {
        return titleGroup;
    }

    public String getIsin() {
        return isin;
    }

    /** Valor number with the sequence number when there is one, e.g. "1234567.2". */
    @Override
    public String toString() {
        // For example, valor 1234567 with sequence number 3 gives "1234567.3", and with 0 it gives
        // "1234567".
        return sequenceNumber > 0 ? valorNumber + "." + sequenceNumber : String.valueOf(valorNumber);
    }
}
