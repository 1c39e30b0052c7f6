package unnamed;

import java.util.prefs.Preferences;

/**
 * Settings the user chose in the preferences, kept in the user's preference store.
 */
public class UserSettings {
	private static final String DATE_PATTERN = "datePattern";

	private final Preferences store;

	public UserSettings(Preferences store) {
		this.store = store;
	}

	/** The date pattern of date fields; empty when the locale's short pattern applies. */
	public String getDatePattern() {
		return store.get(DATE_PATTERN, "");
	}

	public void setDatePattern(String pattern) {
		store.put(DATE_PATTERN, pattern == null ? "" : pattern);
	}
}
