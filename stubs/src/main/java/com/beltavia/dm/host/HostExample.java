// Example that plays the host document manager: starts the NE module with the stand-in host, sends it the host commands and prints each answer.
package com.beltavia.dm.host;

import com.beltavia.dm.core.PropertyBag;
import com.beltavia.dm.model.IProperty;
import com.beltavia.module.NE.app.StartupClass;

import java.io.ByteArrayInputStream;

import javax.swing.SwingUtilities;

/**
 * Sends its commands in a fixed order to one StartupClass: startup.silent with the host first, a
 * save on the event thread, a reload of any bytes the host kept, then test data, and close and
 * shutdown before System.exit; a refused print is reported, not thrown.
 */
public final class HostExample {
    private HostExample() {
    }

    public static void main(String[] args) throws Exception {
        DocumentManagerStandIn host = new DocumentManagerStandIn();
        StartupClass module = new StartupClass("embedded");
        print("startup.silent", module.callDocumentEditor("startup.silent", new Object[]{host}));
        print("document.new", module.callDocumentEditor("document.new", null));
        askData(module);
        print("performAction(72)", module.performAction(72, null));
        print("performAction(1)", module.performAction(1, null));
        print("licensed", Boolean.valueOf(module.getMainModule().isLicensed()));
        print("licensed (beta test)", Boolean.valueOf(module.getMainModule().isLicensedBetaTest()));
        print("licensed (developer)", Boolean.valueOf(module.getMainModule().isLicensedDeveloper()));
        SwingUtilities.invokeAndWait(() -> print("save", Boolean.valueOf(module.getMainModule().saveDocument())));
        if (host.getSavedDeclaration() != null) {
            print("document.load", module.callDocumentEditor("document.load",
                    new Object[]{new ByteArrayInputStream(host.getSavedDeclaration())}));
        }
        print("document.new.with.test.data", module.callDocumentEditor("document.new.with.test.data", null));
        askData(module);
        print("performAction(72) with test data", module.performAction(72, null));
        try {
            print("document.print", module.callDocumentEditor("document.print", null));
        } catch (UnsupportedOperationException e) {
            print("document.print", "refused: " + e);
        }
        print("document.close", module.callDocumentEditor("document.close", null));
        print("shutdown.silent", module.callDocumentEditor("shutdown.silent", null));
        print("host told of closing", Boolean.valueOf(host.isClosing()));
        System.exit(0);
    }

    /** Asks for the client's and the representative's properties (those set) and the tax domiciles. */
    private static void askData(StartupClass module) throws Exception {
        for (String command : new String[]{"get.mandant.properties", "get.vertreter.properties", "update.mandant.properties"}) {
            PropertyBag bag = new PropertyBag();
            print(command, module.callDocumentEditor(command, new Object[]{bag}));
            for (IProperty property : bag.getAllProperties()) {
                if (property.getStringValue() != null) {
                    System.out.println("  " + property.getName() + " = " + property.getStringValue());
                }
            }
        }
        print("get.steuerdomizile", module.callDocumentEditor("get.steuerdomizile", null));
    }

    private static void print(String command, Object answer) {
        String text = answer instanceof byte[] ? ((byte[]) answer).length + " bytes" : String.valueOf(answer);
        System.out.println(command + " -> " + text);
    }
}
