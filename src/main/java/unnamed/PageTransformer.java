package unnamed;

import com.beltavia.app.tool.InstanceContext;
import com.beltavia.app.tool.MainFrameHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * The print settings of the user: printers for forms and listings, the layout shift, the
 * per-page shift variants and which forms go onto originals. Read from and saved to the user
 * preferences.
 */
public class PageTransformer {
    private static final int VARIANT_COUNT = 2;

    private final InstanceContext context;
    private final PrinterSettings formsPrinter;
    private final PrinterSettings listingsPrinter;
    private final PageVariant pageShift;
    private final Map<String, PageVariant[]> variants = new HashMap<String, PageVariant[]>();
    private List<PrinterConfig> formConfigs;
    private int selectedIndex;
    private String currentForm;
    private String currentKey;
    private boolean measuring = false;

    public PageTransformer(InstanceContext context) {
        this.context = context;
        Preferences p = prefs();
        formsPrinter = new PrinterSettings(p.get("forms.printer", ""), p.getInt("forms.trayA4", -1),
            p.getInt("forms.trayA3", -1));
        listingsPrinter = new PrinterSettings(p.get("listings.printer", ""), p.getInt("listings.trayA4", -1),
            p.getInt("listings.trayA3", -1));
        pageShift = new PageVariant(p.getInt("shift.x", 0), p.getInt("shift.y", 0));
        selectedIndex = p.getInt("variant.selected", 0);
    }

    static Preferences prefs() {
        return MainFrameHolder.getPreferences().node("print");
    }

    public InstanceContext getContext() {
        return context;
    }

    /** The printer of the forms, which also prints on originals. */
    public PrinterSettings getPrinterConfig() {
        return formsPrinter;
    }

    public PrinterSettings getFormsPrinterSettings() {
        return formsPrinter;
    }

    public PrinterSettings getListingsPrinterSettings() {
        return listingsPrinter;
    }

    /** The shift applied to every printed page. */
    public PageVariant getPageShift() {
        return pageShift;
    }

    /**
     * The print-on-original setting of every form of the declaration that is neither hidden nor
     * deleted; the list is built once and edited in place.
     */
    public List<PrinterConfig> getFormConfigs() {
        if (formConfigs == null) {
            formConfigs = new ArrayList<PrinterConfig>();
            Preferences p = prefs();
            for (Form f : context.getFormListHolder().getFormLayout().getForms()) {
                if (!f.isHidden() && !f.isDeleted()) {
                    String key = "original." + f.getFormId();
                    formConfigs.add(new PrinterConfig(f, p.getBoolean(key, false), p.getInt(key + ".tray", -1)));
                }
            }
        }
        return formConfigs;
    }

    /** One of the two shift variants of a page (index from 0) of a form. */
    public PageVariant getPageVariant(String formName, int pageIndex, int variantIndex) {
        currentForm = formName;
        currentKey = "variant." + formName + "." + pageIndex;
        return variantsOf(formName, pageIndex)[variantIndex];
    }

    private PageVariant[] variantsOf(String formName, int pageIndex) {
        String key = "variant." + formName + "." + pageIndex;
        PageVariant[] result = variants.get(key);
        if (result == null) {
            Preferences p = prefs();
            result = new PageVariant[VARIANT_COUNT];
            for (int i = 0; i < VARIANT_COUNT; i++) {
                result[i] = new PageVariant(p.getInt(key + "." + i + ".x", 0), p.getInt(key + "." + i + ".y", 0));
            }
            variants.put(key, result);
        }
        return result;
    }

    /** The variant (0 or 1) used for printing. */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** Selects the variant shown and used for printing. */
    public void showPage(int variantIndex) {
        selectedIndex = variantIndex;
    }

    /**
     * Makes the variants of the page last asked for the variants of all pages of its form that
     * have variants, and saves.
     */
    public void selectAll() {
        if (currentKey != null) {
            PageVariant[] source = variants.get(currentKey);
            String prefix = "variant." + currentForm + ".";
            for (Map.Entry<String, PageVariant[]> e : variants.entrySet()) {
                if (e.getKey().startsWith(prefix)) {
                    for (int i = 0; i < VARIANT_COUNT; i++) {
                        e.getValue()[i].setShiftX(source[i].getShiftX());
                        e.getValue()[i].setShiftY(source[i].getShiftY());
                    }
                }
            }
        }
        save();
    }

    /** True while pages are only measured, not really printed. */
    public boolean isMeasuring() {
        return measuring;
    }

    public void setMeasuring(boolean measuring) {
        this.measuring = measuring;
    }

    public void saveSettings() {
        save();
    }

    public void save() {
        Preferences p = prefs();
        p.put("forms.printer", formsPrinter.getPrinterName());
        p.putInt("forms.trayA4", formsPrinter.getA4Tray());
        p.putInt("forms.trayA3", formsPrinter.getA3Tray());
        p.put("listings.printer", listingsPrinter.getPrinterName());
        p.putInt("listings.trayA4", listingsPrinter.getA4Tray());
        p.putInt("listings.trayA3", listingsPrinter.getA3Tray());
        p.putInt("shift.x", pageShift.getShiftX());
        p.putInt("shift.y", pageShift.getShiftY());
        p.putInt("variant.selected", selectedIndex);
        for (Map.Entry<String, PageVariant[]> e : variants.entrySet()) {
            for (int i = 0; i < VARIANT_COUNT; i++) {
                p.putInt(e.getKey() + "." + i + ".x", e.getValue()[i].getShiftX());
                p.putInt(e.getKey() + "." + i + ".y", e.getValue()[i].getShiftY());
            }
        }
        if (formConfigs != null) {
            for (PrinterConfig config : formConfigs) {
                String key = "original." + config.getForm().getFormId();
                p.putBoolean(key, config.isPrintOnOriginal());
                p.putInt(key + ".tray", config.getTray());
            }
        }
        try {
            p.flush();
        } catch (BackingStoreException e) {
            throw new IllegalStateException("Print settings could not be saved", e);
        }
    }
}
