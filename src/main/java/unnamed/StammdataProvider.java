/*
 * Accessors for the master data of a natural-person declaration: tax period bounds, gender and
 * partner flags, salutation texts and columns, and the name, postal address and account columns.
 * Implementations supply the values and columns.
 */
package unnamed;

/**
 * The master data of a natural-person declaration that its proposals and checks read and fill.
 */
public interface StammdataProvider {

    BoundValueModel getSteuerVon();

    BoundValueModel getSteuerBis();

    /** List column: 1 male, 2 female. */
    StringColumn getGeschlecht();

    StringColumn getGeschlechtEg();

    AmountValue getHasPartner();

    /**
     * The plain answer, next to getHasPartner, which returns the value that holds the flag.
     */
    boolean hasPartner();

    AmountValue getIsMaleSt();

    AmountValue getIsMaleEg();

    StringColumn getAnredeSt();

    StringColumn getAnredeEg();

    String getTextHerr();

    String getTextFrau();

    String getTextHerrUndFrau();

    String getTextHerren();

    String getTextDamen();

    StringColumn getPostAnrede();

    StringColumn getPostAdresseName();

    StringColumn getPostZusatzName();

    StringColumn getNameAndVornameSt();

    StringColumn getNameAndVornameEg();

    StringColumn getCompleteName();

    StringColumn getPostStrasseNummer();

    StringColumn getPostPlz();

    StringColumn getPostWohnort();

    StringColumn getKontoAuf();

    StringColumn getKontoStrasseNr();

    StringColumn getKontoPlz();

    StringColumn getKontoOrt();
}
