package unnamed;

/**
 * Whether a form is printed on its original (pre-printed) paper, and from which tray.
 */
public class PrinterConfig {
    private final Form form;
    private boolean printOnOriginal;
    private int tray;

    public PrinterConfig(Form form, boolean printOnOriginal, int tray) {
        this.form = form;
        this.printOnOriginal = printOnOriginal;
        this.tray = tray;
    }

    public Form getForm() {
        return form;
    }

    public boolean isPrintOnOriginal() {
        return printOnOriginal;
    }

    public void setPrintOnOriginal(boolean printOnOriginal) {
        this.printOnOriginal = printOnOriginal;
    }

    /** The MediaTray value, or -1 for the first tray. */
    public int getTray() {
        return tray;
    }

    public void setTray(int tray) {
        this.tray = tray;
    }
}
