package unnamed;

/**
 * A printer chosen by name with its paper trays for A4 and A3 (tray values of
 * javax.print MediaTray, -1 for the printer's main tray).
 */
public class PrinterSettings {
    private String printerName;
    private int a4Tray;
    private int a3Tray;

    public PrinterSettings(String printerName, int a4Tray, int a3Tray) {
        this.printerName = printerName != null ? printerName : "";
        this.a4Tray = a4Tray;
        this.a3Tray = a3Tray;
    }

    /** The printer's name; empty for the system's default printer. */
    public String getPrinterName() {
        return printerName;
    }

    public void setPrinterName(String printerName) {
        this.printerName = printerName != null ? printerName : "";
    }

    public int getA4Tray() {
        return a4Tray;
    }

    public void setA4Tray(int tray) {
        a4Tray = tray;
    }

    public int getA3Tray() {
        return a3Tray;
    }

    public void setA3Tray(int tray) {
        a3Tray = tray;
    }
}
