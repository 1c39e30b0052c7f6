package unnamed;

import java.util.logging.Logger;

/**
 * Common state of rules, checkers and triggers: the owning form's namespace and the active flag.
 */
public abstract class ValidationBase {
    private static final Logger log = Logger.getLogger(ValidationBase.class.getName());

    private String owner = null;
    private boolean active = true;

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public boolean hasOwner() {
        return owner != null;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean isActive) {
        active = isActive;
    }

    /**
     * A value counts as valid when it is filled. While inactive every value is accepted.
     */
    protected boolean checkValue(CellValue value, String owner) {
        if (!active) {
            return true;
        }
        boolean valid = (value != null) && !value.isEmpty();
        if (!valid) {
            log.fine("value " + (value == null ? "null" : "'" + value.getName() + "' empty") + ", owner: " + owner);
        }
        return valid;
    }

    protected boolean isValueValid(CellValue value) {
        return checkValue(value, getOwner());
    }
}
