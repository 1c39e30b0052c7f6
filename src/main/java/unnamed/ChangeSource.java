package unnamed;

import javax.swing.event.ChangeListener;

/**
 * Interface that allows to register a ChangeListener which is notified with a ChangeEvent, where
 * the source is this ChangeSource.
 */
public interface ChangeSource {
    /**
     * Get the data valueModel.
     */
    FieldValueModel getValueModel();

    /**
     * Register a ChangeListener.
     */
    void addChangeListener(ChangeListener listener);


    /**
     * Returns whether the valueModel bound by this ChangeSource is still valid.
     */
    boolean isValid();


    /**
     * Refreshes the value model.
     */
    void refresh();

    /**
     * Returns whether the value can go back to being calculated (after the user overwrote it).
     */
    boolean canAutomate();

    /**
     * Makes the value calculated again.
     */
    void automate();
}
