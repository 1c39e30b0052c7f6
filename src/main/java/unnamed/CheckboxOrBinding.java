package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Sets the target check box while at least one of the source check boxes is checked.
 */
public class CheckboxOrBinding implements PropertyChangeListener
{
	private final NumericCell[] sources;
	private final NumericCell target;

	public CheckboxOrBinding(NumericCell[] sources, NumericCell target)
	{
		this.sources = sources.clone();
		this.target = target;
		for (NumericCell source : this.sources)
			source.bindValueListener(this);
		update();
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		update();
	}

	private void update()
	{
		boolean any = false;
		for (NumericCell source : sources)
			any |= source.isSet();
		if (target.isSet() != any)
			target.setChecked(any);
	}
}
