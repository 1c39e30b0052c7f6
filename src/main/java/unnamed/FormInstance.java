package unnamed;

/**
 * A form of the declaration as the editor shows it: the template loaded for the form, with the
 * form's document and whether the user changed it since the last reset.
 */
public class FormInstance extends FormTemplate {

	private final Form form;
	private FormDocument document;
	private final Controller controller = new Controller();

	/** Keeps the change state of the instance. */
	public static final class Controller {
		private final ChangeFlag changeTracker = new ChangeFlag();

		public ChangeFlag getChangeTracker() {
			return changeTracker;
		}
	}

	/** Whether the instance was changed. */
	public static final class ChangeFlag {
		private boolean changed = false;

		public void markChanged() {
			changed = true;
		}

		public boolean isChanged() {
			return changed;
		}

		public void reset() {
			changed = false;
		}
	}

	public FormInstance(FormTemplate template, Form form) {
		super(template.getFormData());
		this.form = form;
		setFormName(template.getFormName());
		setTitle(template.getTitle());
		this.document = new FormDocument(form, template.getFormData());
	}

	public Form getForm() {
		return form;
	}

	public FormDocument getDocument() {
		return document;
	}

	/** @return the index of the form as text, e.g. "2", or "" for a form without index. */
	public String getFormIndex() {
		return form.getIndexString();
	}

	public Controller getController() {
		return controller;
	}

	/** The pages of the form's chapter. */
	public Chapter getPageSet() {
		return getFormData();
	}

	/**
	 * Releases the document; the chapter belongs to the cached template, which disposes it.
	 */
	@Override
	public void dispose() {
		document = null;
		controller.getChangeTracker().reset();
	}
}
