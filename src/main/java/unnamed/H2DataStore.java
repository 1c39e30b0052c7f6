/*
 * Keeps declarations in an H2 database file over JDBC with one connection at a time. It mirrors
 * the DECLARATION rows into an in-memory list, newest modification first, that backs the item
 * list, the counts and the enabled state of the new and open actions. Inserts, updates, deletes
 * and password changes re-read that list. Opening or saving a declaration marks its row in use,
 * and unlock clears that mark before BaseStorage releases it. Attachments are shared by key with a
 * reference count: adding an existing key raises its count, and removing lowers the counts and
 * deletes the rows that reach zero.
 */
package unnamed;

import com.beltavia.app.tool.InstanceContext;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JLabel;

/**
 * The declaration store of the module in an H2 data file: one row per declaration with its title,
 * password, tax data and TaxDataInfo, and the attachment contents with their reference counts. The
 * schema is the resource H2DataStore.sql.
 */
public final class H2DataStore extends BaseStorage {
	private static final Logger LOGGER = Logger.getLogger(H2DataStore.class.getName());

	public static final String FILE_EXTENSION = ".mv.db";

	private final InstanceContext context;
	private String folder;
	private String name;
	/**
	 * -1 means no limit; see canAdd.
	 */
	private final int expectedCount;
	/**
	 * Null while closed; only connect and close assign it.
	 */
	private Connection connection;
	/**
	 * Shows the data file path, refreshed by onChanged.
	 */
	private final JLabel label = new JLabel();
	/**
	 * Row summaries in query order, newest modification first; getItem and getHeader index into
	 * this list.
	 */
	private final List<StoredDeclaration> rows = new ArrayList<StoredDeclaration>();

	/** A declaration as listed by the store. */
	public static final class StoredDeclaration {
		private final int id;
		private final String title;
		private final Date modified;
		private final boolean protectedByPassword;
		private final boolean inUse;

		StoredDeclaration(int id, String title, Date modified, boolean protectedByPassword, boolean inUse) {
			this.id = id;
			this.title = title;
			this.modified = modified;
			this.protectedByPassword = protectedByPassword;
			this.inUse = inUse;
		}

		public int getId() { return id; }
		public String getTitle() { return title; }
		public Date getModified() { return modified; }
		public boolean isProtected() { return protectedByPassword; }
		public boolean isInUse() { return inUse; }

		@Override
		public String toString() {
			return title;
		}
	}

	private H2DataStore(InstanceContext context, String folder, String name, int expectedCount, boolean lenient) {
		this.context = context;
		this.folder = folder;
		this.name = name;
		this.expectedCount = expectedCount;
		setLenient(lenient);
	}

	/**
	 * The store of the module's data file in the data folder, holding at most expectedCount
	 * declarations; load() opens it.
	 */
	public static H2DataStore open(InstanceContext context, int expectedCount) {
		// Uses the configured folder and file name; nothing is connected until load is called.
		return new H2DataStore(context, AppConfig.getInstance().getDataFolder(),
				AppConfig.getInstance().getDataFileName(), expectedCount, false);
	}

	/**
	 * Opens an existing data file (e.g. to import from it), given by its folder and name or by its
	 * path; null when it cannot be read.
	 */
	public static H2DataStore open(InstanceContext context, String folder, String name, boolean lenient) {
		// a data file chosen by the user (last year's, say) is opened by its own name
		if (folder.endsWith(FILE_EXTENSION)) {
			// For example, "data/old.mv.db" gives the name "old" and the absolute parent of that
			// path as the folder; the extension is left out because H2 adds it to the base path.
			File file = new File(folder);
			name = file.getName().substring(0, file.getName().length() - FILE_EXTENSION.length());
			folder = file.getAbsoluteFile().getParent();
		}
		// -1 removes the count limit. Only an existing file is opened, and a file whose rows
		// cannot be read is closed again.
		H2DataStore store = new H2DataStore(context, folder, name, -1, lenient);
		if (store.connect(true) && store.readRows()) {
			return store;
		}
		store.close();
		return null;
	}

	/**
	 * Creates the module's data file with its schema in the data folder.
	 */
	public static boolean create(InstanceContext context) {
		// connect(false) creates the folder, the file and the schema. The store is closed right
		// after, so a later load connects again.
		H2DataStore store = open(context, -1);
		boolean created = store.connect(false);
		store.close();
		if (created) {
			LOGGER.info("data file created: " + store.getDisplayPath());
		}
		return created;
	}

