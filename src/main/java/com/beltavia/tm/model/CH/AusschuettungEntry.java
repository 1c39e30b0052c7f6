/*
 * Holds one distribution of a valor as the price list returns it, keyed by an id. Every value is
 * fixed at construction except the list of remarks. That list grows through addComment, so one
 * entry can collect several remarks after it is built.
 */
package com.beltavia.tm.model.CH;

import java.util.ArrayList;
import java.util.List;

/**
 * A distribution (dividend, interest) of a security with its remarks.
 */
public class AusschuettungEntry {
    private final int id;
    private final String exDate;
    /**
     * Starts empty; the constructor's remark becomes its first element unless that remark is null.
     */
    private final List<String> comments = new ArrayList<String>();
    /**
     * Together with sequenceNumber this names the valor the distribution belongs to, the same pair
     * that ICHKursliste.getAusschuettung is asked with.
     */
    private final int valorNumber;
    private final String payableDate;
    private final String coupon;
    private final double grossAmountChf;
    private final double taxAmount;
    private final int sequenceNumber;
    private final String abbreviation;
    private final double interestRate21;
    private final String interestDate21;
    private final boolean withHoldingTax;
    private final boolean paymentAscertained;
    private final boolean taxEvent;
    private final boolean capitalGain;

    /**
     * Takes a single remark, which may be null; further remarks can be added later through
     * addComment.
     */
    public AusschuettungEntry(int id, String exDate, String comment, int valorNumber, String payableDate,
            String coupon, double grossAmountChf, double taxAmount, int sequenceNumber, String abbreviation,
            double interestRate21, String interestDate21, boolean withHoldingTax, boolean paymentAscertained,
            boolean taxEvent, boolean capitalGain) {
        this.id = id;
        this.exDate = exDate;
        this.valorNumber = valorNumber;
        this.payableDate = payableDate;
        this.coupon = coupon;
        this.grossAmountChf = grossAmountChf;
        this.taxAmount = taxAmount;
        this.sequenceNumber = sequenceNumber;
        this.abbreviation = abbreviation;
        this.interestRate21 = interestRate21;
        this.interestDate21 = interestDate21;
        this.withHoldingTax = withHoldingTax;
        this.paymentAscertained = paymentAscertained;
        this.taxEvent = taxEvent;
        this.capitalGain = capitalGain;
        // Goes through addComment so that a null remark leaves the list empty instead of holding a
        // null element.
        addComment(comment);
    }

    public int getid() {
        return id;
    }

    /** Adds a remark; null (a distribution without remark) is left out. */
    public void addComment(String comment) {
        if (comment != null) {
            comments.add(comment);
        }
    }

    /**
     * Returns the entry's own list, not a copy, so a caller that changes it changes the remarks of
     * this entry.
     */
    public List<String> getComments() {
        return comments;
    }

    public String getExDate() {
        return exDate;
    }

    public int getValorNumber() {
        return valorNumber;
    }

    public String getPayableDate() {
        return payableDate;
    }

    public String getCoupon() {
        return coupon;
    }

    public double getGrossAmountChf() {
        return grossAmountChf;
    }

    /** The withholding tax amount. */
    public double getTaxAmount() {
        return taxAmount;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public double getInterestRate21() {
        return interestRate21;
    }

    public String getInterestDate21() {
        return interestDate21;
    }

    public boolean isWithHoldingTax() {
        return withHoldingTax;
    }

    public boolean isPaymentAscertained() {
        return paymentAscertained;
    }

    public boolean isTaxEvent() {
        return taxEvent;
    }

    public boolean isCapitalGain() {
        return capitalGain;
    }
}
