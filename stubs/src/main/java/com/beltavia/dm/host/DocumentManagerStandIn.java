// Stand-in of the host document manager (the outside program that embeds the module): keeps the document's properties, saved declaration and attachments in memory; licence questions are always answered no.
package com.beltavia.dm.host;

import com.beltavia.app.tool.StreamUtils;
import com.beltavia.dm.core.PropertyBag;
import com.beltavia.dm.core.PropertyFactory;
import com.beltavia.dm.model.IDocumentListener;
import com.beltavia.dm.model.IIdentity;
import com.beltavia.dm.model.IProperty;
import com.beltavia.dm.model.IPropertyBag;

import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import unnamed.DefaultPdfEngineFactory;

/**
 * Answers each host command from in-memory maps: a saved declaration keeps its bytes and sets the
 * title property, an added attachment is cut to the given length and starts with one reference,
 * and reference changes drop the attachment once its count reaches zero; any command not listed
 * throws UnsupportedOperationException.
 */
public class DocumentManagerStandIn implements IDocumentListener {
    private final PropertyBag documentProperties = new PropertyBag();
    private final Map<String, Object> hostProperties = new HashMap<>();
    private final Map<String, IPropertyBag> selections = new HashMap<>();
    private final Map<String, byte[]> attachments = new HashMap<>();
    private final Map<String, Integer> references = new HashMap<>();
    private byte[] savedDeclaration;
    private boolean closing;

    /** A value the module may ask through getProperty (e.g. "close.on.start", "email.registered"). */
    public void setHostProperty(String name, Object value) {
        hostProperties.put(name, value);
    }

    /** The person the host hands back for "SELECT.VERTRETER", "SELECT.MANDANTSLEITER" or "SELECT.SACHBEARBEITER". */
    public void setSelection(String command, IPropertyBag person) {
        selections.put(command, person);
    }

    public byte[] getSavedDeclaration() {
        return savedDeclaration;
    }

    public int getAttachmentCount() {
        return attachments.size();
    }

    public boolean isClosing() {
        return closing;
    }

    public IPropertyBag getDocumentProperties() {
        return documentProperties;
    }

    public Object getProperty(String name, Object[] args) {
        return hostProperties.get(name);
    }

    public void notifyClosing() {
        closing = true;
    }

    public void saveDocumentProperties(IPropertyBag properties) throws Exception {
        if (properties != documentProperties) {
            for (IProperty property : properties.getAllProperties()) {
                documentProperties.putProperty(property);
            }
        }
    }

    public Object callDocumentManager(String command, Object[] args) throws Exception {
        switch (command) {
            case "isLicensed":
            case "isLicensedBetaTest":
            case "isLicensedDeveloper":
                return Boolean.FALSE;
            case "GET.PDF.ENGINE":
                return new DefaultPdfEngineFactory();
            case "getUserIdentity":
                return (IIdentity) () -> System.getProperty("user.name", "");
            case "TAX.DECLARATION.SAVE":
                savedDeclaration = (byte[]) args[0];
                documentProperties.putProperty(PropertyFactory.newProperty("title", (String) args[1]));
                return null;
            case "storeSteType":
                documentProperties.putProperty(PropertyFactory.newProperty("steType", String.valueOf(args[1])));
                return null;
            case "TAX.DECLARATION.ADD.ATTACHMENT": {
                byte[] content = StreamUtils.readFully((InputStream) args[1]);
                int length = ((Integer) args[2]).intValue();
                attachments.put((String) args[0], Arrays.copyOf(content, Math.min(length, content.length)));
                references.put((String) args[0], Integer.valueOf(1));
                return null;
            }
            case "TAX.DECLARATION.GET.ATTACHMENT":
                return attachments.get((String) args[0]);
            case "TAX.DECLARATION.ATTACHMENT.ADD.REFERENCE":
                changeReferences((String[]) args[0], 1);
                return null;
            case "TAX.DECLARATION.ATTACHMENT.RELEASE.REFERENCE":
                changeReferences((String[]) args[0], -1);
                return null;
            case "SELECT.VERTRETER":
            case "SELECT.MANDANTSLEITER":
            case "SELECT.SACHBEARBEITER":
                return selections.get(command);
            case "MANTAIN.FEHLENEDE.UNTERLAGEN":
                // no dialog here: the list is kept as the module sent it
                return args[1];
            case "REGISTER.EMAIL":
                return Boolean.valueOf(Boolean.TRUE.equals(hostProperties.get("email.registered")));
            default:
                throw new UnsupportedOperationException(command);
        }
    }

    /** Counts the users of each attachment; one nobody uses any more is dropped. */
    private void changeReferences(String[] ids, int delta) {
        for (String id : ids) {
            Integer count = references.get(id);
            if (count == null) {
                continue;
            }
            if (count.intValue() + delta <= 0) {
                references.remove(id);
                attachments.remove(id);
            } else {
                references.put(id, Integer.valueOf(count.intValue() + delta));
            }
        }
    }
}
