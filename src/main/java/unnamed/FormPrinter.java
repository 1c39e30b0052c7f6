package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaTray;
import javax.print.attribute.standard.Sides;

/**
 * Looks up the printers (Java print services) and their paper trays.
 */
public final class FormPrinter {
    private FormPrinter() {
    }

    public static PrintService[] getPrintServices() {
        return PrintServiceLookup.lookupPrintServices(DocFlavor.SERVICE_FORMATTED.PAGEABLE, null);
    }

    /** The printer of the given name (ignoring case), else the default printer, else null. */
    public static PrintService findPrintService(String printerName) {
        if (printerName != null && printerName.length() > 0) {
            for (PrintService service : getPrintServices()) {
                if (service.getName().equalsIgnoreCase(printerName)) {
                    return service;
                }
            }
        }
        return PrintServiceLookup.lookupDefaultPrintService();
    }

    /** The trays the printer offers, its main tray when it names none; none for no printer. */
    public static MediaTray[] getMediaTrays(PrintService service) {
        List<MediaTray> trays = new ArrayList<MediaTray>();
        if (service != null) {
            Object media = service.getSupportedAttributeValues(Media.class, null, null);
            if (media instanceof Media[]) {
                for (Media m : (Media[]) media) {
                    if (m instanceof MediaTray) {
                        trays.add((MediaTray) m);
                    }
                }
            }
            if (trays.isEmpty()) {
                trays.add(MediaTray.MAIN);
            }
        }
        return trays.toArray(new MediaTray[0]);
    }

    /** The tray with the given value, or null. */
    public static MediaTray findMediaTray(MediaTray[] trays, int value) {
        if (trays != null) {
            for (MediaTray tray : trays) {
                if (tray.getValue() == value) {
                    return tray;
                }
            }
        }
        return null;
    }

    /** True if the printer can print on both sides of the sheet. */
    public static boolean supportsDuplex(PrintService service) {
        if (service == null) {
            return false;
        }
        Object sides = service.getSupportedAttributeValues(Sides.class, null, null);
        if (sides instanceof Sides[]) {
            for (Sides s : (Sides[]) sides) {
                if (Sides.TWO_SIDED_LONG_EDGE.equals(s) || Sides.TWO_SIDED_SHORT_EDGE.equals(s)) {
                    return true;
                }
            }
        }
        return false;
    }
}
