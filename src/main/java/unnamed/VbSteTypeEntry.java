package unnamed;

/**
 * A declaration type of the legacy (VB) data and the program's type it maps to, if any.
 */
public class VbSteTypeEntry {

    /** The program's declaration type that a legacy type is imported as. */
    public static final class Mapping {
        private final SteType steType;

        Mapping(SteType steType) {
            this.steType = steType;
        }

        public SteType getSteType() {
            return steType;
        }
    }

    private final String id;
    private final String code;
    private final String name;
    private final Mapping mapping;

    public VbSteTypeEntry(String id, String code, String name, SteType steType) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.mapping = steType != null ? new Mapping(steType) : null;
    }

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean isMapped() {
        return mapping != null;
    }

    /** The mapping; null when not mapped. */
    public Mapping getMapping() {
        return mapping;
    }
}
