/*
 * Decides whether a validation applies: isEnabled is false when an ancestor trigger is disabled,
 * and is otherwise the subclass's isTriggered. Table values are handled specially when listeners
 * are registered, so a trigger reacts to a table's row and column events rather than to the table
 * as one value.
 */
package unnamed;

import java.beans.PropertyChangeListener;
import java.util.logging.Logger;

public abstract class AbstractTrigger extends ValidationBase {
    private static final Logger log = Logger.getLogger(AbstractTrigger.class.getName());

    protected CellValue[] values;

    /*
     * Допускается иерархия: если родительский триггер отключен, то отключен и этот
     */

    private AbstractTrigger parent = null;

    public AbstractTrigger(CellValue... values) {
        this.values = values;
    }

    public void addListener(PropertyChangeListener listener) {
        for (int i = 0; i < values.length; i++) {
            // A table gets the listener on its row and column events instead of as a value
            // listener; removeListener mirrors this so each registration can be undone.
            if (values[i] instanceof Table) {
                Table table = (Table) values[i];
                table.addRowListener(listener);
                table.addColumnListener(listener);
            } else {
                values[i].addListener(listener);
            }
        }
    }

    public void removeListener(PropertyChangeListener listener) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] instanceof Table) {
                Table table = (Table) values[i];
                table.removeRowListener(listener);
                table.removeColumnListener(listener);
            } else {
                values[i].removeListener(listener);
            }
        }
    }

    public final CellValue[] getValues() {
        return values;
    }

    protected abstract boolean isTriggered();

    public final boolean isEnabled() {
        // Walks up the parents recursively; a disabled ancestor returns false at once, so this
        // trigger's isTriggered is not called.
        if (parent != null) {
            if (!parent.isEnabled()) {
                return false;
            }
        }
        return isTriggered();
    }
}
