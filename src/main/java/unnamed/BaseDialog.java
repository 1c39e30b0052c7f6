package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.Border;

/**
 * Base of the program's modal dialogs. A subclass supplies its content through one of the content
 * hooks (createContent, buildContent, createContentPanel, createContentPane); the content is built
 * when the dialog is first shown. Accepting (applySettings, accept) releases the dialog's
 * resources; cancelling, Escape and closing the window cancel.
 */
public abstract class BaseDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	private boolean cancelled = true;
	private boolean contentBuilt = false;
	private boolean interactive = true;
	private JComponent defaultFocus;

	/** The size the dialog has with its content laid out, before resizeDialog. */
	protected Dimension defaultSize = new Dimension();

	protected BaseDialog(Frame owner) {
		super(owner, true);
		setUp();
	}

	protected BaseDialog(Dialog owner) {
		super(owner, true);
		setUp();
	}

	private void setUp() {
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				if (interactive)
					onClose();
			}

			@Override
			public void windowOpened(WindowEvent e) {
				if (defaultFocus != null)
					defaultFocus.requestFocusInWindow();
			}
		});
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
		getRootPane().getActionMap().put("cancel", new AbstractAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				if (interactive)
					cancel();
			}
		});
	}

	// ---- content hooks: each one by default asks the next

	protected JComponent createContent() {
		return buildContent();
	}

	protected JComponent buildContent() {
		return createContentPanel();
	}

	protected JComponent createContentPanel() {
		return createContentPane();
	}

	/** The last content hook: an empty panel when a subclass supplies no content. */
	protected JComponent createContentPane() {
		return new JPanel();
	}

	protected Border createBorder() {
		return BorderFactory.createEmptyBorder(12, 12, 12, 12);
	}

	/** The border around the content; null for none. */
	protected Border getBorder() {
		return createBorder();
	}

	/** Builds the content, puts it into the dialog and sizes and places the dialog. */
	protected void initContent() {
		JComponent content = createContent();
		Border border = getBorder();
		if (border != null)
			content.setBorder(border);
		setContentPane(content);
		contentBuilt = true;
		pack();
		defaultSize = getSize();
		resizeDialog();
		updateBounds();
	}

	protected void resizeDialog() {
		pack();
	}

	protected void setResizableDialog(boolean resizable) {
		setResizable(resizable);
	}

	/** Centers the dialog over its owner. */
	protected void updateBounds() {
		setLocationRelativeTo(getOwner());
	}

	/** Builds the content now instead of when first shown. */
	protected void buildDialog(boolean resizable) {
		initContent();
		setResizable(resizable);
	}

	/** Lays the content out again and shows the dialog. */
	protected void refreshLayout() {
		if (contentBuilt) {
			pack();
			updateBounds();
		}
		showDialog();
	}

	protected void setDefaultButton(JButton button) {
		getRootPane().setDefaultButton(button);
	}

	/** The component that gets the focus when the dialog opens. */
	protected void setDefaultFocus(JComponent component) {
		defaultFocus = component;
	}

	/** Shows or hides the button bars (DialogFooter) of the content. */
	protected void setFooterVisible(boolean visible) {
		setFooterVisible(getContentPane(), visible);
	}

	private static void setFooterVisible(Container container, boolean visible) {
		for (Component child : container.getComponents()) {
			if (child instanceof DialogFooter)
				child.setVisible(visible);
			else if (child instanceof Container)
				setFooterVisible((Container) child, visible);
		}
	}

	/** Shows the dialog; a modal dialog returns when it is closed. */
	public void showDialog() {
		if (!contentBuilt)
			initContent();
		cancelled = true;
		setVisible(true);
	}

	public boolean isCancelled() {
		return cancelled;
	}

	/** Whether the dialog was closed by accepting. */
	public boolean isConfirmed() {
		return !cancelled;
	}

	/** While not interactive (e.g. during a wait), closing and Escape are ignored. */
	public void setInteractive(boolean interactive) {
		this.interactive = interactive;
	}

	// ---- closing

	/** OK: the settings are taken and the dialog closes. */
	public void applySettings() {
		accept();
	}

	protected void accept() {
		closeDialog(false);
	}

	protected void doAccept() {
		accept();
	}

	public void cancel() {
		closeDialog(true);
	}

	public void close() {
		cancel();
	}

	/** Closing the window. */
	protected void onClose() {
		close();
	}

	/** A close button asks to close as the window's close box does. */
	protected void requestClose() {
		onClose();
	}

	protected void closeDialog(boolean cancel) {
		if (cancel) {
			cancelled = true;
			setVisible(false);
			dispose();
		} else {
			releaseResources();
		}
	}

	/** Ends the dialog as accepted and frees its window. */
	public void releaseResources() {
		cancelled = false;
		setVisible(false);
		dispose();
	}
}
