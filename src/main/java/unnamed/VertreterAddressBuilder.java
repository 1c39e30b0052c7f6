package unnamed;

/**
 * Fills the printed address blocks of the representative: salutation, company, first and last
 * name, street and place (5 lines), or name, street and place (3 lines).
 */
public class VertreterAddressBuilder extends AddressLineBuilder {

    public VertreterAddressBuilder(VertreterTarget v) {
        StringColumn[] name = line(v.getVertreterVorname(), v.getVertreterName());
        StringColumn[] strasse = line(v.getVertreterStrasseNummer());
        StringColumn[] ort = line(v.getVertreterPlzOrt());
        block(line(v.getVertAddr51(), v.getVertAddr52(), v.getVertAddr53(), v.getVertAddr54(), v.getVertAddr55()),
                line(v.getVertreterAnrede()), line(v.getVertreterFirma()), name, strasse, ort);
        block(line(v.getVertAddr31(), v.getVertAddr32(), v.getVertAddr33()), name, strasse, ort);
    }
}