	/**
	 * Opens the data file, creating it with its schema when it is missing, and reads the list of
	 * declarations.
	 */
	public boolean load() {
		// Rows are read only after a successful connect. Listeners are notified in both cases, so
		// the label and actions follow the outcome.
		boolean loaded = connect(false) && readRows();
		fireChanged();
		return loaded;
	}

	private String basePath() {
		return new File(folder, name).getAbsolutePath();
	}

	private boolean connect(boolean existingOnly) {
		// Any previous connection is closed first, so at most one is held.
		close();
		try {
			if (!existingOnly) {
				new File(folder).mkdirs();
			}
			// With IFEXISTS=TRUE, H2 refuses to create a missing database, so connect(true) fails
			// instead of producing an empty file.
			String url = "jdbc:h2:file:" + basePath() + (existingOnly ? ";IFEXISTS=TRUE" : "");
			connection = DriverManager.getConnection(url, "sa", "");
			// The script runs on every connect(false), also for an existing file. A statement that
			// fails there makes the whole connect return false.
			if (!existingOnly) {
				runSchema();
			}
			return true;
		} catch (Exception e) {
			// A lenient store logs the failure at INFO and any other store at SEVERE; either way
			// the connection is dropped and false is returned.
			LOGGER.log(isLenient() ? Level.INFO : Level.SEVERE, "Unable to open data file " + basePath(), e);
			close();
			return false;
		}
	}

