package unnamed;

import com.beltavia.app.tool.InstanceContext;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Base of the stores that keep declarations in a data file: the open declaration, change
 * listeners, the file lock and the attachment references, on top of what each store reads and
 * writes itself.
 */
public abstract class BaseStorage implements ExternalStorage, FileStorage, LockingStorage, AttachmentStorage, ItemList {
	private static final Logger LOGGER = Logger.getLogger(BaseStorage.class.getName());

	private final List<ChangeListener> listeners = new ArrayList<ChangeListener>();
	private Declaration declaration;
	private TaxDataInfo info = new TaxDataInfo();
	private String[] entries = new String[0];
	private File lockFile;
	private int revision = 0;
	private boolean readOnly = false;
	private boolean lenient = false;
	private final java.util.BitSet selected = new java.util.BitSet();

	public abstract InstanceContext getContext();

	/** @return the tax data chosen in the store when no declaration is open, or null. */
	public abstract AppContext getSelectedItem();

	public abstract int getItemCount();

	public abstract boolean save();

	/** Reads the data file again, dropping unsaved changes. */
	public abstract boolean restore();

	public abstract boolean loadFromFile(String fileName);

	public abstract String getDisplayPath();

	public abstract JLabel getLabel();

	/** Called after the content of the store changed, before the listeners hear of it. */
	public abstract void onChanged();

	public abstract boolean addAttachment(String key, InputStream value, int size);

	public abstract boolean releaseAttachments(String[] keys);

	public abstract boolean removeAttachments(String[] keys);

	public abstract Attachment getAttachment(String key);

	public abstract AppContext getItem(int index);

	public abstract ItemSettings getSettings(int index);

	public abstract ItemHeader getHeader(int index);

	public abstract String getPassword();

	public void addChangeListener(ChangeListener listener) {
		listeners.add(listener);
	}

	public void removeChangeListener(ChangeListener listener) {
		listeners.remove(listener);
	}

	protected void fireChanged() {
		onChanged();
		ChangeEvent event = new ChangeEvent(this);
		for (ChangeListener listener : new ArrayList<ChangeListener>(listeners)) {
			listener.stateChanged(event);
		}
	}

	public Declaration getDeclaration() {
		return declaration;
	}

	/**
	 * Releases the open declaration: it is unlocked and no longer the store's open one.
	 */
	public void closeDeclaration() {
		unlock();
		setDeclaration(null);
	}

	protected void setDeclaration(Declaration pDeclaration) {
		declaration = pDeclaration;
		fireChanged();
	}

	public TaxData getTaxData() {
		if (declaration != null) {
			return declaration.getTaxData();
		}
		return (TaxData) getSelectedItem();
	}

	public TaxDataInfo getTaxDataInfo() {
		return declaration != null ? declaration.getTaxDataInfo() : info;
	}

	public StorageHandler getStorageHandler() {
		return declaration != null ? declaration.getStorageHandler() : new StorageHandler(info);
	}

	/**
	 * Creates a new declaration of the given type and keeps it as the open one of this store.
	 */
	public boolean createDeclaration(boolean mode, DeclarationType type, boolean isBulkProcess) {
		try {
			Declaration created = Declaration.create(getContext(), mode, type);
			if (created == null) {
				return false;
			}
			addDeclaration(created);
			setDeclaration(created);
			return true;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Unable to create a declaration.", e);
			return false;
		}
	}

	/** Makes a new declaration part of the store; the file stores keep it with their items. */
	protected void addDeclaration(Declaration created) {
		revision++;
	}

	/**
	 * Writes the given declaration; the file stores write the whole file.
	 */
	public boolean saveDeclaration(Declaration pDeclaration) {
		boolean saved = save();
		if (saved) {
			revision++;
		}
		return saved;
	}

	public int getRevision() {
		return revision;
	}

	/** @return the version of the loaded data: 0 for a store that holds no declaration yet. */
	public int getDataVersion() {
		return getItemCount() > 0 ? 1 : 0;
	}

	public boolean isSaveEnabled() {
		return !readOnly;
	}

	protected void setReadOnly(boolean pReadOnly) {
		readOnly = pReadOnly;
	}

	public int getPendingSize() {
		return getItemCount();
	}

	public void requestLoad() {
		restore();
	}

	public JLabel getStatusLabel() {
		return getLabel();
	}

