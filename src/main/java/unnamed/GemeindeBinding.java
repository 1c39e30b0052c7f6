package unnamed;

import com.beltavia.tax.data.IVGemeinde;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Completes the postal address from the municipalities: an empty place from the postal code and an
 * empty postal code from the place. With tax place lists, an empty tax place takes the
 * municipality of the postal address.
 */
public class GemeindeBinding implements PropertyChangeListener {

    private final ModuleTaskContext context;
    private final StringColumn plz;
    private final StringColumn ort;
    private final StringColumn taxPlz;
    private final StringColumn taxOrt;
    private boolean busy = false;

    public GemeindeBinding(ModuleTaskContext context, StringColumn plz, StringColumn ort) {
        this(context, plz, ort, null, null);
    }

    public GemeindeBinding(ModuleTaskContext context, StringColumn plz, StringColumn ort, StringColumn taxPlz,
            StringColumn taxOrt) {
        this.context = context;
        this.plz = plz;
        this.ort = ort;
        this.taxPlz = taxPlz;
        this.taxOrt = taxOrt;
        plz.addListener(this);
        ort.addListener(this);
    }

    public void propertyChange(PropertyChangeEvent evt) {
        refresh();
    }

    public void refresh() {
        if (busy) {
            return;
        }
        busy = true;
        try {
            GemeindeRegistry registry = GemeindeRegistry.getInstance();
            IVGemeinde byPlz = registry.findGemeindeByPlz(plz.getTextOrEmpty());
            IVGemeinde byOrt = registry.findGemeinde(ort.getTextOrEmpty());
            if (ort.isEmpty() && byPlz != null) {
                ort.setRawText(byPlz.getName());
                byOrt = byPlz;
            } else if (plz.isEmpty() && byOrt != null) {
                plz.setRawText(byOrt.getPlz());
            }
            IVGemeinde gemeinde = (byOrt != null) ? byOrt : byPlz;
            if (taxOrt != null && taxOrt.isEmpty() && gemeinde != null) {
                select(taxOrt, context.ortIndexOf(gemeinde.getId()), gemeinde, gemeinde.getName());
                select(taxPlz, context.plzIndexOf(gemeinde.getId()), gemeinde, gemeinde.getPlz());
            }
        } finally {
            busy = false;
        }
    }

    public void release() {
        plz.removeListener(this);
        ort.removeListener(this);
    }

    /** The municipality chosen in a list column, or the one its text names. */
    static IVGemeinde gemeindeOf(StringColumn column, boolean plzList) {
        if (column.getObjectValue() instanceof IVGemeinde) {
            return (IVGemeinde) column.getObjectValue();
        }
        GemeindeRegistry registry = GemeindeRegistry.getInstance();
        String text = column.getTextOrEmpty();
        return plzList ? registry.findGemeindeByPlz(text) : registry.findGemeinde(text);
    }

    /** Selects the municipality in a list column; position is its place in the list, or -1. */
    static void select(StringColumn column, int position, IVGemeinde gemeinde, String text) {
        column.setObjectValue(gemeinde);
        if (position != -1) {
            column.setListIndex(position + 1);
        }
        column.setRawText(text);
    }
}
