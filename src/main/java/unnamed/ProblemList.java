package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The problems of a declaration. Each registered problem is revalidated when one of its values
 * changes; the list shows those that currently fail and tells its listeners when that set changes.
 */
public class ProblemList {

    /** Registered problems, each with the listener that watches its values. */
    private final Map<Problem, PropertyChangeListener> watchers = new IdentityHashMap<Problem, PropertyChangeListener>();
    private final List<Problem> registered = new ArrayList<Problem>();
    private final List<Problem> failing = new ArrayList<Problem>();
    private final List<ChangeListener> listeners = new ArrayList<ChangeListener>();

    /**
     * Registers and checks the problem.
     * @return false when the problem was already registered
     */
    public boolean add(final Problem problem) {
        if (problem == null || watchers.containsKey(problem)) {
            return false;
        }
        PropertyChangeListener watcher = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                problem.revalidate();
                flush(false);
            }
        };
        watchers.put(problem, watcher);
        registered.add(problem);
        problem.addListener(watcher);
        problem.revalidate();
        flush(false);
        return true;
    }

    public boolean remove(Problem problem) {
        PropertyChangeListener watcher = watchers.remove(problem);
        if (watcher == null) {
            return false;
        }
        problem.removeListener(watcher);
        registered.remove(problem);
        flush(false);
        return true;
    }

    public int getProblemCount() {
        return failing.size();
    }

    public int getEntryCount() {
        return getProblemCount();
    }

    public boolean hasErrors() {
        return hasFailing(Severity.ERROR);
    }

    public boolean hasWarnings() {
        return hasFailing(Severity.WARNING);
    }

    private boolean hasFailing(Severity severity) {
        for (Problem problem : failing) {
            if (problem.getSeverity() == severity) {
                return true;
            }
        }
        return false;
    }

    /** @return the failing problem at the index, or null outside the list */
    public Problem getProblem(int index) {
        return (index >= 0 && index < failing.size()) ? failing.get(index) : null;
    }

    /** True when a registered problem depends on the value. */
    public boolean contains(Cell value) {
        if (!(value instanceof CellValue)) {
            return false;
        }
        for (Problem problem : registered) {
            if (problem.containsValue((CellValue) value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds the list of failing problems, after revalidating all of them if asked, and tells
     * the listeners when it changed.
     */
    public void flush(boolean revalidate) {
        List<Problem> now = new ArrayList<Problem>();
        for (Problem problem : new ArrayList<Problem>(registered)) {
            if (revalidate) {
                problem.revalidate();
            }
            if (problem.getSeverity() != Severity.OK) {
                now.add(problem);
            }
        }
        if (!now.equals(failing)) {
            failing.clear();
            failing.addAll(now);
            ChangeEvent event = new ChangeEvent(this);
            for (ChangeListener listener : new ArrayList<ChangeListener>(listeners)) {
                listener.stateChanged(event);
            }
        }
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        listeners.remove(listener);
    }
}
