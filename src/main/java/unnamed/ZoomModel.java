package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Zoom of the page view: a mode (1 = percent, 2 = fit the page to the window, 3 = fit the width)
 * and a percent; listeners hear of every change.
 */
public class ZoomModel {
    public static final byte MODE_PERCENT = 1;
    public static final byte MODE_FIT_WINDOW = 2;
    public static final byte MODE_FIT_WIDTH = 3;

    private byte mode = MODE_PERCENT;
    private int percent = 100;
    private final List<ChangeListener> listeners = new ArrayList<ChangeListener>();

    public byte getMode() {
        return mode;
    }

    public void setMode(byte mode) {
        if (this.mode != mode) {
            this.mode = mode;
            fireStateChanged();
        }
    }

    /** The level is the mode as the view menu shows it. */
    public byte getLevel() {
        return mode;
    }

    public void setLevel(byte level) {
        setMode(level);
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        if (this.percent != percent) {
            this.percent = percent;
            fireStateChanged();
        }
    }

    /** Sets a fixed zoom percent, leaving any fit mode. */
    public void setZoom(int percent) {
        boolean changed = mode != MODE_PERCENT || this.percent != percent;
        mode = MODE_PERCENT;
        this.percent = percent;
        if (changed) {
            fireStateChanged();
        }
    }

    /** The scale factor of the percent, e.g. 1.5 for 150 percent. */
    public double getFactor() {
        return percent / 100.0;
    }

    public boolean isFitted() {
        return mode == MODE_FIT_WINDOW || mode == MODE_FIT_WIDTH;
    }

    public void addChangeListener(ChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void addListener(ChangeListener listener) {
        addChangeListener(listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    private void fireStateChanged() {
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener listener : new ArrayList<ChangeListener>(listeners)) {
            listener.stateChanged(event);
        }
    }

    public void dispose() {
        listeners.clear();
    }
}
