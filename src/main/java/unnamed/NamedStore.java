package unnamed;

import com.beltavia.app.tool.ErrorReporter;

import java.io.File;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A store kept in an XML file of its own: it knows the file and writes documents to it.
 */
public class NamedStore {

	protected final String filePath;

	public NamedStore(String path) {
		this.filePath = path;
	}

	/** @return the path of the store's file, which names the store. */
	public String getName() {
		return filePath;
	}

	/**
	 * Writes the document to the file, indented, in UTF-8; a failure is reported and gives false.
	 */
	protected boolean saveFile(String path, Document doc) {
		if (doc == null) {
			return false;
		}
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.transform(new DOMSource(doc), new StreamResult(new File(path)));
			return true;
		} catch (Exception e) {
			ErrorReporter.report("Unable to save file '" + path + "': " + e.getMessage());
			return false;
		}
	}

	/** @return an element with the name holding the text. */
	protected static Element textElement(Document doc, String name, String text) {
		Element element = doc.createElement(name);
		element.appendChild(doc.createTextNode(text != null ? text : ""));
		return element;
	}
}
