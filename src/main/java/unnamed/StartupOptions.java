package unnamed;

/**
 * Options a canton module hands to the configuration at start (AppConfig.setStartupOptions).
 */
public interface StartupOptions {
}
