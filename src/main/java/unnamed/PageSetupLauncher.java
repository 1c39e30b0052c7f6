package unnamed;

import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The page setup of the program's printing, asked from the user, and the folder of the temporary
 * files printing leaves (e.g. PDF previews), which cleanUp empties.
 */
public final class PageSetupLauncher {

	private static PageFormat pageFormat;
	private static File tempFolder;

	private PageSetupLauncher() {
	}

	/** Shows the system's page setup dialog; the chosen format is used for the next prints. */
	public static synchronized void showPageSetup() {
		PrinterJob job = PrinterJob.getPrinterJob();
		PageFormat chosen = job.pageDialog(getPageFormat());
		if (chosen != null) {
			pageFormat = chosen;
		}
	}

	public static synchronized PageFormat getPageFormat() {
		if (pageFormat == null) {
			pageFormat = PrinterJob.getPrinterJob().defaultPage();
		}
		return pageFormat;
	}

	/** @return a new temporary file of the program's print folder. */
	public static synchronized File createTempFile(String suffix) throws IOException {
		if (tempFolder == null) {
			tempFolder = Files.createTempDirectory("impression").toFile();
		}
		return File.createTempFile("page", suffix, tempFolder);
	}

	/** Deletes the temporary print files. */
	public static synchronized void cleanUp() {
		if (tempFolder != null) {
			File[] files = tempFolder.listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				files[i].delete();
			}
			tempFolder.delete();
			tempFolder = null;
		}
	}
}
