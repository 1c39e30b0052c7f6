package unnamed;

/**
 * Fails while its value is empty. Optionally a numeric zero counts as empty, and a disabled value
 * (which the user cannot fill) passes.
 */
public class EmptyCheck extends AbstractChecker {

    private final boolean zeroIsEmpty;
    private final boolean skipDisabled;

    public EmptyCheck(CellValue value, boolean zeroIsEmpty) {
        this(value, zeroIsEmpty, false);
    }

    public EmptyCheck(CellValue value, boolean zeroIsEmpty, boolean skipDisabled) {
        super(value);
        this.zeroIsEmpty = zeroIsEmpty;
        this.skipDisabled = skipDisabled;
    }

    public boolean isValid() {
        CellValue value = getValue();
        if (!isActive() || (skipDisabled && !value.isEnabled())) {
            return true;
        }
        if (value.isEmpty()) {
            return false;
        }
        Object content = value.getValue();
        return !(zeroIsEmpty && (content instanceof Number) && ((Number) content).doubleValue() == 0);
    }
}
