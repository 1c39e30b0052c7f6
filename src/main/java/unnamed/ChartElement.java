package unnamed;

/**
 * A field whose text value is drawn as a mark (type code 5): a cross when the value is one of
 * the values that count as set (e.g. "1", "X", "true").
 */
public class ChartElement extends Element2 {
    private String[] setValues = {"1", "x", "X", "true", "oui"};

    public ChartElement(PageValues form) {
        super(form);
        setTypeCode(5);
    }

    public String[] getSetValues() {
        return setValues;
    }

    public void setSetValues(String[] setValues) {
        this.setValues = setValues;
    }

    /** Whether the text counts as set. */
    public boolean isSet(String text) {
        if (text != null) {
            for (String v : setValues) {
                if (v.equalsIgnoreCase(text.trim())) {
                    return true;
                }
            }
        }
        return false;
    }
}
