package unnamed;

import com.beltavia.app.tool.InstanceContext;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A declaration made for an import or a restore: new tax data of a declaration type, or tax data
 * read back from serialized bytes.
 */
public class TaxDeclarationRestorer extends Declaration {
    private static final Logger LOGGER = Logger.getLogger(TaxDeclarationRestorer.class.getName());

    private final boolean includeHistory;

    protected TaxDeclarationRestorer(Declaration source, boolean includeHistory) {
        super(source.getContext(), source.getAppContext(), source.isUj());
        this.includeHistory = includeHistory;
    }

    /**
     * New tax data of the given type; with mode set, the forms of a declaration for part of the
     * year are tried first.
     */
    public static TaxDeclarationRestorer create(InstanceContext context, boolean includeHistory, DeclarationType type,
            boolean mode) {
        try {
            return new TaxDeclarationRestorer(Declaration.create(context, mode, type), includeHistory);
        } catch (Exception e) {
            throw new IllegalStateException("Unable to create tax declaration of type " + type, e);
        }
    }

    /** Tax data read from the bytes of a saved declaration; fails if they cannot be read. */
    public static TaxDeclarationRestorer fromData(InstanceContext context, byte[] data, boolean mode) {
        try {
            return new TaxDeclarationRestorer(Declaration.read(context, data, mode), true);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Like fromData, but null if the bytes cannot be read. */
    public static TaxDeclarationRestorer restore(InstanceContext context, byte[] data, boolean mode) {
        try {
            return new TaxDeclarationRestorer(Declaration.read(context, data, mode), true);
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Unable to restore tax declaration", e);
            return null;
        }
    }

    /** True if the declaration keeps the history (snapshots) of its data. */
    public boolean isIncludeHistory() {
        return includeHistory;
    }
}
