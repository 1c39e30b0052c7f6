package unnamed;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Enumerates security groups from the reference table: Titelgruppen.
 */
public enum TitelGruppe {
    /**
     * The ids are the Titelgruppe_Id values in the reference table. They are not in declaration
     * order, and 9 and 10 come last.
     */
    OBLIGATIONEN_SCHWEIZ(1),
    AKTIEN_SCHWEIZ(2),
    ANLAGEFONDS_SCHWEIZ(3),
    OPTIONEN_SCHWEIZ(4),
    OBLIGATIONEN_AUSLAND(5),
    AKTIEN_AUSLAND(6),
    ANLAGEFONDS_AUSLAND(7),
    OPTIONEN_AUSLAND(8),
    DERIVATE_FINANZINSTRUMENTE_OBLI_CH(13), // Dérivés - Obligation Suisse
    DERIVATE_FINANZINSTRUMENTE_KAP_CH(14), // Dérivés - Capital Suisse
    DERIVATE_FINANZINSTRUMENTE_INDEX_CH(15), // Dérivés - Index Suisse
    DERIVATE_FINANZINSTRUMENTE_FOND_CH(17), // Dérivés - Fonds Suisse
    DERIVATE_FINANZINSTRUMENTE_OBLI_AUSLAND(11), // Dérivés - Obligation Étranger
    DERIVATE_FINANZINSTRUMENTE_KAP_AUSLAND(12), // Dérivés - Capital étranger
    DERIVATE_FINANZINSTRUMENTE_INDEX_AUSLAND(16), // Dérivés - Index étranger
    DERIVATE_FINANZINSTRUMENTE_FOND_AUSLAND(18), // Dérivés - Fonds étranger
    DEVISEN(9),
    GOLDMUENZEN_UND_EDELMETALLE(10);

    private final int groupId;

    private TitelGruppe(int id) {
        groupId = id;
    }

    /**
     * Returns the group id.
     */
    public int getGroupId() {
        return groupId;
    }

    /**
     * Finds enum by group id.
     */
    public static TitelGruppe findByGroupId(int id) {
        // A linear scan is enough for eighteen constants. The first match wins.
        for (TitelGruppe group : TitelGruppe.values()) {
            if (group.getGroupId() == id) {
                return group;
            }
        }

        // Return a known group as fallback
        Logger
                .getLogger(TitelGruppe.class.getName())
                .log(Level.WARNING, "unknown titelGruppeId: " + id + ", returning default: " + AKTIEN_SCHWEIZ, new Exception());
        // Never returns null. An unknown id is logged with a stack trace, then AKTIEN_SCHWEIZ is
        // returned.
        return AKTIEN_SCHWEIZ;
    }
}
