package unnamed;

/**
 * A control that can open a popup dialog for its value.
 */
public interface PopupHostControl {
	boolean hasPopup();

	void setPopupDisabled(boolean disabled);

	void openPopupDialog();
}
