/*
 * Collects the cell values and checkers a validation depends on, plus an optional trigger and a
 * suspended flag, and turns them into a Severity. revalidate stores OK in the short-circuit cases
 * and otherwise stores the result of the subclass's computeState. Subclasses read the dependencies
 * through collectAll and collectValid, where validity comes from the inherited checkValue with the
 * owner, and can reach the failing-values list through getErrorValuesList. Listener registration
 * covers the values, every checker and the trigger, so one listener hears about changes to all of
 * them. The binding, index, case name, row, table name and module id feed getMessage, getIndex,
 * toString and debugInfo.
 */
package unnamed;

import com.beltavia.app.tool.DateFormats;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class AbstractValidation extends ValidationBase implements Problem {
    private static final Logger log = Logger.getLogger(AbstractValidation.class.getName());

    private List<CellValue> values = new ArrayList<CellValue>();
    /**
     * Failing values; this class only reads it, and getErrorValuesList hands the live list to
     * subclasses.
     */
    private List<CellValue> wrongValues = new ArrayList<CellValue>();
    private List<Checker> checkers = new ArrayList<Checker>();
    private String caseName;
    private String message;
    private Binding table;
    private RowIndex index;
    /**
     * Changed only by revalidate, including the calls made from suspend and resume.
     */
    private Severity state = Severity.OK;
    /**
     * When set, it wins over every other candidate in getFirstValue.
     */
    private CellValue primary = null;
    private AbstractTrigger trigger = null;
    private boolean suspended = false;
    /**
     * -1 means no row; debugInfo then omits both the table and row lines.
     */
    private int row = -1;
    private String tableName = "";
    private String moduleId = "";

    public AbstractValidation() {
        this("", "");
    }

    public AbstractValidation(String message) {
        this(message, "");
    }

    public AbstractValidation(String message, String caseName) {
        setMessage(message);
        setCaseName(caseName);
        table = null;
        index = null;
    }

    /**
     * Clears the bound table and the index before dropping them, then empties values and checkers;
     * wrongValues, primary, trigger and the suspended flag keep their contents.
     */
    public void reset() {
        if (table != null) {
            table.clear();
            table = null;
        }
        if (index != null) {
            index.clear();
            index = null;
        }
        if (values != null) {
            values.clear();
        }
        if (checkers != null) {
            checkers.clear();
        }
    }

    public String getCaseName() {
        return caseName;
    }

    public void setCaseName(String name) {
        caseName = name;
    }

    public String getMessage() {
        // A bound table replaces the stored message with its name, so setMessage has no visible
        // effect while a table is set.
        if (table != null) {
            return table.getName();
        }
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTable(Binding table) {
        this.table = table;
    }

    public List<CellValue> getValues() {
        return values;
    }

    /**
     * A duplicate or null is logged as a warning and ignored rather than thrown, so adding the
     * same value twice does not fail.
     */
    public void addValue(CellValue value) {
        if (value != null) {
            if (!values.contains(value)) {
                values.add(value);
            } else {
                log.log(Level.WARNING, "value '" + value.getName() + "' already exists in the list");
            }
        } else {
            log.log(Level.WARNING, "value is null");
        }
    }

    public List getCheckers() {
        return checkers;
    }

    public void addChecker(Checker checker) {
        if (checker != null) {
            if (!checkers.contains(checker)) {
                checkers.add(checker);
                // Only an AbstractChecker can take an owner; one that already has an owner keeps
                // it, otherwise it receives this validation's owner.
                if (checker instanceof AbstractChecker) {
                    AbstractChecker c = (AbstractChecker) checker;
                    if (!c.hasOwner()) {
                        c.setOwner(getOwner());
                    }
                }
            } else {
                log.log(Level.WARNING, "checker already exists in the list");
            }
        } else {
            log.log(Level.WARNING, "checker is null");
        }
    }

    protected boolean hasErrors() {
        // Stops at the first failing value and checks only the values added directly, not the
        // checkers' values.
        for (CellValue value : getValues()) {
            if (!isValueValid(value)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean isValueValid(CellValue value) {
        return super.checkValue(value, getOwner());
    }

    @Override
    public String toString() {
        // With index 3, case name 'A' and message 'm' this yields: Idx: '3'. Case. 'A'. Message:
        // 'm'.
        StringBuffer sb = new StringBuffer();
        if (index != null) {
            sb.append("Idx: '");
            sb.append(index.getValue());
            sb.append("'. ");
        }
        if (DateFormats.isNotEmpty(getCaseName())) {
            sb.append("Case. '");
            sb.append(getCaseName());
            sb.append("'. ");
        }
        sb.append("Message: '");
        sb.append(getMessage());
        sb.append("'.");
        return sb.toString();
    }

    public void addListener(PropertyChangeListener listener) {
        for (CellValue value : getValues()) {
            value.addListener(listener);
        }
        // Each checker passes the listener on to all of its values; the trigger registers Table
        // values through their row and column listeners.
        for (Checker checker : (List<Checker>) getCheckers()) {
            checker.addListener(listener);
        }
        if (trigger != null) {
            trigger.addListener(listener);
        }
    }

    public void removeListener(PropertyChangeListener listener) {
        for (CellValue value : getValues()) {
            value.removeListener(listener);
        }
        for (Checker checker : (List<Checker>) getCheckers()) {
            checker.removeListener(listener);
        }
        if (trigger != null) {
            trigger.removeListener(listener);
        }
    }

    /*
     * При приостановке или отключенном триггере состояние всегда OK
     */
    public final void revalidate() {
        // The suspended check comes first, so a suspended validation consults neither the trigger
        // nor computeState.
        if (suspended) {
            setState(Severity.OK);
            return;
        }
        if (trigger != null) {
            if (!trigger.isEnabled()) {
                setState(Severity.OK);
                return;
            }
        }
        // computeState runs only here, after both short-circuits; its result is stored, not
        // returned, so callers read it through getState or getSeverity.
        setState(computeState());
    }

    protected abstract Severity computeState();

    public Severity getState() {
        return state;
    }

    public Severity getSeverity() {
        return getState();
    }

    private void setState(Severity value) {
        state = value;
    }

    public CellValue getFirstValue() {
        // Order of preference: primary value, first wrong value, first plain value, the first
        // checker's target, else null. For example, with none of the first three and one
        // AbstractChecker over (a, b), the result is a.
        if (primary != null) {
            return primary;
        }
        if (!wrongValues.isEmpty()) {
            return wrongValues.get(0);
        }
        if (!values.isEmpty()) {
            return values.get(0);
        }
        List list = getCheckers();
        if (!list.isEmpty()) {
            return ((Checker) list.get(0)).getTarget();
        }
        return null;
    }

    public final void setIndex(RowIndex value) {
        index = value;
    }

    public int getIndex() {
        if (index != null) {
            return index.getValue();
        }
        // Without an index, the value from Defaults.getDefaultIndex is returned.
        return Defaults.getDefaultIndex();
    }

    public boolean hasValues() {
        return (values != null) && (values.size() > 0);
    }

    /*
     * Возвращаем все зависимости
     */
    protected final List<CellValue> collectAll() {
        // The validation's own values come first, then each checker's values in checker order;
        // nothing is deduplicated, so a value that is both added directly and used by a checker
        // appears twice.
        List<CellValue> list = new ArrayList<CellValue>();
        for (Iterator<CellValue> it = valuesIterator(); it.hasNext(); ) {
            list.add(it.next());
        }
        for (Iterator<Checker> it = checkersIterator(); it.hasNext(); ) {
            Checker c = it.next();
            CellValue[] v = c.getValues();
            for (int i = 0; i < v.length; i++) {
                list.add(v[i]);
            }
        }
        return list;
    }

    /*
     * Возвращаем только зависимости, прошедшие проверку
     */
    protected final List<CellValue> collectValid() {
        // Same order as collectAll, filtered through isValueValid; a value that occurs twice is
        // tested and may be added twice.
        List<CellValue> list = new ArrayList<CellValue>();
        for (Iterator<CellValue> it = valuesIterator(); it.hasNext(); ) {
            CellValue value = it.next();
            if (isValueValid(value)) {
                list.add(value);
            }
        }
        for (Iterator<Checker> it = checkersIterator(); it.hasNext(); ) {
            Checker checker = it.next();
            CellValue[] values = checker.getValues();
            for (int i = 0; i < values.length; i++) {
                if (isValueValid(values[i])) {
                    list.add(values[i]);
                }
            }
        }
        return list;
    }

    protected Iterator<CellValue> valuesIterator() {
        return values.iterator();
    }

    protected Iterator<Checker> checkersIterator() {
        return checkers.iterator();
    }

    public void setPrimary(CellValue value) {
        primary = value;
    }

    public void setTrigger(AbstractTrigger trigger) {
        this.trigger = trigger;
    }

    public boolean containsValue(CellValue value) {
        // Builds the full dependency list on every call, so the cost grows with all values and
        // checker values.
        return getAllValues().contains(value);
    }

    /**
     * Возвращает все задействованные значения
     */
    public List<CellValue> getAllValues() {
        return collectAll();
    }

    /*
     * Возвращает ошибочные значения, а если их нет - все задействованные значения
     */
    public List<CellValue> getErrorValues() {
        // Returns the live wrong-values list when it has entries, otherwise a freshly built list;
        // writing to the result changes this validation only in the first case.
        if ((wrongValues != null) && (!wrongValues.isEmpty())) {
            return wrongValues;
        } else {
            return collectAll();
        }
    }

    protected final List<CellValue> getErrorValuesList() {
        return wrongValues;
    }

    public void suspend() {
        // Both suspend and resume revalidate at once: suspending forces OK, and resuming
        // recomputes the state.
        suspended = true;
        revalidate();
    }

    public void resume() {
        suspended = false;
        revalidate();
    }

    public void pause() {
        suspend();
    }

    public final int getRow() {
        return row;
    }

    public final void setRow(int row) {
        this.row = row;
    }

    /*
     * Активность передается и всем проверкам
     */
    @Override
    public void setActive(boolean isActive) {
        super.setActive(isActive);
        // Every checker is cast to AbstractChecker, so only AbstractChecker instances may have
        // been added; any other Checker makes the cast throw ClassCastException.
        for (Iterator it = checkersIterator(); it.hasNext(); ) {
            AbstractChecker checker = (AbstractChecker) it.next();
            checker.setActive(isActive);
        }
    }

    public boolean isSuspended() {
        return suspended;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String debugInfo() {
        StringBuffer sb = new StringBuffer();
        sb.append("\n");
        sb.append("----- Debug info -----\n");
        // Table and row are printed together only when a row was set, and the module id only when
        // it is non-empty.
        if (row != -1) {
            sb.append("Table: " + tableName + "\n");
            sb.append("Row: " + row + "\n");
        }
        if (DateFormats.isNotEmpty(moduleId)) {
            sb.append("Module Id: " + moduleId + "\n");
        }
        if (wrongValues.size() > 0) {
            sb.append("Wrong values: ");
            for (CellValue cv : wrongValues) {
                sb.append(cv.getName());
                // An empty value prints as name - Empty, any other as name = display value, each
                // followed by '; '.
                if (cv.isEmpty()) {
                    sb.append(" - Empty");
                } else {
                    sb.append(" = ");
                    sb.append(cv.getDisplayValue());
                }
                sb.append("; ");
            }
            sb.append("\n");
        }
        if (values.size() > 0) {
            sb.append("Values: ");
            for (CellValue cv : values) {
                sb.append(cv.getName());
                if (cv.isEmpty()) {
                    sb.append(" - Empty");
                } else {
                    sb.append(" = ");
                    sb.append(cv.getDisplayValue());
                }
                sb.append("; ");
            }
            sb.append("\n");
        }
        if (checkers.size() > 0) {
            sb.append("Checker's values: ");
            // The values of each checker go on their own line.
            for (Checker checker : checkers) {
                for (CellValue cv : checker.getValues()) {
                    sb.append(cv.getName());
                    if (cv.isEmpty()) {
                        sb.append(" - Empty");
                    } else {
                        sb.append(" = ");
                        sb.append(cv.getDisplayValue());
                    }
                    sb.append("; ");
                }
                sb.append("\n");
            }
        }
        if (trigger != null) {
            sb.append("Trigger's values: ");
            for (CellValue cv : trigger.getValues()) {
                sb.append(cv.getName());
                if (cv.isEmpty()) {
                    sb.append(" - Empty");
                } else {
                    sb.append(" = ");
                    sb.append(cv.getDisplayValue());
                }
                sb.append("; ");
            }
            sb.append("\n");
        }
        return sb.toString();
    }
}
