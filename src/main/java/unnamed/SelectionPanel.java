/*
 * Builds the start-page panel that lists the declarations held by the main module's data store.
 * The panel has buttons to start a new declaration and to open the selected one, plus a delete
 * button when editable. buildPanel must run before the panel is used: it wires the list and
 * buttons, registers this object as a change listener on the store, and fills the list. Each store
 * change then calls refresh, which reloads the whole list. dispose unregisters the listener and
 * drops the context.
 */
package unnamed;

import com.beltavia.app.tool.InstanceContext;
import com.beltavia.app.tool.MainModule;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The declarations of the store on the start page: a new one is started, a listed one opened
 * (double click too) or, when editable, deleted.
 */
public class SelectionPanel implements ChangeListener {

	private final boolean editable;
	/**
	 * Not final because dispose sets it to null; any call to module() after dispose throws a
	 * NullPointerException.
	 */
	private InstanceContext context;
	/**
	 * The list holds the stored declarations themselves, not their texts, so the open and delete
	 * actions can read the id of the selection.
	 */
	private final DefaultListModel<H2DataStore.StoredDeclaration> model = new DefaultListModel<H2DataStore.StoredDeclaration>();
	private final JList<H2DataStore.StoredDeclaration> list = new JList<H2DataStore.StoredDeclaration>(model);
	private final JButton openButton = new JButton("Ouvrir");
	private final JButton deleteButton = new JButton("Supprimer");

	public SelectionPanel(boolean editable, InstanceContext context) {
		this.editable = editable;
		this.context = context;
	}

	private MainModule module() {
		return context.getMainModule();
	}

	public JPanel buildPanel() {
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Shows the title and the modification time in the short date-time format, with a marker
		// appended for protected declarations.
		list.setCellRenderer(new javax.swing.DefaultListCellRenderer() {
			@Override
			public java.awt.Component getListCellRendererComponent(JList<?> l, Object value, int index, boolean selected, boolean focus) {
				H2DataStore.StoredDeclaration stored = (H2DataStore.StoredDeclaration) value;
				String text = stored.getTitle() + "   (" + DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(stored.getModified()) + ")"
						+ (stored.isProtected() ? "  \uD83D\uDD12" : "");
				return super.getListCellRendererComponent(l, text, index, selected, focus);
			}
		});
		list.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					openSelected();
				}
			}
		});
		list.addListSelectionListener(e -> updateButtons());
		JButton newButton = new JButton(context.getActionManager().getAction("newDocument"));
		openButton.addActionListener(e -> openSelected());
		// Nothing here reloads the list; it changes only when refresh runs, through stateChanged
		// or a direct call.
		deleteButton.addActionListener(e -> {
			H2DataStore.StoredDeclaration stored = list.getSelectedValue();
			if (stored != null) {
				module().deleteStoredDeclaration(stored.getId());
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttons.setOpaque(false);
		buttons.add(newButton);
		buttons.add(openButton);
		if (editable) {
			buttons.add(deleteButton);
		}
		JPanel panel = new JPanel(new BorderLayout(0, 8));
		panel.setOpaque(false);
		panel.add(new JScrollPane(list), BorderLayout.CENTER);
		panel.add(buttons, BorderLayout.SOUTH);
		// Only a non-null store gets the listener.
		if (module().getDataStore() != null) {
			module().getDataStore().addChangeListener(this);
		}
		refresh();
		return panel;
	}

	private void openSelected() {
		H2DataStore.StoredDeclaration stored = list.getSelectedValue();
		if (stored != null) {
			module().openStoredDeclaration(stored.getId());
		}
	}

	private void updateButtons() {
		openButton.setEnabled(list.getSelectedValue() != null);
		deleteButton.setEnabled(list.getSelectedValue() != null);
	}

	/** Lists the declarations of the store again. */
	public void refresh() {
		model.clear();
		// Only an H2DataStore yields entries; any other store, or none, leaves the list empty, and
		// updateButtons then disables open and delete.
		if (module().getDataStore() instanceof H2DataStore) {
			for (H2DataStore.StoredDeclaration stored : ((H2DataStore) module().getDataStore()).getStoredDeclarations()) {
				model.addElement(stored);
			}
		}
		// The previous selection is not kept; after each reload the first entry is selected.
		if (!model.isEmpty()) {
			list.setSelectedIndex(0);
		}
		updateButtons();
	}

	public void stateChanged(ChangeEvent e) {
		refresh();
	}

	public void dispose() {
		// Checking context first makes a second dispose call do nothing.
		if (context != null && module() != null && module().getDataStore() != null) {
			module().getDataStore().removeChangeListener(this);
		}
		context = null;
	}
}
