package com.beltavia.tm.model.CH;

import java.awt.Frame;
import java.util.List;

/**
 * The Swiss securities price list (Kursliste): groups and kinds of securities, issuers, valors,
 * distributions and currencies.
 */
public interface ICHKursliste {
    /** True once the list's version has been checked. */
    boolean isValidated();

    /** Checks (once) that the list is current enough; may tell the user that it is outdated. */
    boolean isValid(Frame parent);

    boolean isLicensed();

    /** ListEntry per security group. */
    List getTitleGruppen();

    /** ListEntry per kind of security of a group. */
    List getTitleArten(int titleGroupId);

    /** TitelEntry per issuer matching a valor/ISIN number or a name fragment. */
    List getTitelList(String search, int titleGroupId, int titleArtId);

    /** ValorEntry2 per valor of an issuer. */
    List getValoren(int gesellschaftsId, int titleGroupId, int titleArtId);

    /** ValorEntry2 of one valor or ISIN number. */
    List getOneValor(String search);

    /** AusschuettungEntry per distribution of a valor. */
    List getAusschuettung(int valorNumber, int sequenceNumber);

    Waehrung getWaehrung(String isoCode);

    List getWaehrungSortedList();

    void close();

    void dispose();
}
