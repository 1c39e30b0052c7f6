package unnamed;

import com.beltavia.app.tool.InstanceContext;
import com.beltavia.dm.model.IDocumentListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One tax declaration: its tax data, what the program keeps about it (TaxDataInfo), its place in
 * the data store and its password.
 */
public class Declaration {

	private final InstanceContext context;
	private final AppContext taxData;
	private final boolean uj;
	private final TaxDataInfo info = new TaxDataInfo();
	private final StorageHandler storageHandler = new StorageHandler(info);
	private int id = -1;
	private String passwordHash = "";

	protected Declaration(InstanceContext context, AppContext taxData, boolean uj) {
		this.context = context;
		this.taxData = taxData;
		this.uj = uj;
	}

	/**
	 * Creates a declaration with new tax data of the module for the given type; mode selects the
	 * forms of a declaration for part of the year.
	 */
	public static Declaration create(InstanceContext context, boolean mode, DeclarationType type) throws Exception {
		boolean uj = mode;
		AppContext data = newTaxData(context, uj, type);
		if (data == null && uj) {
			uj = false;
			data = newTaxData(context, uj, type);
		}
		if (data == null) {
			throw new Exception("No tax data class for module " + AppConfig.getInstance().getModuleName());
		}
		return new Declaration(context, data, uj);
	}

	private static AppContext newTaxData(InstanceContext context, boolean uj, DeclarationType type) {
		if (type != null && type != DeclarationType.type_UNDEFINED) {
			return TaxDataFactory.createConfiguredTaxData(uj, SteType.valueOf(type.name()), true, context);
		}
		AppContext data = TaxDataFactory.instantiateTaxData(uj, context);
		if (data != null) {
			data.init();
		}
		return data;
	}

	/**
	 * Restores a declaration from the bytes serialize gave.
	 */
	public static Declaration read(InstanceContext context, byte[] data, boolean uj) throws IOException {
		AppContext taxData = TaxDataFactory.createTaxData(uj, context);
		if (taxData == null && uj) {
			// as in create: a module without tax data of its own for part of the year uses its main one
			uj = false;
			taxData = TaxDataFactory.createTaxData(uj, context);
		}
		if (taxData == null) {
			throw new IOException("No tax data class for module " + AppConfig.getInstance().getModuleName());
		}
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		taxData.readFrom(in);
		in.close();
		return new Declaration(context, taxData, uj);
	}

	public InstanceContext getContext() {
		return context;
	}

	public AppContext getAppContext() {
		return taxData;
	}

	public TaxData getTaxData() {
		return (TaxData) taxData;
	}

	public TaxDataInfo getTaxDataInfo() {
		return info;
	}

	public StorageHandler getStorageHandler() {
		return storageHandler;
	}

	public boolean isUj() {
		return uj;
	}

	public int getId() {
		return id;
	}

	public void setId(int pId) {
		id = pId;
	}

	/**
	 * @return "Last name First name", or the title of a new declaration while no name is entered.
	 */
	public String getTitle() {
		String first = taxData.getFirstName();
		String last = taxData.getLastName();
		StringBuilder title = new StringBuilder();
		if (last != null && last.trim().length() > 0) {
			title.append(last.trim());
		}
		if (first != null && first.trim().length() > 0) {
			if (title.length() > 0) {
				title.append(' ');
			}
			title.append(first.trim());
		}
		if (title.length() == 0) {
			title.append("Nouvelle déclaration");
		}
		return title.toString();
	}

	/**
	 * Writes the given tax data to bytes.
	 */
	public byte[] serialize(AppContext data) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		data.writeTo(out);
		out.close();
		return bytes.toByteArray();
	}

	/**
	 * Hands the declaration to the document manager of the host.
	 */
	public void saveTo(IDocumentListener manager) throws Exception {
		manager.callDocumentManager("TAX.DECLARATION.SAVE", new Object[]{serialize(taxData), getTitle()});
	}

	public boolean hasPassword() {
		return passwordHash.length() > 0;
	}

	/** Sets the password; an empty or null password removes it. */
	public void setPassword(String password) {
		passwordHash = password == null || password.length() == 0 ? "" : hash(password);
	}

	public boolean checkPassword(String password) {
		return !hasPassword() || (password != null && passwordHash.equals(hash(password)));
	}

	String getPasswordHash() {
		return passwordHash;
	}

	void setPasswordHash(String hash) {
		passwordHash = hash != null ? hash : "";
	}

	static String hash(String password) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
