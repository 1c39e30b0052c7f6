package unnamed;

import com.beltavia.app.tool.ErrorDialogs;
import com.beltavia.app.tool.InstanceContext;
import com.beltavia.app.tool.MainFrameHolder;
import com.beltavia.app.tool.MainModule;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;

/**
 * Choosing data files: another data file to open, a copy of the data file to save.
 */
public class FileDialogs {
	private static final Logger LOGGER = Logger.getLogger(FileDialogs.class.getName());

	private final InstanceContext context;
	private final boolean lenient;
	private final boolean quiet;

	/**
	 * @param lenient damaged entries of an opened file are skipped
	 * @param quiet failures are only logged
	 */
	public FileDialogs(InstanceContext context, boolean lenient, boolean quiet) {
		this.context = context;
		this.lenient = lenient;
		this.quiet = quiet;
	}

	/**
	 * @return the path of the data file chosen to open (or to save with open false), or "".
	 */
	public static String pickFile(boolean open) {
		JFileChooser chooser = new JFileChooser(System.getProperty("user.home"));
		chooser.setFileFilter(new DataFileFilter());
		int answer = open ? chooser.showOpenDialog(MainFrameHolder.getInstance().getMainFrame())
				: chooser.showSaveDialog(MainFrameHolder.getInstance().getMainFrame());
		return answer == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile().getAbsolutePath() : "";
	}

	/**
	 * Saves the store and copies its data file to a file the user chooses.
	 */
	public void saveAs(ExternalStorage storage) {
		String target = pickFile(false);
		if (target.length() == 0 || !(storage instanceof BaseStorage)) {
			return;
		}
		BaseStorage store = (BaseStorage) storage;
		try {
			store.flush();
			Files.copy(new File(store.getDisplayPath()).toPath(), new File(target).toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (Exception e) {
			fail("Unable to save the data file as " + target, e);
		}
	}

	/**
	 * Lets the user open another data file in the module's store and shows it.
	 */
	public void open(MainModule module) {
		FileStorage storage = module.getFileStorage();
		if (storage == null) {
			return;
		}
		if (storage instanceof BaseStorage) {
			((BaseStorage) storage).setLenient(lenient);
		}
		if (storage.open()) {
			module.updateTitle(storage.getFileName());
			module.requestDataLoad();
		} else {
			fail("Unable to open the data file", null);
		}
	}

	private void fail(String message, Exception e) {
		LOGGER.log(Level.WARNING, message, e);
		if (!quiet && context != null) {
			ErrorDialogs.showError(context.getMainFrame(), message, e, false);
		}
	}
}
