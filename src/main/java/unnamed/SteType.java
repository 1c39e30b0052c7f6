package unnamed;

/**
 * Declaration type of natural persons: the whole year (NP) or part of the year (NP_UJ).
 */
public enum SteType {
    type_NP(1, (byte) 1, false),
    type_NP_UJ(2, (byte) 2, true);

    private final int number;
    private final byte code;
    private final boolean warning;

    SteType(int number, byte code, boolean warning) {
        this.number = number;
        this.code = code;
        this.warning = warning;
    }

    /** The number stored as the last used type. */
    public int getNumber() {
        return number;
    }

    /** The code of the type in legacy import data. */
    public byte getCode() {
        return code;
    }

    /** The declaration type of the same name. */
    public DeclarationType getDeclarationType() {
        return DeclarationType.valueOf(name());
    }

    /** True when changing a declaration to this type needs the user's confirmation. */
    public static boolean requiresWarning(SteType type) {
        return type != null && type.warning;
    }
}
