package unnamed;

/**
 * Hears when a form document the form cache loads is ready.
 */
public interface DocumentLoadListener {

	void documentLoaded(FormInstance document);
}
