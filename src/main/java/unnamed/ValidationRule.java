package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A rule made of checks and conditions. While all its conditions hold, it reports an error (or a
 * warning) when a check fails; a rule without checks reports as soon as its conditions hold.
 */
public class ValidationRule extends AbstractValidation implements Rule {

    private final List<AbstractTrigger> conditions = new ArrayList<AbstractTrigger>();
    private boolean warning = false;

    public ValidationRule() {
        super();
    }

    public ValidationRule(String message) {
        super(message);
    }

    public void addCheck(Checker checker) {
        addChecker(checker);
    }

    public void setEmptyCheck(Checker checker) {
        addChecker(checker);
    }

    public void setAgeCheck(Checker checker) {
        addChecker(checker);
    }

    public void require(Checker checker) {
        addChecker(checker);
    }

    public void addCondition(Checker checker) {
        addChecker(checker);
    }

    public void addCondition(AbstractTrigger condition) {
        when(condition);
    }

    public void setTriggers(AbstractTrigger condition) {
        when(condition);
    }

    /**
     * Several conditions are joined: the rule applies only while every one of them holds.
     */
    public void when(AbstractTrigger condition) {
        conditions.add(condition);
        setTrigger(conditions.size() == 1 ? condition : new AllConditions(conditions));
    }

    public void setRowIndex(RowIndex index) {
        setIndex(index);
    }

    public void useRowIndex(RowIndex index) {
        setIndex(index);
    }

    /** The binding formats the message from its pattern and values. */
    public void setMessage(Binding message) {
        setTable(message);
    }

    /** The table is the value shown for correction. */
    public void setTable(Table table) {
        setPrimary(table);
    }

    public void setWarning(boolean warning) {
        this.warning = warning;
    }

    /** A rule made of conditions only leads to the first value of its first condition. */
    @Override
    public CellValue getFirstValue() {
        CellValue value = super.getFirstValue();
        if (value == null && !conditions.isEmpty() && conditions.get(0).getValues().length > 0) {
            return conditions.get(0).getValues()[0];
        }
        return value;
    }

    @Override
    protected Severity computeState() {
        boolean failed = hasErrors();
        for (Object checker : getCheckers()) {
            if (!((Checker) checker).isValid()) {
                failed = true;
            }
        }
        if (!hasValues() && getCheckers().isEmpty() && !conditions.isEmpty()) {
            failed = true;
        }
        if (!failed) {
            return Severity.OK;
        }
        return warning ? Severity.WARNING : Severity.ERROR;
    }

    /** Holds while every given condition holds; watches all their values. */
    private static final class AllConditions extends AbstractTrigger {
        private final AbstractTrigger[] parts;

        AllConditions(List<AbstractTrigger> parts) {
            super(valuesOf(parts));
            this.parts = parts.toArray(new AbstractTrigger[0]);
        }

        private static CellValue[] valuesOf(List<AbstractTrigger> parts) {
            List<CellValue> all = new ArrayList<CellValue>();
            for (AbstractTrigger part : parts) {
                for (CellValue value : part.getValues()) {
                    all.add(value);
                }
            }
            return all.toArray(new CellValue[0]);
        }

        @Override
        protected boolean isTriggered() {
            for (AbstractTrigger part : parts) {
                if (!part.isEnabled()) {
                    return false;
                }
            }
            return true;
        }
    }
}
