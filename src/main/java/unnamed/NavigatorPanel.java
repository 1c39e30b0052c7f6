package unnamed;

import com.beltavia.app.tool.MainModule;
import com.jgoodies.swing.util.UIFactory;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The editor area of the declaration: the title of the page shown and two cards, the form view
 * ("editor_vector_form_panel") and the assistant ("editor_assistent_panel").
 */
public class NavigatorPanel extends JPanel implements TitleHolder, PropertyChangeListener {

	public static final String FORM_CARD = "editor_vector_form_panel";
	public static final String ASSISTANT_CARD = "editor_assistent_panel";

	private MainModule module;
	private final CardLayout cards = new CardLayout();
	private final JPanel cardPanel = new JPanel(cards);
	private final JPanel assistantCard = new JPanel(new BorderLayout());
	private final JLabel title = new JLabel();
	private PageViewPanel pageView;
	private boolean active = true;
	/** The card shown, first the form's page. */
	private String card = FORM_CARD;

	public NavigatorPanel(MainModule module) {
		super(new BorderLayout());
		this.module = module;
		title.setBorder(BorderFactory.createEmptyBorder(4, 8, 4, 8));
		title.setFont(title.getFont().deriveFont(title.getFont().getSize2D() + 2f));
		pageView = new PageViewPanel(module.getContext(), this);
		// Without a border, fitting the page to the scroll pane fits it to what shows.
		cardPanel.add(UIFactory.createStrippedScrollPane(pageView), FORM_CARD);
		cardPanel.add(assistantCard, ASSISTANT_CARD);
		add(title, BorderLayout.NORTH);
		add(cardPanel, BorderLayout.CENTER);
		module.addPropertyChangeListener("assistent", this);
		module.addPropertyChangeListener("show_corresponding_form", this);
	}

	/** Lets go of the page shown, whose declaration was closed: no page is left. */
	public void closePage() {
		pageView.close();
		module.getContext().getPageNumbers().reset();
	}

	public void setTitle(String text) {
		title.setText(text);
	}

	public void setTitleVisible(boolean visible) {
		title.setVisible(visible);
	}

	/** @return the editor, which commits and takes input. */
	public NavigatorPanel getEditorPanel() {
		return this;
	}

	/**
	 * Takes over the value being typed in the focused field.
	 */
	public void commitEdit() {
		Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
		if (owner instanceof CommittableField && isAncestorOf(owner)) {
			((CommittableField) owner).commitEdit();
		}
	}

	/** An inactive editor takes no input while a dialog of the assistant works on the data. */
	public void setActive(boolean pActive) {
		active = pActive;
		cardPanel.setEnabled(pActive);
		pageView.setEnabled(pActive);
	}

	public boolean isActive() {
		return active;
	}

	public void showCard(String name) {
		if (ASSISTANT_CARD.equals(name)) {
			refreshAssistantCard();
		}
		cards.show(cardPanel, name);
		card = name;
	}

	/** @return true while the page of a form shows, not the assistant. */
	public boolean isFormShown() {
		return FORM_CARD.equals(card);
	}

	private void refreshAssistantCard() {
		assistantCard.removeAll();
		if (module.getDeclarationPanel() != null) {
			assistantCard.add(module.getDeclarationPanel(), BorderLayout.CENTER);
		}
		assistantCard.revalidate();
	}

	/**
	 * @return true when the page may be left: the typed value could be taken over.
	 */
	public boolean canLeave() {
		Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
		if (owner instanceof javax.swing.JComponent && isAncestorOf(owner)) {
			javax.swing.InputVerifier verifier = ((javax.swing.JComponent) owner).getInputVerifier();
			if (verifier != null && !verifier.shouldYieldFocus((javax.swing.JComponent) owner)) {
				return false;
			}
		}
		commitEdit();
		return true;
	}

	/** @return true while the module is not loading or saving. */
	public boolean isIdle() {
		return !module.isBusy();
	}

	/** Shows the page the event asks for. */
	public void handleEvent(NavigationEvent event) {
		if (event.getForm() != null) {
			module.getContext().getNavigator().showForm(event.getForm(), event.getPage());
		}
	}

	public void refresh() {
		if (module.getDeclarationPanel() != null) {
			module.getDeclarationPanel().refresh();
		}
		pageView.repaint();
	}

	public void propertyChange(PropertyChangeEvent evt) {
		if ("show_corresponding_form".equals(evt.getPropertyName())) {
			showStepForm(module.getAssistantStep());
			return;
		}
		AssistantStep step = (AssistantStep) evt.getNewValue();
		setTitle(step != null ? step.getShortDescription() : "");
	}

	/** Leaves the assistant for the form page of its step, once the form mode has shown its page. */
	private void showStepForm(final AssistantStep step) {
		if (step == null) {
			return;
		}
		module.setMode((byte) 2);
		SwingUtilities.invokeLater(() -> {
			if (module != null) {
				module.getContext().getNavigator().showForm(step.getForm(), Math.max(step.getPageIndex(), 0));
			}
		});
	}

	public void dispose() {
		module.removePropertyChangeListener("assistent", this);
		module.removePropertyChangeListener("show_corresponding_form", this);
		pageView.dispose();
		module = null;
	}
}
