package com.beltavia.app.tool;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import unnamed.AppConfig;

/**
 * Loading of the program's XML files (W3C DOM) and reading of elements, attributes and texts.
 * Absent texts and attributes read as "".
 */
public final class XmlUtils {
    private static final Logger LOGGER = Logger.getLogger(XmlUtils.class.getName());

    private XmlUtils() {
    }

    /** Loads "path.xml" (without the extension in path), or null when it is missing or bad. */
    public static Document loadDocument(String path) {
        return loadDocument(path, (Locale) null);
    }

    /**
     * Loads "path_lang.xml" for the locale's language, else "path.xml". A file below the
     * program's root folder wins over a resource of the same name on the class path.
     */
    public static Document loadDocument(String path, Locale locale) {
        if (locale != null && locale.getLanguage().length() > 0) {
            Document doc = load(path + "_" + locale.getLanguage() + ".xml");
            if (doc != null)
                return doc;
        }
        return load(path + ".xml");
    }

    public static Document loadLocalized(String path, Locale locale) {
        return loadDocument(path, locale);
    }

    private static Document load(String name) {
        String root = AppConfig.getInstance() != null ? AppConfig.getInstance().getRootDir() : null;
        File file = root != null ? new File(root, name) : new File(name);
        try {
            if (file.isFile())
                return parseDocument(new FileInputStream(file), file.getPath());
            InputStream in = XmlUtils.class.getResourceAsStream("/" + name);
            return in != null ? parseDocument(in, name) : null;
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "failed to read xml '" + name + "'", e);
            return null;
        }
    }

    /** Parses the stream and closes it; the description names the source in errors. */
    public static Document parseDocument(InputStream in, String description) throws Exception {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in, description);
        } finally {
            in.close();
        }
    }

    /** Parses the file at the given path, or gives null when it cannot be read. */
    public static Document parse(String filePath) {
        try {
            return parseDocument(new FileInputStream(filePath), filePath);
        } catch (Exception e) {
            LOGGER.log(Level.FINE, "failed to parse '" + filePath + "'", e);
            return null;
        }
    }

    public static String getAttribute(Node node, String name) {
        return node instanceof Element ? ((Element) node).getAttribute(name) : "";
    }

    public static void setAttribute(Element element, String name, String value) {
        element.setAttribute(name, value);
    }

    /** The attribute of that name if present, else the text of the child element, else "". */
    public static String getValue(Node node, String name) {
        if (node instanceof Element && ((Element) node).hasAttribute(name))
            return ((Element) node).getAttribute(name);
        return getChildText(node, name);
    }

    /** The child elements with the given tag name, in document order. */
    public static List<Node> getChildrenByName(Node node, String name) {
        List<Node> result = new ArrayList<Node>();
        if (node == null)
            return result;
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE && name.equals(child.getNodeName()))
                result.add(child);
        }
        return result;
    }

    public static List getChildren(Node node, String name) {
        return getChildrenByName(node, name);
    }

    public static List getChildElements(Node node, String name) {
        return getChildrenByName(node, name);
    }

    public static Node getChildNode(Node node, String name) {
        List<Node> children = getChildrenByName(node, name);
        return children.isEmpty() ? null : children.get(0);
    }

    public static Element getChildElement(Node node, String name) {
        return (Element) getChildNode(node, name);
    }

    public static String getChildText(Node node, String name) {
        return text(getChildNode(node, name));
    }

    public static String getText(Node node, String name) {
        return getChildText(node, name);
    }

    public static String getText(Node node) {
        return text(node);
    }

    /** The trimmed text content of the node, "" for null. */
    public static String text(Node node) {
        return node == null ? "" : node.getTextContent().trim();
    }

    /** Appends copies of all children of the source element to the target element. */
    public static void copyChildren(Element source, Element target) {
        NodeList children = source.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node copy = target.getOwnerDocument() == source.getOwnerDocument() ? children.item(i).cloneNode(true)
                    : target.getOwnerDocument().importNode(children.item(i), true);
            target.appendChild(copy);
        }
    }
}
