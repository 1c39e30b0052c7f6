package unnamed;

import com.beltavia.app.tool.AttachmentFileFilter;
import com.beltavia.app.tool.AttachmentTypes;
import com.beltavia.app.tool.DateFormats;
import com.beltavia.app.tool.DesktopOpener;
import com.beltavia.app.tool.InstanceContext;
import com.beltavia.app.tool.MainModule;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

/**
 * The attachments window of the open declaration. Contents are stored through the main module
 * (host or data store); removals wait in the window until they are saved.
 */
public class AttachmentManager implements AttachmentSource2 {
	private static final Logger LOGGER = Logger.getLogger(AttachmentManager.class.getName());

	/** Kinds of attachments, as bits of the type getAttachments takes. */
	public static final byte PDF = 1;
	public static final byte IMAGE = 2;
	public static final byte OTHER = 4;

	private final InstanceContext context;
	private List<Attachment> attachments = new ArrayList<Attachment>();
	private final List<Attachment> removed = new ArrayList<Attachment>();
	private final DefaultListModel<Attachment> listModel = new DefaultListModel<Attachment>();
	/** Name of the value whose attachments are listed, or null for all. */
	private String valueFilter;
	private JDialog dialog;
	private JList<Attachment> list;

	public AttachmentManager(InstanceContext context) {
		this.context = context;
	}

	private MainModule module() {
		return context.getMainModule();
	}

	/** The attachments not marked for removal whose kind is one of the bits. */
	public List getAttachments(byte attachmentType) {
		List<Attachment> result = new ArrayList<Attachment>();
		for (Attachment attachment : attachments) {
			if (!removed.contains(attachment) && (kindOf(attachment) & attachmentType) != 0) {
				result.add(attachment);
			}
		}
		return result;
	}

	static byte kindOf(Attachment attachment) {
		String name = attachment.getName();
		if (DateFormats.endsWithIgnoreCase(name, ".pdf")) {
			return PDF;
		}
		for (String extension : AttachmentTypes.getExtensions()) {
			if (DateFormats.endsWithIgnoreCase(name, extension)) {
				return IMAGE;
			}
		}
		return OTHER;
	}

	/** Takes the attachments of the declaration; pending removals of attachments it still has stay. */
	public void setAttachments(AttachmentList list) {
		attachments = new ArrayList<Attachment>(list);
		removed.retainAll(attachments);
		fillList();
	}

	public void show() {
		valueFilter = null;
		open();
	}

	/** Lists only the attachments of the value (those whose type is its name). */
	public void showAttachments(CellValue value) {
		valueFilter = value.getName();
		open();
	}

	public void hide() {
		if (isShown()) {
			dialog.setVisible(false);
			module().notifyAttachmentsClose();
		}
	}

	public boolean isShown() {
		return dialog != null && dialog.isVisible();
	}

	/** @return true when an attachment's content can be read neither from the host nor from the store. */
	public boolean hasMissingAttachments() {
		for (Object attachment : getAttachments((byte) (PDF | IMAGE | OTHER))) {
			if (module().loadAttachmentData(((Attachment) attachment).getId()) == null) {
				return true;
			}
		}
		return false;
	}

	public boolean hasUnsavedChanges() {
		return !removed.isEmpty();
	}

	/**
	 * Removes the marked attachments from the forms that refer to them, then from the declaration,
	 * releasing their stored content.
	 */
	public void saveChanges() {
		TaxData data = module().getTaxData();
		for (Attachment attachment : removed) {
			if (data != null) {
				for (Iterator<FormModule> it = data.moduleIterator(); it.hasNext();) {
					it.next().removeAttachment(attachment.getId());
				}
			}
			module().deleteAttachment(attachment.getId());
		}
		attachments.removeAll(removed);
		removed.clear();
		if (data != null) {
			setAttachments(data.getAttachments());
		}
	}

	/**
	 * Lets the user pick a file and attaches it to the value of the cell: stored with the
	 * declaration and counted on the form that holds the value.
	 */
	public void addAttachment(Cell cell) {
		JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter(new AttachmentFileFilter());
		if (chooser.showOpenDialog(context.getMainFrame()) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File file = chooser.getSelectedFile();
		String id = module().addAttachment(file, cell.getName(), "", file.getName(), "",
				DateFormats.format(new Date(file.lastModified())));
		if (id == null) {
			LOGGER.warning("Attachment '" + file + "' could not be stored.");
			return;
		}
		TaxData data = module().getTaxData();
		FormModule owner = null;
		for (Iterator<FormModule> it = data.moduleIterator(); it.hasNext() && owner == null;) {
			FormModule candidate = it.next();
			if (candidate.getValues().contains(cell) || candidate.getValueOrNull(cell.getName()) != null) {
				owner = candidate;
			}
		}
		if (owner != null) {
			owner.addAttachment(id);
		}
		setAttachments(data.getAttachments());
	}

	/** Shows the attachment's content with the program the desktop has for its kind of file. */
	void view(Attachment attachment) {
		AttachmentData content = attachment == null ? null : module().loadAttachmentData(attachment.getId());
		if (content == null) {
			return;
		}
		try {
			File file = new File(PageSetupLauncher.createTempFile("").getParentFile(), new File(attachment.getName()).getName());
			Files.copy(content.getStream(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			DesktopOpener.openFile(file);
		} catch (IOException e) {
			LOGGER.log(Level.WARNING, "Attachment '" + attachment.getName() + "' could not be shown.", e);
		}
	}

	private void open() {
		if (dialog == null) {
			createDialog();
		}
		fillList();
		if (!dialog.isVisible()) {
			dialog.setVisible(true);
			module().notifyAttachmentsOpen();
		}
		dialog.toFront();
	}

	private void fillList() {
		listModel.clear();
		for (Attachment attachment : attachments) {
			if (!removed.contains(attachment)
					&& (valueFilter == null || valueFilter.equals(attachment.getValueId()))) {
				listModel.addElement(attachment);
			}
		}
	}

	private void createDialog() {
		dialog = new JDialog(context.getMainFrame(), Messages.getText("Framework", "dlgPrintAll.AttachmentsListTitle.text"), false);
		list = new JList<Attachment>(listModel);
		JButton remove = new JButton("Supprimer");
		remove.setEnabled(!AppSettings.getInstance().isReadOnly() && !AppSettings.getInstance().isLocked());
		remove.addActionListener(e -> {
			removed.addAll(list.getSelectedValuesList());
			fillList();
		});
		JButton add = new JButton("Ajouter...");
		add.setEnabled(remove.isEnabled());
		add.addActionListener(context.getActionManager().getAction("attachmentAdd"));
		JButton view = new JButton("Ouvrir");
		view.addActionListener(e -> view(list.getSelectedValue()));
		JButton save = new JButton("Enregistrer");
		save.addActionListener(e -> saveChanges());
		JButton close = new JButton("Fermer");
		close.addActionListener(e -> hide());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(add);
		buttons.add(view);
		buttons.add(remove);
		buttons.add(save);
		buttons.add(close);
		dialog.getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
		dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				hide();
			}
		});
		dialog.pack(); // as wide as its row of buttons
		dialog.setSize(Math.max(480, dialog.getWidth()), 320);
		dialog.setLocationRelativeTo(context.getMainFrame());
	}
}
