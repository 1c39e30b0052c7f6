package unnamed;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * The stored form documents of a forms directory, by item name (the file name without extension,
 * in any case), each read once.
 */
public class FormDocumentArchive {
	private static final Logger LOGGER = Logger.getLogger(FormDocumentArchive.class.getName());

	private final File directory;
	private final Map<String, FormDocument> documents = new HashMap<String, FormDocument>();

	public FormDocumentArchive(String directory) {
		this.directory = new File(directory);
	}

	/**
	 * @return the document of the item, or null when the directory holds none.
	 */
	public FormDocument load(String itemName) {
		String key = itemName.toLowerCase();
		if (documents.containsKey(key)) {
			return documents.get(key);
		}
		FormDocument document = null;
		File[] files = directory.listFiles();
		for (int i = 0; files != null && i < files.length && document == null; i++) {
			String file = files[i].getName();
			int dot = file.lastIndexOf('.');
			String base = dot == -1 ? file : file.substring(0, dot);
			if (files[i].isFile() && base.equalsIgnoreCase(itemName)) {
				Chapter chapter = new Chapter();
				if (chapter.readFromFile(files[i].getPath())) {
					document = new FormDocument(itemName, chapter);
				} else {
					LOGGER.warning("Unable to read form document " + files[i]);
				}
			}
		}
		documents.put(key, document);
		return document;
	}

	public void close() {
		documents.clear();
	}
}
