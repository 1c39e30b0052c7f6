/*
 * Extends the page transformer settings with four options of the print-forms dialog. The options
 * are read from preferences when the object is constructed, with addresses and other forms on and
 * the question and the rotation off by default. save writes them back under the same keys before
 * the inherited settings are saved. getPrinterSettings turns the form configurations into simple
 * per-form entries.
 */
package unnamed;

import com.beltavia.app.tool.InstanceContext;

import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

/**
 * The print settings plus the options of the print-forms dialog (addresses, question per page,
 * A3 turned by 180 degrees, other forms on plain paper).
 */
public class PrintJobSettings extends PageTransformer {
    private boolean printAddresses;
    private boolean withQuestion;
    private boolean rotate180;
    private boolean printOthers;

    public PrintJobSettings(InstanceContext context) {
        super(context);
        // Uses the same preferences node as save, so each "job.*" key written there is read back
        // here on the next construction.
        Preferences p = prefs();
        printAddresses = p.getBoolean("job.printAddresses", true);
        withQuestion = p.getBoolean("job.withQuestion", false);
        // PrintJob reads this flag when it writes the PDF and turns each A3 side by 180 degrees
        // while it is set.
        rotate180 = p.getBoolean("job.rotate180", false);
        printOthers = p.getBoolean("job.printOthers", true);
    }

    public boolean isPrintAddresses() {
        return printAddresses;
    }

    public void setPrintAddresses(boolean printAddresses) {
        this.printAddresses = printAddresses;
    }

    public boolean isWithQuestion() {
        return withQuestion;
    }

    public void setWithQuestion(boolean withQuestion) {
        this.withQuestion = withQuestion;
    }

    public boolean isRotate180() {
        return rotate180;
    }

    public void setRotate180(boolean rotate180) {
        this.rotate180 = rotate180;
    }

    public boolean isPrintOthers() {
        return printOthers;
    }

    /**
     * The setters change only the in-memory value; nothing persists until save is called.
     */
    public void setPrintOthers(boolean printOthers) {
        this.printOthers = printOthers;
    }

    /** One entry per form: printed on its original or not, and the tray of the original. */
    public List<FormEntry> getPrinterSettings() {
        List<FormEntry> entries = new ArrayList<FormEntry>();
        // Builds one entry per configuration from getFormConfigs, in that order, holding the form
        // id, the print-on-original flag and the tray.
        for (PrinterConfig config : getFormConfigs()) {
            entries.add(new FormEntry(config.getForm().getFormId(), config.isPrintOnOriginal(), config.getTray()));
        }
        return entries;
    }

    @Override
    public void save() {
        Preferences p = prefs();
        p.putBoolean("job.printAddresses", printAddresses);
        p.putBoolean("job.withQuestion", withQuestion);
        p.putBoolean("job.rotate180", rotate180);
        p.putBoolean("job.printOthers", printOthers);
        // The dialog's keys are stored first, and then the inherited settings are saved.
        super.save();
    }
}
