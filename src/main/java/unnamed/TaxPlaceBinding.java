package unnamed;

import com.beltavia.tax.data.IVGemeinde;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Keeps the tax place lists consistent: choosing the place selects its postal code and the other
 * way round, and the BFS number column follows the chosen municipality.
 */
public class TaxPlaceBinding implements PropertyChangeListener {

    private final ModuleTaskContext context;
    private final StringColumn plz;
    private final StringColumn ort;
    private final StringColumn bfsNr;
    private boolean busy = false;

    public TaxPlaceBinding(ModuleTaskContext context, StringColumn plz, StringColumn ort, StringColumn bfsNr) {
        this.context = context;
        this.plz = plz;
        this.ort = ort;
        this.bfsNr = bfsNr;
        plz.addListener(this);
        ort.addListener(this);
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if (busy) {
            return;
        }
        busy = true;
        try {
            if (evt.getSource() == plz) {
                IVGemeinde g = GemeindeBinding.gemeindeOf(plz, true);
                if (g != null && g != GemeindeBinding.gemeindeOf(ort, false)) {
                    GemeindeBinding.select(ort, context.ortIndexOf(g.getId()), g, g.getName());
                }
            }
            apply();
        } finally {
            busy = false;
        }
    }

    /** Selects the postal code and sets the BFS number of the chosen place. */
    public void refresh() {
        busy = true;
        try {
            apply();
        } finally {
            busy = false;
        }
    }

    private void apply() {
        IVGemeinde g = ort.isEmpty() ? null : GemeindeBinding.gemeindeOf(ort, false);
        if (g == null) {
            bfsNr.clear();
            return;
        }
        if (g != GemeindeBinding.gemeindeOf(plz, true)) {
            GemeindeBinding.select(plz, context.plzIndexOf(g.getId()), g, g.getPlz());
        }
        if (!g.getId().equals(bfsNr.getTextOrEmpty())) {
            bfsNr.setText(g.getId());
        }
    }

    public void release() {
        plz.removeListener(this);
        ort.removeListener(this);
    }
}
