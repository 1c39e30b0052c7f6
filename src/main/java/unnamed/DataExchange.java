/*
 * Moves the values of a declaration through a file in the direction fixed at construction:
 * chooseFile or selectAll picks the file, then execute writes or reads it. An exported file starts
 * with one boolean, the part-of-year flag of the open declaration, followed by the tax data.
 * Import reads that flag first to create matching tax data, fills it from the rest of the file and
 * only then copies it into the current data.
 */
package unnamed;

import com.beltavia.app.tool.ErrorDialogs;
import com.beltavia.app.tool.MainModule;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Exports the values of the declaration to a file, or imports the values of another declaration
 * from such a file into it.
 */
public class DataExchange {
	private static final Logger LOGGER = Logger.getLogger(DataExchange.class.getName());

	static final String EXTENSION = "decl";

	private final MainModule module;
	private final TaxData data;
	private final boolean export;
	private File file;

	public DataExchange(MainModule module, TaxData data, boolean export) {
		this.module = module;
		this.data = data;
		this.export = export;
	}

	public boolean isExport() {
		return export;
	}

	/** Lets the user choose the file; false when cancelled. */
	public boolean chooseFile() {
		JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter(new FileNameExtensionFilter("Déclaration (*." + EXTENSION + ")", EXTENSION));
		int answer = export ? chooser.showSaveDialog(module.getContext().getMainFrame())
				: chooser.showOpenDialog(module.getContext().getMainFrame());
		if (answer != JFileChooser.APPROVE_OPTION) {
			return false;
		}
		file = chooser.getSelectedFile();
		// Only a saved file gets the extension appended, e.g. "tax" becomes "tax.decl"; an opened
		// file keeps its name.
		if (export && !file.getName().endsWith("." + EXTENSION)) {
			file = new File(file.getPath() + "." + EXTENSION);
		}
		return true;
	}

	/** Asks for the file, if not chosen yet: all values of the declaration take part. */
	public void selectAll() {
		if (file == null) {
			chooseFile();
		}
	}

	public void execute() {
		// Without a chosen file or tax data nothing happens and no message is shown.
		if (file == null || data == null) {
			return;
		}
		try {
			if (export) {
				try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
					out.writeBoolean(module.getDeclaration() != null && module.getDeclaration().isUj());
					data.writeTo(out);
				}
			} else {
				AppContext other;
				try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
					other = TaxDataFactory.createTaxData(in.readBoolean(), module.getContext());
					other.readFrom(in);
				}
				// Copying only after the whole file was read leaves the current values unchanged
				// when reading fails.
				data.copyFrom(other);
				data.recalculate();
				module.refreshAll();
			}
		} catch (Exception e) {
			// A failure in either direction is logged and reported by one message chosen by the
			// direction.
			LOGGER.log(Level.WARNING, "data exchange with " + file + " failed", e);
			ErrorDialogs.showError(Messages.getText("Framework", export ? "Message.ExportFailed.text" : "Message.ImportFailed.text"));
		}
	}
}
