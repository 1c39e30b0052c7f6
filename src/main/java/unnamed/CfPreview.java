package unnamed;

import com.beltavia.app.tool.InstanceContext;

/**
 * Last year's declaration kept beside the new one so its values can be shown: the serialized data,
 * read back on first use.
 */
public class CfPreview {
    private final byte[] data;
    private AppContext previousYear;

    public CfPreview(byte[] data) {
        this.data = data != null ? data : new byte[0];
    }

    public byte[] getData() {
        return data;
    }

    public boolean isEmpty() {
        return data.length == 0;
    }

    /** Last year's tax data, or null if there is none or it cannot be read. */
    public AppContext getPreviousYear(InstanceContext context) {
        if (previousYear == null && !isEmpty()) {
            TaxDeclarationRestorer restorer = TaxDeclarationRestorer.restore(context, data, false);
            previousYear = restorer != null ? restorer.getAppContext() : null;
        }
        return previousYear;
    }
}
