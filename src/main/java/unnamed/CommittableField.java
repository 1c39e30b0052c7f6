package unnamed;

/**
 * An input field that can take over the text being typed as its value.
 */
public interface CommittableField {

	void commitEdit();
}
