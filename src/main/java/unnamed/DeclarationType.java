package unnamed;

/**
 * The kind of a declaration: a whole year (NP), part of a year (NP_UJ) or not chosen yet.
 */
public enum DeclarationType {
    type_UNDEFINED(0),
    type_NP(1),
    type_NP_UJ(2);

    private final int number;

    DeclarationType(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }

    /** True for a declaration of part of the year (e.g. arrival or departure during the year). */
    public static boolean isUjType(DeclarationType type) {
        return type == type_NP_UJ;
    }
}
