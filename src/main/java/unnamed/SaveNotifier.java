/*
 * Records the path and time of the most recent save in static fields and logs each save; the
 * synchronized accessors return null until fileSaved first runs.
 */
package unnamed;

import java.util.Date;
import java.util.logging.Logger;

/**
 * Records the last data file the program saved.
 */
public final class SaveNotifier {
	private static final Logger LOGGER = Logger.getLogger(SaveNotifier.class.getName());

	private static String lastPath;
	private static Date lastTime;

	private SaveNotifier() {
	}

	/**
	 * Path and time are set together under the class lock.
	 */
	public static synchronized void fileSaved(String path) {
		lastPath = path;
		lastTime = new Date();
		LOGGER.info("data saved to '" + path + "' at " + lastTime);
	}

	public static synchronized String getLastPath() {
		return lastPath;
	}

	public static synchronized Date getLastTime() {
		return lastTime;
	}
}
