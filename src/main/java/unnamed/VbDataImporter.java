/*
 * Imports declarations from a VB database by running converter.exe from the install folder and
 * parsing the XML it writes to the temp folder. loadDefault exports stammdata and turns each ste
 * element into a FormEvent, keeping only those whose VB type maps to a SteType in the current app
 * mode, or every one in simple mode. isLoaded then exports form data and attaches forms and tables
 * to the kept FormEvents by id, so loadDefault must run first. importXml does both steps from XML
 * bytes already in memory. Row accessors read the FormEvent list with range checks.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.beltavia.app.tool.FileUtils;
import com.beltavia.app.tool.WaitCursorManager;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class VbDataImporter implements DataSource
{
    private static final Logger logger = Logger.getLogger(VbDataImporter.class.getName());

    private String[] stammKeys = null;

    /**
     * FormEvent objects from the last stammdata parse, in document order; the list is cleared at
     * the start of each such parse.
     */
    private List items = new ArrayList();

    /**
     * If loading the type tables fails, only a warning is logged and the importer is still built;
     * parseSte later looks types up in whatever the map then holds.
     */
    private VbSteTypes steTypeMap = null;

    private File exportDir = new File(System.getProperty("java.io.tmpdir"), "vbconverter_export");

    /**
     * Fixed names in the system temp folder. Each export deletes its expected output file first,
     * so a file left by an earlier run is never mistaken for new output.
     */
    private File stammFile = new File(System.getProperty("java.io.tmpdir"), "vbconverter_export_S.xml");

    private File formFile = new File(System.getProperty("java.io.tmpdir"), "vbconverter_export_F.xml");

    public VbDataImporter()
    {
        steTypeMap = new VbSteTypes(AppConfig.current().getYear());
        try
        {
            steTypeMap.load();
        } catch (Exception e)
        {
            logger.log(Level.WARNING, "failed to load VB SteTypN/J.xml data", e);
        }
    }

    /**
     * Linear, case-insensitive match on the FormEvent id; returns the first match or null.
     */
    public FormEvent findItemById(String id)
    {
        for (Iterator iter = items.iterator(); iter.hasNext();)
        {
            FormEvent item = (FormEvent) iter.next();
            if (item.getId().equalsIgnoreCase(id))
            {
                return item;
            }
        }
        return null;
    }

    public FormEvent getItem(int index)
    {
        FormEvent result = null;
        if (index >= 0 && index < items.size())
        {
            result = (FormEvent) items.get(index);
        }
        return result;
    }

    public int size()
    {
        return items.size();
    }

    /**
     * Returns true only if the converter left a stammdata file and that file parsed. Any
     * throwable, including a failed process start, gives false, and the wait cursor is hidden in
     * finally on every path.
     */
    public boolean loadDefault()
    {
        boolean success = false;
        try
        {
            WaitCursorManager.showWaitCursor();
            FileUtils.delete(stammFile);
            runConverter(true, exportDir, stammFile);
            if (stammFile.exists())
            {
                parseStammFile(stammFile);
                success = true;
            }
        } catch (Throwable t)
        {
            success = false;
            logger.log(Level.WARNING, "failed to export and parse stammdata from VB database.", t);
        } finally
        {
            WaitCursorManager.hideWaitCursor();
        }
        return success;
    }

    /**
     * Runs the form data export and attaches the result to the current items. It reads the form
     * file without first checking that it exists; any failure is caught, logged and gives false.
     */
    public boolean isLoaded()
    {
        boolean success = false;
        try
        {
            WaitCursorManager.showWaitCursor();
            FileUtils.delete(formFile);
            runConverter(false, exportDir, formFile);
            parseFormFile(formFile);
            success = true;
        } catch (Throwable t)
        {
            success = false;
            logger.log(Level.WARNING, "failed to export and parse formdata from VB database.", t);
        } finally
        {
            WaitCursorManager.hideWaitCursor();
        }
        return success;
    }

    private void runConverter(boolean isStammdata, File outputDir, File expectedOutput) throws IOException, InterruptedException
    {
        // The converter path is the install path followed by a fixed relative path written with
        // forward slashes.
        File converter = new File(AppConfig.current().getInstallPath() + "/VBConverter/converter.exe");
        // all converter parameters are passed as one '&'-separated argument
        StringBuilder params = new StringBuilder();
        // Argument order: company id, N or J by person mode, year, a fixed value, output folder, S
        // or F for stammdata or form data, two zero flags, and the lowercased default language.
        params.append(AppConfig.current().getCompanyId());
        params.append('&');
        params.append(AppConfig.current().isPersonMode() ? "N" : "J");
        params.append('&');
        params.append(AppConfig.current().getYear());
        params.append('&');
        params.append("<converter-password>");
        params.append('&');
        params.append(outputDir.getAbsolutePath());
        params.append('&');
        params.append(isStammdata ? "S" : "F");
        params.append('&');
        params.append('0');
        params.append('&');
        params.append('0');
        params.append('&');
        params.append(Locale.getDefault().getLanguage().toLowerCase());
        // Using the array form of exec keeps the converter path as one argument even if it
        // contains spaces, and all parameters travel together as the second argument.
        String[] cmd =
                {converter.getAbsolutePath(), params.toString()};
        Process p = Runtime.getRuntime().exec(cmd);
        // Blocks until the converter exits. A non-zero exit code or a missing output file is only
        // logged; callers decide by checking or reading the file.
        int res = p.waitFor();
        if (res != 0)
        {
            logger.warning("converter.exe exit value was: '" + res + "' (expected: '0')");
        }
        if (!expectedOutput.exists())
        {
            logger.info("converter.exe did not produce expected output file: '" + expectedOutput.getAbsolutePath()
                    + "' (possibly the user canceled the converter dialog)");
        }
    }

    /**
     * Stammdata has to be parsed first so that parseFormdata can find the FormEvents by id.
     */
    public void importXml(byte[] xml)
    {
        Document doc = parseXml(xml);
        parseStammdata(doc);
        parseFormdata(doc);
    }

    private void parseStammFile(File file) throws IOException
    {
        byte[] xml = FileUtils.readBytes(file);
        Document doc = parseXml(xml);
        parseStammdata(doc);
    }

    private void parseFormFile(File file) throws IOException
    {
        byte[] xml = FileUtils.readBytes(file);
        Document doc = parseXml(xml);
        parseFormdata(doc);
    }

    // builder that does not resolve external entities or DTDs
    private static SAXBuilder createBuilder()
    {
        SAXBuilder builder = new SAXBuilder();
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        return builder;
    }

    /**
     * Tries a normal parse first. On any failure it removes control bytes from the raw data and
     * parses once more, throwing IllegalArgumentException if that second attempt also fails.
     */
    private Document parseXml(byte[] xml)
    {
        Document doc = null;
        try
        {
            SAXBuilder builder = createBuilder();
            ByteArrayInputStream is = new ByteArrayInputStream(xml);
            doc = builder.build(is);
        } catch (Throwable jdome)
        {
            // retry once with control characters stripped from the data
            logger.log(Level.WARNING, "failed to parse VB converter xml: " + jdome
                    + ", will now remove potential control characters from the xml file and try again...");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            List removed = new ArrayList();
            for (int i = 0; i < xml.length; i++)
            {
                int chr = xml[i];
                // Masks the value to 0–255 because Java bytes are signed; for example, a byte of
                // -1 becomes 255 and is kept.
                chr = chr & 0xff;
                // Every byte from 0 to 31 is dropped except 10 and 13; for example, 9 is removed
                // and 10 is kept. Removed values are collected only for the log line below.
                if (chr != 10 && chr != 13 && ((chr >= 0 && chr <= 31) || (chr >= 7 && chr <= 9)))
                {
                    removed.add(new Integer(chr));
                } else
                {
                    out.write(xml[i]);
                }
            }
            logger.warning("removed these characters from xml: " + removed);
            SAXBuilder builder2 = createBuilder();
            ByteArrayInputStream is2 = new ByteArrayInputStream(out.toByteArray());
            try {
                doc = builder2.build(is2);
            } catch (Exception retryFailure) {
                throw new IllegalArgumentException("failed to parse VB converter xml", retryFailure);
            }
        }
        return doc;
    }

    private void parseStammdata(Document formEvents)
    {
        // Replaces the whole item list, so any form data attached to earlier items is lost.
        items.clear();
        Element root_el = formEvents.getRootElement();
        String keyBlob = root_el.getChildText("stammkey");
        // The stammkey text is a list of keys separated by '|'. The pipe is escaped because split
        // takes a regular expression; for example, "a|b|c" gives three keys, shared by every ste
        // element.
        String[] keys = keyBlob.split("\\|");
        Element stammdata_el = root_el.getChild("stammdata");
        for (Iterator it = stammdata_el.getChildren("ste").iterator(); it.hasNext();)
        {
            Element ste_el = (Element) it.next();
            String id = ste_el.getAttributeValue("id");
            // A failing ste element is logged and skipped, so one bad record does not stop the
            // rest.
            try
            {
                parseSte(id, keys, ste_el);
            } catch (Throwable t)
            {
                logger.log(Level.WARNING, "failed to parse stammdata for ste id '" + id + "'. " + t);
            }
        }
    }

    /**
     * Builds a FormEvent from the ste text using the shared keys, then chooses by app mode. Person
     * and company modes look up the VB type and keep the item, preselected and with its SteType,
     * only when that type is mapped. Simple mode keeps every item, and any other mode keeps none.
     */
    private void parseSte(String id, String[] keys, Element ste_el)
    {
        FormEvent item = new FormEvent(id);
        item.parse(keys, ste_el.getText());
        if (AppConfig.current().isPersonMode())
        {
            VbSteTypeEntry type = (VbSteTypeEntry) steTypeMap.getPersonTypes().get(item.getSteTypeId());
            if (type.isMapped())
            {
                item.setSteType(type.getMapping().getSteType());
                item.setSelected(true);
                items.add(item);
            } else
            {
                logger.info("VB SteTyp '" + type.getCode() + "' (id: '" + type.getId() + "', name: '" + type.getName()
                        + "') is not mapped to java SteType. Not considering this declaration for import. Name: '" + item.getLastName()
                        + "', Vorname: '" + item.getFirstName() + "', AHV-Nr: '" + item.getAhvNumber() + "'.");
            }
        } else if (AppConfig.current().isCompanyMode())
        {
            VbSteTypeEntry type = (VbSteTypeEntry) steTypeMap.getCompanyTypes().get(item.getSteTypeId());
            if (type.isMapped())
            {
                item.setSteType(type.getMapping().getSteType());
                item.setSelected(true);
                items.add(item);
            } else
            {
                logger.info("VB SteTyp '" + type.getCode() + "' (id: '" + type.getId() + "', name: '" + type.getName()
                        + "') is not mapped to java SteType. Not considering this declaration for import. Firmenname: '" + item.getLastName()
                        + "', UID: '" + item.getUid() + "'.");
            }
        } else if (AppConfig.current().isSimpleMode())
        {
            item.setSelected(true);
            items.add(item);
        } else
        {
            logger.warning("unhandled app type: " + AppConfig.current().getAppTypeName());
        }
    }

    /**
     * Unlike parseStammdata, this does not clear items; form data is attached to the FormEvents
     * that already exist.
     */
    private void parseFormdata(Document formEvents)
    {
        Element root_el = formEvents.getRootElement();
        Element formdata_el = root_el.getChild("formdata");
        for (Iterator it = formdata_el.getChildren("ste_data").iterator(); it.hasNext();)
        {
            Element ste_data_el = (Element) it.next();
            String id = ste_data_el.getAttributeValue("id");
            try
            {
                parseSteData(id, ste_data_el);
            } catch (Exception e)
            {
                logger.log(Level.WARNING, "failed to load ste_data for ste id '" + id + "'. " + e);
            }
        }
    }

    private void parseSteData(String id, Element steData)
    {
        // Form data whose id has no kept FormEvent, including ids dropped as unmapped, is logged
        // and skipped.
        FormEvent item = findItemById(id);
        if (item == null)
        {
            logger.log(Level.WARNING, "no stammdata found for ste id '" + id + "', skipping this declaration.");
            return;
        }
        // Items the user deselected after loadDefault get no form data, so the selection at the
        // time isLoaded runs limits what is parsed.
        if (!item.isSelected())
        {
            return;
        }
        for (Iterator it = steData.getChildren("form").iterator(); it.hasNext();)
        {
            Element form_el = (Element) it.next();
            String form_name = form_el.getAttributeValue("name");
            String fields_text = form_el.getChildText("fields");
            // parseForm returns the form data object that this form's tables are attached to.
            VbFormData fd = item.parseForm(form_name, fields_text);
            Element tables_el = form_el.getChild("tables");
            if (tables_el != null)
            {
                for (Iterator it2 = tables_el.getChildren("table").iterator(); it2.hasNext();)
                {
                    Element table_el = (Element) it2.next();
                    String table_name = table_el.getAttributeValue("name");
                    String table_fields_text = table_el.getChildText("fields");
                    VbTable table = new VbTable(table_name);
                    // A table is added only when its fields text parses.
                    if (table.parseFields(table_fields_text))
                    {
                        fd.addTable(table);
                    }
                }
            }
        }
    }

    public String getRowId(int index)
    {
        if (index >= 0 && index < items.size())
        {
            return String.valueOf(getItem(index).getId());
        }
        return "";
    }

    public String getRowCode(int index)
    {
        if (index >= 0 && index < items.size())
        {
            // The row code is the item's KurzBez value.
            return getItem(index).getValue("KurzBez");
        }
        return "";
    }
    
    public String getName(int index)
    {
        if (index >= 0 && index < items.size())
        {
            return getItem(index).getLastName();
        }
        return "";
    }

    public String getType(int index)
    {
        if (index >= 0 && index < items.size())
        {
            // The type column shows the item's first name.
            return getItem(index).getFirstName();
        }
        return "";
    }

    public String getValue(int index)
    {
        if (index >= 0 && index < items.size())
        {
            return getItem(index).getValue();
        }
        return "";
    }

    public String getLabel(int index)
    {
        if (index >= 0 && index < items.size())
        {
            return getItem(index).getLabel();
        }
        return "";
    }

    public String getNote(int index)
    {
        return "";
    }

    public boolean isSelected(int index)
    {
        if (index >= 0 && index < items.size())
        {
            return getItem(index).isSelected();
        }
        return false;
    }

    public void setSelected(int index, boolean flag)
    {
        if (index >= 0 && index < items.size())
        {
            getItem(index).setSelected(flag);
        }
    }

    public String getSourcePath()
    {
        return null;
    }

    public boolean isFileBased()
    {
        return false;
    }

    /**
     * Collects the distinct SteType values of selected rows only, in first-seen order.
     */
    public SteType[] getTypes()
    {
        List types = new ArrayList();
        for (int i = 0; i < size(); i++)
        {
            if(getItem(i).isSelected())
            {
                SteType steType = getItem(i).getSteType();
                if (!types.contains(steType))
                {
                    types.add(steType);
                }
            }
        }
        return (SteType[]) types.toArray(new SteType[types.size()]);
    }
}
