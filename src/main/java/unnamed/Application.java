package unnamed;

/**
 * What the running program offers, as far as the print setup asks.
 */
public final class Application {
    private static final Application INSTANCE = new Application();

    private Application() {
    }

    public static Application getInstance() {
        return INSTANCE;
    }

    /** A3 sheets (duplex printing of originals) are offered. */
    public boolean isA3Enabled() {
        return AppConfig.getInstance() != null && AppConfig.getInstance().isDuplexPrintable();
    }
}
