package unnamed;

import java.beans.PropertyChangeListener;

/**
 * The steps of a step tree and the listeners of its selection ("step" events).
 */
public interface StepModel {

	int getStepCount();

	Step getStep(int index);

	void addListener(PropertyChangeListener listener);

	void removeListener(PropertyChangeListener listener);
}
