package unnamed;

import java.beans.PropertyChangeListener;

/**
 * Warns that a value of a form holds data that no control shows; it clears once the value is
 * emptied or shown again.
 */
public class ValueProblem extends AbstractValidation {

    private final Cell value;

    public ValueProblem(Form form, Cell value) {
        super("Formulaire " + form.getName() + " : la valeur \"" + value.getName()
                + "\" contient des donn\u00e9es qui ne sont pas affich\u00e9es.");
        this.value = value;
    }

    @Override
    protected Severity computeState() {
        return value.isRemovable() ? Severity.WARNING : Severity.OK;
    }

    @Override
    public CellValue getFirstValue() {
        return (value instanceof CellValue) ? (CellValue) value : null;
    }

    @Override
    public boolean containsValue(CellValue candidate) {
        return candidate == value;
    }

    @Override
    public void addListener(PropertyChangeListener listener) {
        value.addListener(listener);
    }

    @Override
    public void removeListener(PropertyChangeListener listener) {
        value.removeListener(listener);
    }
}
