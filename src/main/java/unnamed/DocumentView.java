package unnamed;

import com.beltavia.app.tool.InstanceContext;

/**
 * The view that displays a form; a page request is delivered to it.
 */
public interface DocumentView {
    InstanceContext getContext();

    /** The form now displayed, or null. */
    Form getDisplayedDocument();
}
