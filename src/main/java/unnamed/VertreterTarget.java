package unnamed;

/**
 * The representative (Vertreter) of a declaration and the columns of its printed address blocks
 * (5 and 3 lines).
 */
public interface VertreterTarget {

    StringColumn getVertreterAnrede();

    StringColumn getVertreterFirma();

    StringColumn getVertreterName();

    StringColumn getVertreterVorname();

    StringColumn getVertreterStrasseNummer();

    StringColumn getVertreterPlzOrt();

    StringColumn getVertAddr31();

    StringColumn getVertAddr32();

    StringColumn getVertAddr33();

    StringColumn getVertAddr51();

    StringColumn getVertAddr52();

    StringColumn getVertAddr53();

    StringColumn getVertAddr54();

    StringColumn getVertAddr55();
}
