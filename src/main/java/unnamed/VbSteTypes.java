package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * The declaration types of the legacy (VB) data for persons (SteTypN.xml) and companies
 * (SteTypJ.xml), by id, with the program's type each maps to. A file for the year
 * (e.g. SteTypN_2012.xml) is used before the general one.
 */
public class VbSteTypes {
    private final int year;
    private final Map<String, VbSteTypeEntry> personTypes = new HashMap<String, VbSteTypeEntry>();
    private final Map<String, VbSteTypeEntry> companyTypes = new HashMap<String, VbSteTypeEntry>();

    public VbSteTypes(int year) {
        this.year = year;
    }

    public void load() throws IOException, JDOMException {
        read("SteTypN", personTypes);
        read("SteTypJ", companyTypes);
    }

    private void read(String baseName, Map<String, VbSteTypeEntry> types) throws IOException, JDOMException {
        InputStream in = VbSteTypes.class.getResourceAsStream("vb/" + baseName + "_" + year + ".xml");
        if (in == null) {
            in = VbSteTypes.class.getResourceAsStream("vb/" + baseName + ".xml");
        }
        if (in == null) {
            throw new IOException("Missing resource vb/" + baseName + ".xml");
        }
        try {
            Document doc = new SAXBuilder().build(in);
            types.clear();
            for (Iterator it = doc.getRootElement().getChildren("stetyp").iterator(); it.hasNext();) {
                Element e = (Element) it.next();
                String mapping = e.getAttributeValue("mapping");
                SteType steType = mapping == null || mapping.length() == 0 ? null : SteType.valueOf(mapping);
                VbSteTypeEntry entry = new VbSteTypeEntry(e.getAttributeValue("id"), e.getAttributeValue("code"),
                    e.getAttributeValue("name"), steType);
                types.put(entry.getId(), entry);
            }
        } finally {
            in.close();
        }
    }

    /** VbSteTypeEntry by id for natural persons. */
    public Map<String, VbSteTypeEntry> getPersonTypes() {
        return personTypes;
    }

    /** VbSteTypeEntry by id for companies. */
    public Map<String, VbSteTypeEntry> getCompanyTypes() {
        return companyTypes;
    }
}
