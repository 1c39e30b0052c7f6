package unnamed;

import java.beans.PropertyChangeListener;

/**
 * The social deductions of a declaration that formulas depend on: child deduction, education
 * costs and third-party childcare costs. The forms of the declaration fill them.
 */
public class SozialabzugData {

    private final AmountValue kinderabzug;
    private final AmountValue ausbildungskosten;
    private final AmountValue fremdbetreuungskosten;

    /** The values belong to the given declaration, whose forms write them. */
    public SozialabzugData(AppContext source) {
        kinderabzug = new AmountValue("Kinderabzug");
        ausbildungskosten = new AmountValue("Ausbildungskosten");
        fremdbetreuungskosten = new AmountValue("Fremdbetreuungskosten");
    }

    public AmountValue getKinderabzug() {
        return kinderabzug;
    }

    public AmountValue getAusbildungskosten() {
        return ausbildungskosten;
    }

    public AmountValue getFremdbetreuungskosten() {
        return fremdbetreuungskosten;
    }

    public void addKinderabzugListener(PropertyChangeListener listener) {
        kinderabzug.addPropertyChangeListener(listener);
    }

    public void addAusbildungskostenListener(PropertyChangeListener listener) {
        ausbildungskosten.addPropertyChangeListener(listener);
    }

    public void addFremdbetreuungskostenListener(PropertyChangeListener listener) {
        fremdbetreuungskosten.addPropertyChangeListener(listener);
    }
}
