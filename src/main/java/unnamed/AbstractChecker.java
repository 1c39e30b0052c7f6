/*
 * Holds the one or more cell values a checker reads and rejects a null array or a null element at
 * construction. It passes listener registration on to every held value. Two checkers are equal
 * when they have the same concrete class and element-wise equal value arrays, so a list's contains
 * check treats them as one.
 */
package unnamed;

import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.logging.Logger;

public abstract class AbstractChecker extends ValidationBase implements Checker {
    private static final Logger log = Logger.getLogger(AbstractChecker.class.getName());

    /**
     * The constructor stores the passed array itself, and getValues returns that same array.
     */
    protected CellValue[] values;

    public AbstractChecker(CellValue value) {
        this(new CellValue[]{value});
    }

    public AbstractChecker(CellValue... values) {
        this.values = values;
        if (this.values == null) {
            throw new IllegalArgumentException("AbstractChecker: Arguments should be specified.");
        }
        // An empty array passes these checks, but getValue then throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < this.values.length; i++) {
            if (this.values[i] == null) {
                throw new IllegalArgumentException("AbstractChecker: Argument cannot be null.");
            }
        }
    }

    public CellValue getValue() {
        return values[0];
    }

    /*
     * Следить за всеми значениями
     */
    public void addListener(PropertyChangeListener listener) {
        for (int i = 0; i < values.length; i++) {
            values[i].addListener(listener);
        }
    }

    /*
     * Удалить слушателя со всех значений
     */
    public void removeListener(PropertyChangeListener listener) {
        for (int i = 0; i < values.length; i++) {
            values[i].removeListener(listener);
        }
    }

    /*
     * Возвращает первое значение
     */
    public CellValue getTarget() {
        return getValue();
    }

    public CellValue[] getValues() {
        return values;
    }

    @Override
    public boolean equals(Object checker) {
        if (checker == null) {
            return false;
        }
        if (!getClass().equals(checker.getClass())) {
            return false;
        }
        // The cast holds because the classes matched above; Arrays.equals compares the arrays
        // element by element using each value's equals.
        if (!Arrays.equals(this.values, ((Checker) checker).getValues())) {
            return false;
        }
        return true;
    }
}