	// ExternalStorage

	public boolean isSaveable() {
		return isSaveEnabled();
	}

	public void flush() {
		save();
	}

	public void discard() {
		restore();
	}

	public String[] getEntries() {
		return entries.clone();
	}

	public void setEntries(String[] pEntries) {
		entries = pEntries != null ? pEntries.clone() : new String[0];
	}

	public void clearEntries() {
		entries = new String[0];
	}

	// FileStorage

	public String getFileName() {
		return getDisplayPath();
	}

	public boolean open() {
		String path = FileDialogs.pickFile(true);
		return path != null && path.length() > 0 && loadFromFile(path);
	}

	// LockingStorage

	/**
	 * Locks the data file with a lock file beside it; false when another program holds it.
	 */
	public boolean lock() {
		try {
			File file = new File(getDisplayPath() + ".lock");
			if (file.createNewFile()) {
				lockFile = file;
				return true;
			}
			return lockFile != null;
		} catch (IOException e) {
			LOGGER.log(Level.WARNING, "Unable to lock " + getDisplayPath(), e);
			return false;
		}
	}

	public void unlock() {
		if (lockFile != null) {
			if (!lockFile.delete()) {
				LOGGER.warning("Unable to remove lock file " + lockFile);
			}
			lockFile = null;
		}
	}

	// AttachmentStorage

	public AttachmentData loadAttachment(String id) {
		Attachment attachment = getAttachment(id);
		return attachment != null ? new AttachmentData(id, attachment.getStream(), attachment.getSize()) : null;
	}

	public void storeAttachment(String id, InputStream content, int length) {
		addAttachment(id, content, length);
	}

	public void addReferences(String[] ids) {
		releaseAttachments(ids);
	}

	public void releaseReferences(String[] ids) {
		removeAttachments(ids);
	}

	public void dispose() {
		unlock();
		listeners.clear();
		declaration = null;
	}

	// ItemList: the declarations of the store as rows to choose for export and import.

	public int size() {
		return getItemCount();
	}

	public int getDeclarationCount() {
		return getItemCount();
	}

	public String getName(int index) {
		AppContext item = getItem(index);
		return item != null ? item.getName() : "";
	}

	public String getType(int index) {
		AppContext item = getItem(index);
		return item != null ? item.getKind() : "";
	}

	public String getValue(int index) {
		AppContext item = getItem(index);
		return item != null ? item.getDate() : "";
	}

	public String getLabel(int index) {
		ItemHeader header = getHeader(index);
		return header != null && header.getTitle().length() > 0 ? header.getTitle() : getName(index);
	}

	public AppContext getDeclaration(int index) {
		return getItem(index);
	}

	/** @return the attachments of the declaration at the index. */
	public Object[] getAttachments(int index) {
		AppContext item = getItem(index);
		return item != null ? item.getAttachments().toArray() : new Object[0];
	}

	/** @return the keys of the attachments of the declaration at the index. */
	public Object[] getAttachmentInfo(int index) {
		AppContext item = getItem(index);
		return item != null ? item.getAttachmentKeys() : new Object[0];
	}

	public boolean isSelected(int index) {
		return selected.get(index);
	}

	public void setSelected(int index, boolean pSelected) {
		selected.set(index, pSelected);
	}

	public boolean isPasswordProtected() {
		return getPassword() != null && getPassword().length() > 0;
	}

	/** @return true when a declaration of the store is marked for processing. */
	public boolean isMarkedForProcess() {
		for (int i = 0; i < getItemCount(); i++) {
			if (getItem(i) != null && getItem(i).isForProcess()) {
				return true;
			}
		}
		return false;
	}

	/** Stores the given attachments (Attachment objects) with the store. */
	public void addAttachments(Object[] attachments, int declarationIndex) {
		for (int i = 0; attachments != null && i < attachments.length; i++) {
			if (attachments[i] instanceof Attachment) {
				Attachment attachment = (Attachment) attachments[i];
				addAttachment(attachment.getKey(), attachment.getStream(), attachment.getSize());
			}
		}
	}

	public void refresh() {
		fireChanged();
	}

	public String getSourcePath() {
		return getDisplayPath();
	}

	public void setLenient(boolean pLenient) {
		lenient = pLenient;
	}

	public boolean isLenient() {
		return lenient;
	}
}
