package unnamed;

import com.beltavia.app.tool.MainModule;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * The assistant of a declaration: its steps and the step being worked on, shown as a panel with
 * the step's title and text and buttons to go back, on and to the step's form.
 */
public class DeclarationPanel extends JPanel implements AssistantTree, StepModel {

	private MainModule module;
	private final List<AssistantStep> steps;
	private final List<AssistantStep> order = new ArrayList<AssistantStep>();
	private final List<AssistantStep> history = new ArrayList<AssistantStep>();
	private final PropertyChangeSupport listeners = new PropertyChangeSupport(this);
	private AssistantStep current;
	private boolean initialized = false;
	private StorageHandler storageHandler;
	private final JLabel title = new JLabel();
	private final JTextArea text = new JTextArea(6, 40);

	public DeclarationPanel(MainModule module, List<AssistantStep> steps) {
		super(new BorderLayout(0, 8));
		this.module = module;
		this.steps = steps;
		for (AssistantStep step : steps) {
			collect(step);
		}
		text.setEditable(false);
		text.setLineWrap(true);
		text.setWrapStyleWord(true);
		text.setOpaque(false);
		title.setFont(title.getFont().deriveFont(title.getFont().getSize2D() + 4f));
		JButton back = new JButton("< Précédent");
		back.addActionListener(e -> module.goToPreviousStep());
		JButton next = new JButton("Suivant >");
		next.addActionListener(e -> module.goToNextStep());
		JButton form = new JButton("Formulaire");
		form.addActionListener(e -> module.showCorrespondingForm());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(form);
		buttons.add(back);
		buttons.add(next);
		setBorder(BorderFactory.createEmptyBorder(16, 16, 16, 16));
		add(title, BorderLayout.NORTH);
		add(text, BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
	}

	private void collect(AssistantStep step) {
		if (step.hasChildren()) {
			for (int i = 0; i < step.getChildCount(); i++) {
				collect(step.getChild(i));
			}
		} else {
			order.add(step);
		}
	}

	public int getStepCount() {
		return steps.size();
	}

	public AssistantStep getStep(int index) {
		return steps.get(index);
	}

	public boolean isEmpty() {
		return order.isEmpty();
	}

	/**
	 * Starts at the step with the given name, or at the first step.
	 */
	public void initialize(String startStep) {
		AssistantStep start = startStep != null ? findStep(startStep, -1) : null;
		current = start != null ? start : firstStep();
		initialized = true;
		refresh();
	}

	public boolean isInitialized() {
		return initialized;
	}

	public AssistantStep getCurrentStep() {
		return current;
	}

	/**
	 * Makes the step the current one, records it and shows it in the module.
	 */
	public void selectStep(AssistantStep step) {
		AssistantStep old = current;
		current = step;
		history.add(step);
		if (storageHandler != null) {
			storageHandler.addAssistantEntry(step);
		}
		refresh();
		listeners.firePropertyChange("step", old, step);
		module.showAssistantStep(step);
	}

	public AssistantStep firstStep() {
		return order.isEmpty() ? null : order.get(0);
	}

	public AssistantStep lastStep() {
		return order.isEmpty() ? null : order.get(order.size() - 1);
	}

	/** @return the step after the current one, or null at the end. */
	public AssistantStep nextStep() {
		int index = order.indexOf(current);
		for (int i = index + 1; i < order.size(); i++) {
			if (order.get(i).isAvailable()) {
				return order.get(i);
			}
		}
		return null;
	}

	/** @return the step before the current one, or null at the start. */
	public AssistantStep previousStep() {
		int index = order.indexOf(current);
		for (int i = index - 1; i >= 0; i--) {
			if (order.get(i).isAvailable()) {
				return order.get(i);
			}
		}
		return null;
	}

	/**
	 * @return the step with the name (full name or form name) for the form index, -1 for any.
	 */
	public AssistantStep findStep(String name, int formIndex) {
		for (AssistantStep step : all()) {
			if ((step.getFullName().equalsIgnoreCase(name) || step.getForm().getName().equalsIgnoreCase(name))
					&& (formIndex == -1 || step.getFormIndex() == formIndex)) {
				return step;
			}
		}
		return null;
	}

	private List<AssistantStep> all() {
		List<AssistantStep> result = new ArrayList<AssistantStep>();
		for (AssistantStep step : steps) {
			addWithChildren(step, result);
		}
		return result;
	}

	private void addWithChildren(AssistantStep step, List<AssistantStep> result) {
		result.add(step);
		for (int i = 0; i < step.getChildCount(); i++) {
			addWithChildren(step.getChild(i), result);
		}
	}

	/**
	 * @return the step of the page of the current form that holds the control, or null.
	 */
	public AssistantStep findAssistant(Element2 control, int pageIndex) {
		Form form = module.getFormList().getCurrentForm();
		for (AssistantStep step : order) {
			if (step.getForm() == form && (pageIndex < 0 || step.getPageIndex() < 0 || step.getPageIndex() == pageIndex)) {
				return step;
			}
		}
		return null;
	}

	/**
	 * Goes to the step in assistant mode.
	 */
	public void startAssistant(AssistantStep step, String controlName, int index) {
		module.setMode((byte) 1);
		selectStep(step);
	}

	public void setStorageHandler(StorageHandler handler) {
		storageHandler = handler;
	}

	public void clearHistory() {
		history.clear();
	}

	public void close() {
		current = null;
		initialized = false;
		storageHandler = null;
		refresh();
	}

	public void refresh() {
		title.setText(current != null ? current.getShortDescription() : "");
		text.setText(current != null && current.getLongDescription() != null ? current.getLongDescription() : "");
		revalidate();
		repaint();
	}

	public void addListener(PropertyChangeListener listener) {
		listeners.addPropertyChangeListener(listener);
	}

	public void removeListener(PropertyChangeListener listener) {
		listeners.removePropertyChangeListener(listener);
	}

	public void dispose() {
		for (PropertyChangeListener l : listeners.getPropertyChangeListeners()) {
			listeners.removePropertyChangeListener(l);
		}
		close();
		module = null;
	}
}
