package unnamed;

/**
 * A form code with its print-on-original switch and the tray it is printed from.
 */
public class FormEntry {
    private final String code;
    private final boolean enabled;
    private final int formType;

    public FormEntry(String code, boolean enabled, int formType) {
        this.code = code;
        this.enabled = enabled;
        this.formType = formType;
    }

    /** The form id the entry is for. */
    public String getCode() {
        return code;
    }

    /** True if the form is printed on its original. */
    public boolean isEnabled() {
        return enabled;
    }

    /** The tray (MediaTray value) of the original, -1 for the first tray. */
    public int getFormType() {
        return formType;
    }
}