	private void runSchema() throws IOException, SQLException {
		InputStream in = H2DataStore.class.getResourceAsStream("H2DataStore.sql");
		if (in == null) {
			throw new IOException("schema resource H2DataStore.sql is missing");
		}
		StringBuilder statement = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		Statement st = connection.createStatement();
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				// A line that starts with "--" after trimming is dropped whole. A statement ends
				// at a line whose trimmed text ends in ";".
				if (line.trim().startsWith("--")) {
					continue;
				}
				statement.append(line).append('\n');
				if (line.trim().endsWith(";")) {
					// The final ";" is stripped before execution; for example, "CREATE TABLE A (X
					// INT);" runs as "CREATE TABLE A (X INT)". Text after the last ";" is never
					// executed.
					st.execute(statement.toString().trim().replaceAll(";$", ""));
					statement.setLength(0);
				}
			}
		} finally {
			st.close();
			reader.close();
		}
	}

	private boolean readRows() {
		// Clearing the getItem cache too means that a re-read also drops the declarations read
		// earlier.
		rows.clear();
		items.clear();
		if (connection == null) {
			return false;
		}
		try {
			PreparedStatement ps = connection.prepareStatement(
					"SELECT ID, TITLE, MODIFIED, PASSWORD, IN_USE FROM DECLARATION ORDER BY MODIFIED DESC");
			try {
				ResultSet rs = ps.executeQuery();
				while (rs.next()) {
					// A non-empty PASSWORD column marks the row as protected; the hash itself is
					// not kept in the summary.
					rows.add(new StoredDeclaration(rs.getInt(1), rs.getString(2), rs.getTimestamp(3),
							rs.getString(4).length() > 0, rs.getBoolean(5)));
				}
			} finally {
				ps.close();
			}
			return true;
		} catch (SQLException e) {
			LOGGER.log(Level.WARNING, "Unable to read the declarations of " + basePath(), e);
			return false;
		}
	}

	public List<StoredDeclaration> getStoredDeclarations() {
		return new ArrayList<StoredDeclaration>(rows);
	}

	/** @return true while the store may take one more declaration. */
	public boolean canAdd() {
		// For example, with expectedCount 3, two rows allow one more and three rows allow none.
		return expectedCount == -1 || rows.size() < expectedCount;
	}

	@Override
	protected void addDeclaration(Declaration created) {
		// The row is written first, so the declaration carries its generated id when BaseStorage
		// takes it.
		insert(created);
		super.addDeclaration(created);
	}

	private boolean insert(Declaration declaration) {
		try {
			PreparedStatement ps = connection.prepareStatement(
					"INSERT INTO DECLARATION (TITLE, UJ, PASSWORD, CREATED, MODIFIED, INFO, DATA) VALUES (?, ?, ?, ?, ?, ?, ?)",
					Statement.RETURN_GENERATED_KEYS);
			try {
				// A new row gets the same instant as both its created and modified time.
				Timestamp now = new Timestamp(System.currentTimeMillis());
				ps.setString(1, declaration.getTitle());
				ps.setBoolean(2, declaration.isUj());
				ps.setString(3, declaration.getPasswordHash());
				ps.setTimestamp(4, now);
				ps.setTimestamp(5, now);
				ps.setBytes(6, infoBytes(declaration));
				ps.setBytes(7, declaration.serialize(declaration.getAppContext()));
				ps.executeUpdate();
				ResultSet keys = ps.getGeneratedKeys();
				// The generated ID becomes the declaration's id; when no key comes back, the id
				// stays as it was.
				if (keys.next()) {
					declaration.setId(keys.getInt(1));
				}
			} finally {
				ps.close();
			}
			// Re-reads the list so that it includes the new row.
			readRows();
			return true;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Unable to add a declaration to " + basePath(), e);
			return false;
		}
	}

	/**
	 * TaxDataInfo goes into its own INFO blob, which openDeclaration reads back with readFrom.
	 */
	private static byte[] infoBytes(Declaration declaration) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		declaration.getTaxDataInfo().writeTo(out);
		out.close();
		return bytes.toByteArray();
	}

	/**
	 * Writes title, password, TaxDataInfo and tax data of the declaration to its row.
	 */
	@Override
	public synchronized boolean saveDeclaration(Declaration declaration) {
		if (connection == null || declaration == null) {
			return false;
		}
		// An id of -1 means the declaration has no row yet, so it is inserted and marked in use
		// instead of updated.
		if (declaration.getId() == -1) {
			boolean inserted = insert(declaration) && markInUse(declaration.getId(), true);
			setDeclaration(declaration);
			return inserted;
		}
		try {
			// The database raises REVISION by one on each update.
			PreparedStatement ps = connection.prepareStatement(
					"UPDATE DECLARATION SET TITLE = ?, PASSWORD = ?, MODIFIED = ?, REVISION = REVISION + 1, INFO = ?, DATA = ? WHERE ID = ?");
			boolean saved;
			try {
				ps.setString(1, declaration.getTitle());
				ps.setString(2, declaration.getPasswordHash());
				ps.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
				ps.setBytes(4, infoBytes(declaration));
				ps.setBytes(5, declaration.serialize(declaration.getAppContext()));
				ps.setInt(6, declaration.getId());
				// True only when exactly one row has this id; zero matching rows give false.
				saved = ps.executeUpdate() == 1;
			} finally {
				ps.close();
			}
			readRows();
			SaveNotifier.fileSaved(getDisplayPath());
			return saved;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Unable to save declaration " + declaration.getId(), e);
			return false;
		}
	}

	/**
	 * Stores a copy of the declaration under a new row; the copy becomes the open declaration.
	 */
	public boolean saveCopy(Declaration declaration) {
		// The previous row's in-use mark is released first. Resetting the id to -1 makes insert
		// create a new row, and that new row takes the mark.
		unlock();
		declaration.setId(-1);
		boolean saved = insert(declaration) && markInUse(declaration.getId(), true);
		setDeclaration(declaration);
		return saved;
	}

	/**
	 * Reads the declaration with the given id and makes it the open one; the caller checks its
	 * password.
	 */
	public Declaration openDeclaration(int id) {
		try {
			PreparedStatement ps = connection.prepareStatement(
					"SELECT UJ, PASSWORD, INFO, DATA FROM DECLARATION WHERE ID = ?");
			ps.setInt(1, id);
			ResultSet rs = ps.executeQuery();
			Declaration declaration = null;
			if (rs.next()) {
				// DATA and UJ rebuild the declaration, and the stored password hash and
				// TaxDataInfo are then applied to it.
				declaration = Declaration.read(context, rs.getBytes(4), rs.getBoolean(1));
				declaration.setId(id);
				declaration.setPasswordHash(rs.getString(2));
				byte[] info = rs.getBytes(3);
				// A row without INFO keeps the TaxDataInfo that Declaration.read produced.
				if (info != null) {
					DataInputStream in = new DataInputStream(new ByteArrayInputStream(info));
					declaration.getTaxDataInfo().readFrom(in);
				}
			}
			ps.close();
			// Only a row that was found is marked in use and made the open declaration. An unknown
			// id returns null and leaves the open declaration as it was.
			if (declaration != null) {
				markInUse(id, true);
				setDeclaration(declaration);
			}
			return declaration;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Unable to open declaration " + id, e);
			return null;
		}
	}

	public boolean deleteDeclaration(int id) {
		try {
			PreparedStatement ps = connection.prepareStatement("DELETE FROM DECLARATION WHERE ID = ?");
			ps.setInt(1, id);
			boolean deleted = ps.executeUpdate() == 1;
			ps.close();
			// The list is re-read and listeners are notified, so the open action follows the new
			// row count.
			readRows();
			fireChanged();
			return deleted;
		} catch (SQLException e) {
			LOGGER.log(Level.WARNING, "Unable to delete declaration " + id, e);
			return false;
		}
	}

	/**
	 * Sets or (with an empty password) removes the password of the declaration and stores it.
	 */
	public boolean setPassword(Declaration declaration, String password) {
		// The declaration takes the password first, and the hash it then reports is what gets
		// written.
		declaration.setPassword(password);
		try {
			PreparedStatement ps = connection.prepareStatement("UPDATE DECLARATION SET PASSWORD = ? WHERE ID = ?");
			ps.setString(1, declaration.getPasswordHash());
			ps.setInt(2, declaration.getId());
			boolean stored = ps.executeUpdate() == 1;
			ps.close();
			readRows();
			return stored;
		} catch (SQLException e) {
			LOGGER.log(Level.WARNING, "Unable to set the password of declaration " + declaration.getId(), e);
			return false;
		}
	}

	private boolean markInUse(int id, boolean inUse) {
		// A closed store, or a declaration without a row (-1), has nothing to mark.
		if (connection == null || id == -1) {
			return false;
		}
		try {
			PreparedStatement ps = connection.prepareStatement("UPDATE DECLARATION SET IN_USE = ? WHERE ID = ?");
			ps.setBoolean(1, inUse);
			ps.setInt(2, id);
			boolean marked = ps.executeUpdate() == 1;
			ps.close();
			return marked;
		} catch (SQLException e) {
			LOGGER.log(Level.WARNING, "Unable to mark declaration " + id, e);
			return false;
		}
	}

	/**
	 * Releases the open declaration for other users.
	 */
	@Override
	public void unlock() {
		// The in-use mark is cleared in the file before BaseStorage releases the open declaration.
		Declaration open = getDeclaration();
		if (open != null) {
			markInUse(open.getId(), false);
		}
		super.unlock();
	}

	public void close() {
		if (connection != null) {
			try {
				connection.close();
			} catch (SQLException e) {
				LOGGER.log(Level.WARNING, "Unable to close " + basePath(), e);
			}
			// The field is reset even when closing fails, so the next connect starts without a
			// connection.
			connection = null;
		}
	}

	@Override
	public void dispose() {
		// unlock needs the connection to clear the in-use mark, so it must run before close.
		unlock();
		close();
		super.dispose();
	}

	// BaseStorage

	@Override
	public InstanceContext getContext() {
		return context;
	}

	@Override
	public AppContext getSelectedItem() {
		return getDeclaration() != null ? getDeclaration().getAppContext() : null;
	}

	@Override
	public int getItemCount() {
		return rows.size();
	}

	@Override
	public boolean save() {
		// With nothing open there is nothing to write, which counts as success.
		return getDeclaration() == null || saveDeclaration(getDeclaration());
	}

	@Override
	public boolean restore() {
		boolean read = readRows();
		fireChanged();
		return read;
	}

	/**
	 * Switches to another data file, given by its path.
	 */
	@Override
	public boolean loadFromFile(String fileName) {
		File file = new File(fileName);
		String base = file.getName();
		if (base.endsWith(FILE_EXTENSION)) {
			base = base.substring(0, base.length() - FILE_EXTENSION.length());
		}
		unlock();
		// A bare file name has no parent, so the current directory is used.
		folder = file.getParent() != null ? file.getParent() : ".";
		name = base;
		// The old declaration is released and dropped before connecting, so nothing from the
		// previous file stays open.
		setDeclaration(null);
		// Only an existing file is accepted; restore then re-reads the rows and notifies
		// listeners.
		return connect(true) && restore();
	}

	@Override
	public String getDisplayPath() {
		return basePath() + FILE_EXTENSION;
	}

	@Override
	public JLabel getLabel() {
		return label;
	}

	/**
	 * Shows the data file and enables new/open by the number of declarations.
	 */
	@Override
	public void onChanged() {
		label.setText(getDisplayPath());
		if (context != null && context.getActionManager() != null) {
			// New is enabled only below the count limit and while creation is not locked; Open
			// needs at least one row.
			context.getActionManager().getAction("newDocument").setEnabled(canAdd() && !AppConfig.isCreationLocked());
			context.getActionManager().getAction("openDocument").setEnabled(!rows.isEmpty());
		}
	}

	@Override
	public boolean addAttachment(String key, InputStream value, int size) {
		try {
			// An existing key is not written again; its count goes up by one instead. For example,
			// adding the same key twice leaves one row with REFS 2, and the second stream and size
			// are not used.
			if (getAttachment(key) != null) {
				return releaseAttachments(new String[]{key});
			}
			PreparedStatement ps = connection.prepareStatement(
					"INSERT INTO ATTACHMENT (ID, CONTENT, LENGTH, REFS) VALUES (?, ?, ?, 1)");
			ps.setString(1, key);
			ps.setBytes(2, AttachmentData.readAll(value));
			ps.setInt(3, size);
			ps.executeUpdate();
			ps.close();
			return true;
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Unable to store attachment " + key, e);
			return false;
		}
	}

	@Override
	public boolean releaseAttachments(String[] keys) {
		return changeReferences(keys, 1);
	}

	@Override
	public boolean removeAttachments(String[] keys) {
		boolean changed = changeReferences(keys, -1);
		try {
			// Counts are lowered first. Then every attachment whose count is zero or below is
			// deleted, including ones that are not among the given keys.
			PreparedStatement ps = connection.prepareStatement("DELETE FROM ATTACHMENT WHERE REFS <= 0");
			ps.executeUpdate();
			ps.close();
		} catch (SQLException e) {
			LOGGER.log(Level.WARNING, "Unable to remove attachments", e);
			return false;
		}
		return changed;
	}

	/**
	 * A key without a row changes nothing. The result is false only when an SQL error occurs.
	 */
	private boolean changeReferences(String[] keys, int delta) {
		try {
			PreparedStatement ps = connection.prepareStatement("UPDATE ATTACHMENT SET REFS = REFS + ? WHERE ID = ?");
			for (String key : keys) {
				ps.setInt(1, delta);
				ps.setString(2, key);
				ps.executeUpdate();
			}
			ps.close();
			return true;
		} catch (SQLException e) {
			LOGGER.log(Level.WARNING, "Unable to change attachment references", e);
			return false;
		}
	}

	@Override
	public Attachment getAttachment(String key) {
		try {
			PreparedStatement ps = connection.prepareStatement("SELECT CONTENT, LENGTH FROM ATTACHMENT WHERE ID = ?");
			ps.setString(1, key);
			ResultSet rs = ps.executeQuery();
			Attachment attachment = null;
			if (rs.next()) {
				attachment = new Attachment(key, new ByteArrayInputStream(rs.getBytes(1)), rs.getInt(2));
			}
			ps.close();
			return attachment;
		} catch (SQLException e) {
			LOGGER.log(Level.WARNING, "Unable to read attachment " + key, e);
			return null;
		}
	}

	// ItemList: the stored declarations, read on demand.

	private final java.util.Map<Integer, AppContext> items = new java.util.HashMap<Integer, AppContext>();

	@Override
	public AppContext getItem(int index) {
		if (index < 0 || index >= rows.size()) {
			return null;
		}
		int id = rows.get(index).getId();
		// The open declaration is returned from memory rather than re-read from its row, so its
		// unsaved changes show.
		if (getDeclaration() != null && getDeclaration().getId() == id) {
			return getDeclaration().getAppContext();
		}
		// Other rows are read once and cached until readRows clears the cache. A missing row or a
		// failed read caches null, so it is not tried again before then.
		if (!items.containsKey(id)) {
			try {
				PreparedStatement ps = connection.prepareStatement("SELECT UJ, DATA FROM DECLARATION WHERE ID = ?");
				ps.setInt(1, id);
				ResultSet rs = ps.executeQuery();
				items.put(id, rs.next() ? Declaration.read(context, rs.getBytes(2), rs.getBoolean(1)).getAppContext() : null);
				ps.close();
			} catch (Exception e) {
				LOGGER.log(isLenient() ? Level.INFO : Level.WARNING, "Unable to read declaration " + id, e);
				items.put(id, null);
			}
		}
		return items.get(id);
	}

	@Override
	public ItemSettings getSettings(int index) {
		// Default settings for each valid index, and null outside the list.
		return index >= 0 && index < rows.size() ? new ItemSettings() : null;
	}

	@Override
	public ItemHeader getHeader(int index) {
		if (index < 0 || index >= rows.size()) {
			return null;
		}
		ItemHeader header = new ItemHeader();
		header.setTitle(rows.get(index).getTitle());
		return header;
	}

	/** @return the password state of the open declaration: its hash, or "" without password. */
	@Override
	public String getPassword() {
		return getDeclaration() != null ? getDeclaration().getPasswordHash() : "";
	}
}
