package unnamed;

import com.beltavia.app.tool.DateFormats;
import com.beltavia.app.tool.InstanceContext;
import com.beltavia.app.tool.InstanceId;
import com.beltavia.dm.core.PropertyFactory;
import com.beltavia.dm.model.IProperty;
import com.beltavia.dm.model.IPropertyBag;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import static java.util.logging.Level.WARNING;

/**
 * Base class for all documents and forms.
 */
public abstract class FormModule implements FieldProvider {

	private static final Logger logger = Logger.getLogger(FormModule.class.getName());
	
	/** Application context. */
	private AppContext host;
	/** Type of this module. */
	private Byte valueType = new Byte((byte) 0);
	/** Values of this module. */
	private ValueStore values = new ValueStore();
	/** Names of values related to controls. Used for data attach to controls. */
	private Map<String, String> controlValueNames = new HashMap<>();
	/** Form specific helper, created as needed. */
	private FormHelper formHelper = null;
	/** Helper for copying from another module, created as needed. */
	private DocumentWriter secondaryHelper = null;
	/** Tables of this module, by name. */
	private Map tables = new HashMap();
	/** Formulas of this module. */
	private List formulas = new ArrayList();
	/** Names of elements visible in that module. */
	private List<String> visibleNames = new ArrayList<>();
	
	/** Names of values forcibly enabled/disabled for this module. */
	private List<String> enabledNames = new ArrayList<>();
	
	/** Row data of tables, by table name. */
	private Map tableData = new HashMap();
	/** Flag indicating that values of this module are generated. */
	private boolean generated = false;
	/** Problems added to the host by this module. */
	private List pendingActions = new ArrayList();
	/** Identifiers of attachments added to that module. */
	private List attachmentIds = new ArrayList();
	/** Values serialized with the module state. */
	private ValueStore persistentValues = new ValueStore();
	/** Cell holding information about state of this form. */
	private NumericCell statusData = new NumericCell("StatusOutputRelevantData");
	/** Tracker of changes within the module. */
	private ChangeTracker statusTracker;
	
	private String instanceId;
	
	/** Flag indicating that this module is ready. */
	private boolean ready = false;
	/** Set while a page of the module's form is noted. */
	private boolean noted = false;
	private final PageHandler pageHandler = new PageHandler();

	/**
	 * @param host Form that is a root for this module.
	 * @param type Type of this module.
	 */
	protected FormModule(AppContext host, byte type) {
		super();
		this.host = host;
		valueType = new Byte(type);
		instanceId = new InstanceId().toString();
	}
	
	/**
	 * Create a copy of the values of the specified module.
	 * @param cloned
	 */
	protected FormModule(FormModule cloned) {
		super();
		instanceId = new InstanceId().toString();
		ByteArrayOutputStream data = null;
		DataOutputStream out = null;
		DataInputStream in = null;
		try {
			this.host = cloned.getHost();
			// clone all values.
			data = new ByteArrayOutputStream();
			out = new DataOutputStream(data);
			cloned.writeValues(out);
			in = new DataInputStream(new ByteArrayInputStream(data.toByteArray()));
			readValues(in);
			// clone type of values.
			this.setValueType(cloned.getValueType().byteValue());
			this.setGenerated(cloned.isGenerated());
		} catch (IOException ioe) {
			logger.log(WARNING, "unexpected", ioe);
		} finally {
			in = null;
			out = null;
			data = null;
		}
	}
	
	protected String getDefaultNamespace() {
		return getValueNamespace();
	}
	
	public abstract void setActive(boolean active);
	
	/**
	 * Do some actions when module is activated.
	 */
	public void onShow() {
	}
	
	/**
	 * Changes flag {@link #generated}.
	 */
	public final void flipGenerated() {
		onGeneratedChanged(!isGenerated());
	}
	
	/** Start tracking changes within module. */
	public void startTracking() {
		statusTracker = new ChangeTracker(this);
		statusTracker.start();
	}
	
	public final boolean isTracking() {
		return statusTracker != null;
	}

	protected final boolean isNotGenerated() {
		return !isGenerated();
	}

	/**
	 * Extension point for flag {@link #generated}.
	 * @param newval !{@link #generated}
	 */
	public void onGeneratedChanged(boolean newval) {
	}
	
	/** Reset form. */
	public void onReset() {
	}
	
	/**
	 * Do some actions when module is closed.
	 */
	public void onClose() {
	}
	
	public void onRefresh() {
	}
	
	/**
	 * Extension point for {@link #getBarcodeData()}.
	 * @return
	 */
	public BarcodeWriter getBarcodeDataWriter2() {
		return null;
	}
	
	/**
	 * A subclass must supply a writer; without one, this throws ModuleException.
	 */
	public String getBarcodeData() {
		BarcodeWriter writer = getBarcodeDataWriter2();
		if (writer != null) {
			return writer.getData();
		}
		throw new ModuleException("getBarcodeDataWriter() returned null for module: " + this);
	}
	
	/**
	 * Free all resources of this module. The module should be unusable after release.
	 */
	public void dispose() {
		cleanupPending();
		clearTables();
		if (statusTracker != null) {
			statusTracker.stop();
			statusTracker = null;
		}
		controlValueNames.clear();
		controlValueNames = null;
		values.clear();
		values = null;
		host = null;
	}

	/**
	 * Get values of this module. The values should not be modified.
	 * @return Unmodifiable collection of {@link Cell} objects.
	 */
	public Collection<Cell> getValues() {
		return Collections.unmodifiableCollection(values.values());
	}
	
	protected Iterator valueIterator() {
		return values.values().iterator();
	}
	
	public Byte getValueType() {
		return valueType;
	}
	
	public void setValueType(byte value) {
		this.valueType = new Byte(value);
	}
	
	/**
	 * Get AppContext instance bound to this element.
	 * @return
	 */
	public AppContext getHost() {
		return host;
	}
	
	/**
	 * Add value definition to this element. A definition defines how an element could be generated.
	 * @param value
	 * @return
	 */
	public boolean addValueDefinition(ColumnKey value) {
		return values.contains(value);
	}

	public boolean hasValue(String key) {
		return values.containsName(key);
	}
	
	public boolean hasTable(String key) {
		// hasValue is checked first, so no value is created when the key is absent.
		if (hasValue(key) && getGeneratedValue(key) instanceof Table) {
			return true;
		}
		return false;
	}
	
	/**
	 * Keys are normalized first, so lookups and inserts use the same form of a name. A missing
	 * value is created only when the host does not allow generation. Type 6 (the code
	 * getTableValue uses) cannot be created this way and throws instead. A created cell is marked
	 * generated, stored, and mapped as a control under its own key. null is returned when no value
	 * exists and none could be created.
	 */
	public final Cell getOrCreateValue(String key, byte type) {
		String nkey = ValueStore.normalizeKey(key);
		// The namespace check runs only online and when the configuration asks for it. It only
		// logs and never stops the lookup.
		if (!AppConfig.isOffline() && AppConfig.getInstance().isCheckNamespaces()) {
			checkNamespace(nkey);
		}
		Cell cell = values.get(nkey);
		// create new value.
		if (cell == null && !getHost().allowsGeneration()) {
			if (type == 6) {
				throw new IllegalArgumentException("Key for table '" + nkey
						+ "' does not exist in value map, "
						+ "and tables may not be generated before form definition reading. "
						+ "You are probably writing a handler based on a generated table - sorry, "
						+ "but this is not (yet) supported");
			}
			cell = SumHelper.createValue(type, nkey);
			if (cell != null) {
				cell.setGenerated(true);
				putValue(nkey, cell);
				// bind control key to the value.
				mapControl(nkey, cell.getName());
			} else {
				logger.log(WARNING, "Unable to create value. key: '" + nkey + "', type: '" + type + "'");
			}
		}
		return cell;
	}

	private void checkNamespace(String key) {
		try {
			String vns = getValueNamespace();
			if (vns != null) {
				String ans = ChangeEvent2.namespaceOf(key);
				if (ans != null) {
					if (!isNamedBy(ans)) {
						logger.log(WARNING, "namespace of requested value '" + key
								+ "' does not match this module: " + this);
					}
				} else {
					logger.log(WARNING, "value namespace is null. value name: '" + key + "', module: " + this);
				}
			} else {
				logger.log(WARNING, "module namespace is null. value name: '" + key + "', module: " + this);
			}
		} catch (Throwable unexpected) {
			logger.log(WARNING, "checkNamespace failed: " + unexpected);
		}
	}
	
	public final Cell bindValue(ColumnKey pvalue) {
		Cell value = getOrCreateValue(pvalue.getKey(), pvalue.getType());
		value.bindConfig(pvalue);
		return value;
	}
	
	public final TextCell bindTextValue(TextColumnDescriptor pvalue) {
		TextCell value = (TextCell) getOrCreateValue(pvalue.getKey(), pvalue.getType());
		value.bindConfig(pvalue);
		return value;
	}
	
	public final TextField bindTextFieldValue(DecimalColumnDescriptor pvalue) {
		TextField value = (TextField) getOrCreateValue(pvalue.getKey(), pvalue.getType());
		value.bindConfig(pvalue);
		return value;
	}
	
	public final NumericCell bindBooleanValue(IntColumnDescriptor pvalue) {
		NumericCell value = (NumericCell) getOrCreateValue(pvalue.getKey(), pvalue.getType());
		value.bindConfig(pvalue);
		return value;
	}
	
	public final DateCell bindDateValue(DateColumnDescriptor pvalue) {
		DateCell value = (DateCell) getOrCreateValue(pvalue.getKey(), pvalue.getType());
		value.bindConfig(pvalue);
		return value;
	}
	
	public final DecimalCell bindNumberValue(NumberColumnDescriptor pvalue) {
		DecimalCell value = (DecimalCell) getOrCreateValue(pvalue.getKey(), pvalue.getType());
		value.bindConfig(pvalue);
		return value;
	}

	public final IntegerCell bindRecordValue(RecordColumnDescriptor pvalue) {
		IntegerCell value = (IntegerCell) getOrCreateValue(pvalue.getKey(), pvalue.getType());
		value.bindConfig(pvalue);
		return value;
	}

	public final BooleanCell bindListValue(ObjectColumnDescriptor pvalue) {
		BooleanCell value = (BooleanCell) getOrCreateValue(pvalue.getKey(), pvalue.getType());
		value.bindConfig(pvalue);
		return value;
	}

	public final Table bindTableValue(TableColumnDescriptor pvalue) {
		Table value
			= (Table) getOrCreateValue(pvalue.getKey(), pvalue.getType());
		value.bindConfig(pvalue);
		return value;
	}
	
	public final Cell getGeneratedValue(String id) {
		return getOrCreateValue(id, (byte) 12);
	}
	
	public final TextCell getIntValue(String id) {
		return (TextCell) getOrCreateValue(id, (byte) 3);
	}
	
	public final TextCell getLongValue(String id) {
		return (TextCell) getOrCreateValue(id, (byte) 8);
	}
	
	public final TextField getDateValue(String id) {
		return (TextField) getOrCreateValue(id, (byte) 9);
	}
	
	public final NumericCell getBooleanValue(String id) {
		return (NumericCell) getOrCreateValue(id, (byte) 4);
	}
	
	public final DateCell getStringValue(String id) {
		return (DateCell) getOrCreateValue(id, (byte) 5);
	}
	
	public final DecimalCell getListValue(String id) {
		return (DecimalCell) getOrCreateValue(id, (byte) 2);
	}
	
	public final Table getTableValue(String id) {
		return (Table) getOrCreateValue(id, (byte) 6);
	}

	/**
	 * The value of the field the key describes, bound to it and typed by it.
	 */
	@SuppressWarnings("unchecked")
	public final <T> T field(ColumnKey<T> key) {
		// A value no form definition made (a table too) is made from its key, of the key's kind;
		// one of another kind (read back by its type code) is replaced, keeping its content.
		String name = ValueStore.normalizeKey(key.getKey());
		Cell present = values.get(name);
		if ((present == null || !key.getValueClass().isInstance(present)) && !getHost().allowsGeneration()) {
			Cell made = SumHelper.createValue(key.getType(), name);
			try {
				if (made == null || !key.getValueClass().isInstance(made))
					made = (Cell) key.getValueClass().getConstructor(String.class).newInstance(name);
				if (present != null && !(present instanceof Table))
					made.setValue(present.getValue());
				made.setGenerated(true);
				// A table made from its key has no columns linked to totals until its form defines them.
				if (made instanceof Table && ((Table) made).getRowList() == null)
					((Table) made).addRowList(new SavedTable());
				putValue(name, made);
			} catch (ReflectiveOperationException e) {
				logger.log(WARNING, "Unable to create value '" + name + "' of " + key.getValueClass(), e);
			}
		}
		return (T) bindValue(key);
	}

	public final <T> T getField(ColumnKey<T> key) {
		return field(key);
	}
	
	/**
	 * For example, "Amount" becomes "Amount_calc". linkTables and addTableControls rely on this
	 * suffix to pair a column with its total.
	 */
	public final String calcKey(String key) {
		return key + "_calc";
	}
	
	private void putValue(String id, Cell value) {
		values.put(id, value);
	}
	
	protected void removeValue(String id) {
		values.remove(id);
		if (tableData != null) {
			tableData.remove(id);
		}
	}

	/**
	 * For each non-empty column name, the column value is added once. It is added again only when
	 * create is set. Date and text companion columns are added only when the builder has extra
	 * columns. The "_calc" total value is always added.
	 */
	private void addTableControls(TableBuilder gen, boolean create) {
		String[] names = gen.getColumnNames();
		String[] dates = gen.getColumnDates();
		String[] texts = gen.getColumnTexts();
		for (int i = 0; i < names.length; i++) {
			String name = names[i];
			if (name != null && name.length() > 0) {
				boolean addname = create || !hasValue(name);
				String valname = calcKey(name);
				if (addname) {
					addBooleanValue(name);
					if (gen.hasExtraColumns()) {
						String s = dates[i];
						if (DateFormats.isPresent(s)) {
							addBooleanValue(s);
						}
						s = texts[i];
						if (DateFormats.isPresent(s)) {
							addBooleanValue(s);
						}
					}
				}
				addBooleanValue(valname);
			}
		}
	}
	
	/**
	 * Add new value of type 5 that is not static.
	 * @param id Name of new value.
	 */
	protected void addDefaultValue(String id) {
		addTextValue(id, false);
	}
	
	/**
	 * Add new value of type 5 and given static state.
	 * @param id Name of new value.
	 * @param fixed Static state.
	 */
	protected void addTextValue(String id, boolean fixed) {
		addValueOfType(id, (byte) 5, fixed);
	}
	
	/**
	 * Add new value of type 2 that is not static.
	 * @param id Name of new value.
	 */
	protected void addBooleanValue(String id) {
		addCounterValue(id, false);
	}
	
	/**
	 * Add new value of type 2 and given static state.
	 * @param id Name of new value.
	 */
	protected void addCounterValue(String id, boolean fixed) {
		addValueOfType(id, (byte) 2, fixed);
	}
	
	/**
	 * Add new value with given type and static state.
	 * @param id Name of new value.
	 * @param type Type of value.
	 * @param fixed New value is static?
	 */
	protected void addValueOfType(String id, byte type, boolean fixed) {
		setOrAddValue(SumHelper.createValue(type, id), fixed);
	}
	
	protected void addAbstractValue(Cell abstractValue) {
		if (abstractValue != null) {
			putValue(abstractValue.getName(), abstractValue);
		} else {
			throw new IllegalArgumentException("WARN: addAbstractValue() Unable to add a NULL value.");
		}
	}

	/** Put the value; the static state is set only for a value not yet present. */
	private void setOrAddValue(Cell value, boolean fixed) {
		if (value != null) {
			if (!values.containsName(value.getName())) {
				value.setStatic(fixed);
			}
			putValue(value.getName(), value);
		}
	}
	
	/**
	 * Do not modify (and do not work on the result).
	 * @param controlId Id of control.
	 * @return Name of the value mapped to the control.
	 */
	public String getControlValueName(String controlId, int idx) {
		return controlValueNames.get(controlId.toLowerCase());
	}
	
	/**
	 * Control ids are stored lowercased, so control lookups ignore case. The first mapping for an
	 * id wins, and later ones are logged and dropped. A mapping is also dropped when its namespace
	 * does not name this module (see isNamedBy), or when dataId is not in the value map.
	 */
	protected void mapControl(String controlId, String dataId) {
		boolean accept = true;
		if (controlValueNames.containsKey(controlId.toLowerCase())) {
			accept = false;
			logger.log(WARNING, "Duplicate Key = " + controlId);
		}
		String vns = getValueNamespace();
		if (vns != null && !isNamedBy(ChangeEvent2.namespaceOf(controlId))) {
			accept = false;
			logger.log(WARNING, "attempt to write key = "
					+ controlId + " into namespace " + vns + ", ignoring");
		}
		if (accept) {
			if (!hasValue(dataId)) {
				logger.log(WARNING, "Value '" + dataId + "' for control '"
						+ controlId + "' does not exist in the map of values.");
			} else {
				controlValueNames.put(controlId.toLowerCase(), dataId);
			}
		}
	}
	
	/**
	 * Whether the namespace of a key names this module: its value namespace (its code), its own
	 * namespace, a row's without its index ("Annexe090" for "Annexe090_0"), or its class.
	 */
	public boolean isNamedBy(String namespace) {
		String own = getNamespace();
		return namespace != null && (namespace.equalsIgnoreCase(getValueNamespace())
				|| getClass().getSimpleName().equalsIgnoreCase(namespace)
				|| own != null && own.toLowerCase().matches(Pattern.quote(namespace.toLowerCase()) + "(_\\d+)?"));
	}

	protected void unmapControl(String controlId) {
		controlValueNames.remove(controlId.toLowerCase());
	}
	
	/**
	 * Write cell values to the output stream.
	 * @param stream Output stream.
	 */
	public void writeValues(DataOutputStream stream) throws IOException {
		values.write(stream);
	}
	
	/**
	 * Read cell values from the input stream.
	 * @param stream Input stream.
	 */
	public void readValues(DataInputStream stream) throws IOException {
		values.read(stream);
	}
	
	/**
	 * Inform if cells in this element are generated.
	 * @param flag
	 */
	public void setGenerated(boolean flag) {
		generated = flag;
	}
	
	/**
	 * Query flag whether cells in this element are generated.
	 * @return
	 */
	public boolean isGenerated() {
		return generated;
	}
	
	/**
	 * Save state of an element, like names of visible values, table rows etc.<p>
	 * Additional functionality of elements may want to override this method and
	 * {@link #readState(DataInputStream, boolean)}.
	 * @param stream
	 * @exception IOException
	 */
	public void writeState(DataOutputStream stream) throws IOException {
		ByteArrayOutputStream memStream = new ByteArrayOutputStream();
		DataOutputStream memoryOut = new DataOutputStream(memStream);
		// save names of visible values.
		memoryOut.writeInt(visibleNames.size());
		for (int i = 0; i < visibleNames.size(); i++) {
			memoryOut.writeUTF(visibleNames.get(i));
		}
		// save names and rows in tables.
		memoryOut.writeInt(tableData.size());
		Iterator<String> nameit = tableData.keySet().iterator();
		while (nameit.hasNext()) {
			String key = nameit.next();
			memoryOut.writeUTF(key);
			SavedTable stored = (SavedTable) tableData.get(key);
			stored.write(memoryOut);
		}
		memoryOut.writeInt(formulas.size());
		Iterator it = getFormulas();
		while (it.hasNext()) {
			Formula formula = (Formula) it.next();
			formula.write(memoryOut);
		}
		// save names of enabled[/disabled] values.
		memoryOut.writeInt(enabledNames.size());
		for (int i = 0; i < enabledNames.size(); i++) {
			memoryOut.writeUTF(enabledNames.get(i));
		}
		memoryOut.writeInt(attachmentIds.size());
		for (int i = 0; i < attachmentIds.size(); i++) {
			memoryOut.writeUTF((String) attachmentIds.get(i));
		}
		persistentValues.write(memoryOut);
		memoryOut.writeUTF(instanceId);
		// always make sure data has been written.
		memoryOut.flush();
		memoryOut.close();
		memoryOut = null;
		byte[] data = memStream.toByteArray();
		// write buffer.
		stream.writeInt(data.length);
		stream.write(data);
		stream.flush();
	}
	
	public void readState(DataInputStream stream, boolean hadorig) throws IOException {
		// now read state data.
		readStateData(stream, hadorig);
	}

	/**
	 * Read state buffer.
	 * @param stream
	 * @param hadorig
	 * @throws IOException
	 */
	private void readStateData(DataInputStream stream, boolean hadorig) throws IOException {
		byte buffer[];
		// The state is stored as one length-prefixed block, and that block is read in full before
		// any field is parsed. Each read below must stay in the same order and type as in
		// writeState. Any field added there needs a matching read here, or every later field is
		// misread.
		buffer = readBlock(stream, stream.readInt());
		DataInputStream memoryIn = new DataInputStream(new ByteArrayInputStream(buffer));
		try {
			int count = memoryIn.readInt();
			for (int i = 0; i < count; i++) {
				addVisibleName(memoryIn.readUTF());
			}
			count = memoryIn.readInt();
			for (int i = 0; i < count; i++) {
				String key = memoryIn.readUTF();
				SavedTable stored = new SavedTable();
				stored.read(memoryIn, this, hadorig);
				if (hasValue(key)) {
					getTableValue(key).addTable(stored);
					tableData.put(key, stored);
				} else {
					logger.log(WARNING, "table '" + key + "' does not exist.");
				}
			}
			count = memoryIn.readInt();
			for (int i = 0; i < count; i++) {
				Formula formula = new Formula();
				formula.read(memoryIn);
				formula.bindTo(this);
				addFormula(formula);
			}
			// read enabled/disabled values.
			count = memoryIn.readInt();
			for (int i = 0; i < count; i++) {
				addEnabledName(memoryIn.readUTF());
			}
			// The id list is cleared before reading, so the restored ids replace the current ones
			// instead of adding to them.
			attachmentIds.clear();
			count = memoryIn.readInt();
			// The attachment count and ids are read in every case. The ids are added only when the
			// host does not allow generation.
			for (int i = 0; i < count; i++) {
				String attachId = memoryIn.readUTF();
				if (!getHost().allowsGeneration()) {
					addAttachment(attachId);
				}
			}
			persistentValues.read(memoryIn);
			instanceId = memoryIn.readUTF();
		} catch (IOException ioe) {
			logger.log(WARNING, "Unable to read module state: " + this, ioe);
		}
		memoryIn.close();
		memoryIn = null;
		buffer = null;
	}
	
	/**
	 * Read up to the given number of bytes, growing the buffer only as data arrives.
	 * @param stream
	 * @param length
	 * @return
	 * @throws IOException
	 */
	private static byte[] readBlock(DataInputStream stream, int length) throws IOException {
		// A negative length is rejected outright. A positive one is only an upper bound: if the
		// stream ends early, the bytes read so far are returned. The buffer starts at no more than
		// 8192 bytes and grows only as data arrives. For example, a length of 20000 is read as
		// 8192, 8192 and 3616 bytes.
		if (length < 0) {
			throw new IOException("Invalid state length: " + length);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 8192));
		byte[] chunk = new byte[8192];
		int remaining = length;
		while (remaining > 0) {
			int n = stream.read(chunk, 0, Math.min(chunk.length, remaining));
			if (n < 0) {
				break;
			}
			out.write(chunk, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}
	
	private void addVisibleName(String name) {
		Cell cell = getGeneratedValue(name);
		if (cell != null) {
			DateParser.applyRule(cell, getHost().getVisibleFlag());
			synchronized (visibleNames) {
				visibleNames.add(name);
			}
		}
	}
	
	private void addEnabledName(String name) {
		Cell cell = getGeneratedValue(name);
		if (cell != null) {
			DateParser.applyRule(cell, getHost().getEnabledFlag());
			synchronized (enabledNames) {
				enabledNames.add(name);
			}
		}
	}

	public void onEntryIndex(ChangeEvent2 event, int index) {
		if (index == -1) {
			Cell abstractValue = event.getValue(getValueNamespace());
			addAbstractValue(abstractValue);
		}
	}
	
	protected final void addEntries(Iterator it) {
		Object entry = null;
		while (it.hasNext()) {
			entry = it.next();
			if (entry instanceof ValueHolder) {
				bindControl((ValueHolder) entry);
			}
		}
		entry = null;
	}

	public void addControl(ValueHolder aid, int idx) {
		bindControl(aid);
	}

	/**
	 * A model that already has an entry is only checked for a duplicate control id. Otherwise the
	 * value is resolved in one of three ways: through an existing control mapping, through a
	 * generated value named like the control, or by creating one from the control.
	 */
	private void bindControl(ValueHolder model) {
		if (model.getEntry() != null) {
			if (getControlValueName(model.getControlId(), -1) != null) {
				int idx = -1;
				if (this instanceof EntryModule) {
					idx = ((EntryModule) this).getEntryIndex();
				}
				logger.log(WARNING, "entryIndex: " + idx + ": duplicate controlID: " + model.getControlId());
			}
		} else {
			String keyname = getControlValueName(model.getControlId(), -1);
			Cell value = null;
			boolean reg_key = true;
			// With an existing mapping, reg_key stays false, so the control is not mapped a second
			// time below.
			if (keyname != null) {
				reg_key = false;
				if (!hasValue(keyname)) {
					logger.log(WARNING, "Value for control '" + model.getControlId()
							+ "'; key '" + keyname + "' does not exist in the map of values.");
					return;
				}
				value = getGeneratedValue(keyname);
				// value may represent a choice without a real ID; bind to the control's own value instead.
				if (value instanceof ChoiceSource) {
					ChoiceSource tvc = (ChoiceSource) value;
					if (!tvc.hasRealId()) {
						value = getValueByName(model.getControlId(), model);
						if (value != null) {
							tvc.resolve(value);
						    values.remove(tvc.getName());
							putValue(value.getName(), value);
						}
					}
				}
			} else {
				if (hasValue(model.getControlId())) {
					value = getGeneratedValue(model.getControlId());
					// A non-generated value with the control's name blocks binding entirely. Only
					// generated values may be rebound or retyped.
					if (value.isGenerated()) {
						boolean ok = true;
						if (model instanceof ShapeNode) {
							// do not rebind a shared configuration.
							ok = !((ShapeNode) model).getControl().isSharedConfig();
						}
						if (ok) {
							value = getOrReplaceValue(value, model);
						}
					} else {
						logger.log(WARNING, "Value '" + value.getName() + "' hides the name of generated value. "
								+ "Use another name!");
						return;
					}
				} else {
					value = getValueByName(model.getControlId(), model);
					if (value != null) {
						addAbstractValue(value);
					} else {
						return;
					}
				}
			}
			if (value != null) {
				if (reg_key) {
					mapControl(model.getControlId(), value.getName());
				}
				if (model instanceof ShapeNode) {
					((ShapeNode) model).setValue2(getHost());
				}
				// Attaching can fail when the value's kind does not match the model. In that case
				// the catch builds a fresh value from the control and attaches that instead. The
				// second attempt sets the model's flags as they are, without applyFlags.
				try {
					model.attach(value);
					value.setFlags(applyFlags(model.getFlags()));
					if (model instanceof ShapeNode) {
						value.setBound(true);
						value.setReadOnly(!((ShapeNode) model).getControl().isEditable());
						value.setRequired(((ShapeNode) model).getControl().isRequired());
						if (((ShapeNode) model).getControl() instanceof LabelElement) {
							byte vt = ((LabelElement) ((ShapeNode) model).getControl()).getTypeCode();
							if (vt != 0) {
								value.setFormat(AppSettings.getInstance().getDateFormat());
								((TextCell) value).setTypeCode(vt);
							}
						}
						if (((ShapeNode) model).getControl() instanceof ListElement) {
							byte lt = ((ListElement) ((ShapeNode) model).getControl()).getTypeCode();
							if (lt != 0) {
								value.setFormat(AppSettings.getInstance().getDateFormat());
								((DateCell) value).setTypeCode(lt);
							}
						}
					}
				} catch (Exception noe) {
					logger.log(WARNING, "A first attemp to attach value failed: "
							+ noe.getMessage(), noe);
					// the model may not match the value -> create a new one.
					value = getValueByName(model.getControlId(), model);
					if (value != null) {
						removeValue(keyname);
						addAbstractValue(value);
						try {
							model.attach(value);
							value.setFlags(model.getFlags());
						} catch (Exception fatal) {
							logger.log(WARNING, "Unable to attach control '"
									+ model.getControlId() + "'. New Tax Declaration is required.");
						}
					}
				}
				// For tables, visibility and enablement are taken per entry of a multi-value
				// model. For any other value, the whole value is registered.
				if (isVisibleControl(model)) {
					bindTableColumns(model, value);
				}
				if (isEnabledControl(model)) {
					enableTableColumns(model, value);
				}
				if (value instanceof Table) {
					((Table) value).onBound();
				}
				onValueAttached(value, model);
			} else {
				logger.log(WARNING, "Unable to create value for control '" + model.getControlId() + "' !");
			}
		}
	}
	
	/**
	 * Extension point invoked after a value has been attached to a control.
	 * @param value
	 * @param model
	 */
	protected void onValueAttached(Cell value, ValueHolder model) {
	}

	/**
	 * Forced visibility takes precedence. The enabled flag is added only when the module is not
	 * forced visible. Example: model flags 0b0001 with a visible flag of 0b0100 give 0b0101.
	 */
	private int applyFlags(int aidFlags) {
		int aidModel = aidFlags;
		if (isForcedVisible()) {
			aidModel |= getHost().getVisibleFlag();
		} else if (isEnabledOnly()) {
			aidModel |= getHost().getEnabledFlag();
		}
		return aidModel;
	}

	private boolean isVisibleControl(ValueHolder model) {
		if (model instanceof MultiValueHolder) {
			MultiValueHolder list = (MultiValueHolder) model;
			for (int i = 0; i < list.size(); i++) {
				ValueHolder aid = list.valueAt(i);
				if (isVisibleFor(aid)) {
					return true;
				}
			}
		}
		return isVisibleFor(model);
	}

	private boolean isVisibleFor(ValueHolder aid) {
		if (isForcedVisible()) {
			return true;
		}
		return FlagUtil.isFlagSet(getHost().getVisibleFlag(), aid.getFlags());
	}
	
	/**
	 * May be overridden.
	 * @return
	 */
	public boolean isForcedVisible() {
		return false;
	}

	/**
	 * A row cell is registered as visible for each visible entry, using the entry's index as the
	 * row index. Rows that cannot be fetched are skipped without logging. The table itself counts
	 * as visible only when every entry is visible. For example, with 3 entries of which 2 are
	 * visible, only those 2 row cells are added.
	 */
	private void bindTableColumns(ValueHolder model, Cell value) {
		if (value instanceof Table) {
			Table table = (Table) value;
			if (model instanceof MultiValueHolder) {
				MultiValueHolder list = (MultiValueHolder) model;
				int count = 0;
				for (int i = 0; i < list.size(); i++) {
					ValueHolder aid = list.valueAt(i);
					if (isVisibleFor(aid)) {
						count++;
						try {
							RowImpl row = table.getRowList().getRow(i);
							Cell cell = row.getCell();
							addVisibleValue(cell);
						} catch (Exception fatal) {
						}
					}
				}
				if (count == list.size()) {
					addVisibleValue(table);
				}
			}
		} else {
			addVisibleValue(value);
		}
	}

	/**
	 * Names are normalized and added at most once under the list's lock. The visibility rule is
	 * applied only on the first add.
	 */
	private void addVisibleValue(Cell cell) {
		if (cell != null) {
			String name = ColumnRules.normalize(cell.getName());
			synchronized (visibleNames) {
				if (visibleNames.indexOf(name) == -1) {
					visibleNames.add(name);
					DateParser.applyRule(cell, getHost().getVisibleFlag());
				}
			}
		}
	}
	
	/**
	 * The names are copied under the lock, so the flags are applied without holding it.
	 */
	public void applyVisibility(int visibleFlag) {
		List names = new ArrayList();
		synchronized (visibleNames) {
			names.addAll(visibleNames);
		}
		applyVisibilityTo(names, visibleFlag);
	}
	
	public final void applyVisibilityTo(List<String> names, int flagMask) {
		Iterator it = names.iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			try {
				Cell value = getGeneratedValue(key);
				if (value != null) {
					applyFlags(value, flagMask);
				}
			} catch (Exception fatal) {
				logger.log(WARNING, "value: '" + key + "'.", fatal);
			}
		}
	}

	/**
	 * Visible and enabled are both set from the same rule match.
	 */
	private void applyFlags(Cell value, int flagMask) {
		boolean newval = DateParser.matchRule(flagMask, value.getFlags());
		value.setVisible(newval);
		value.setEnabled(newval);
	}
	
	private boolean isEnabledControl(ValueHolder model) {
		if (model instanceof MultiValueHolder) {
			MultiValueHolder list = (MultiValueHolder) model;
			for (int i = 0; i < list.size(); i++) {
				ValueHolder aid = list.valueAt(i);
				if (isEnabledFor(aid)) {
					return true;
				}
			}
		}
		return isEnabledFor(model);
	}
	
	private boolean isEnabledFor(ValueHolder aid) {
		if (isEnabledOnly()) {
			return true;
		}
		return FlagUtil.isFlagSet(getHost().getEnabledFlag(), aid.getFlags());
	}
	
	protected boolean isEnabledOnly() {
		return false;
	}
	
	private void enableTableColumns(ValueHolder model, Cell value) {
		if (value instanceof Table) {
			Table table = (Table) value;
			if (model instanceof MultiValueHolder) {
				MultiValueHolder list = (MultiValueHolder) model;
				Cell cell = null;
				for (int i = 0; i < list.size(); i++) {
					ValueHolder aid = list.valueAt(i);
					if (isEnabledFor(aid)) {
						cell = null;
						try {
							RowImpl row = table.getRowList().getRow(i);
							cell = row.getCell();
						} catch (Exception fatal) {
						}
						addEnabledValue(cell);
					}
				}
				cell = null;
			}
		} else {
			addEnabledValue(value);
		}
	}

	/**
	 * Unlike addVisibleValue, the name is stored without normalizing.
	 */
	private void addEnabledValue(Cell cell) {
		if (cell != null) {
			String name = cell.getName();
			synchronized (enabledNames) {
				if (enabledNames.indexOf(name) == -1) {
					enabledNames.add(name);
					DateParser.applyRule(cell, getHost().getEnabledFlag());
				}
			}
		}
	}

	/**
	 * Enabled names go through the same per-name pass as visible ones, using the given mask.
	 */
	public void applyEnabled(int enabledFlag) {
		List names = new ArrayList();
		synchronized (enabledNames) {
			names.addAll(enabledNames);
		}
		applyVisibilityTo(names, enabledFlag);
	}
	
	/**
	 * Only control models can cause a replacement. Element type 9 always gets a fresh table value.
	 * For other types, the old cell is swapped only when the new cell's type differs, and the old
	 * content is carried over.
	 */
	protected final Cell getOrReplaceValue(Cell oldCell, ValueHolder model) {
		// replace value only for controls' models.
		if (!(model instanceof ShapeNode)) {
			return oldCell;
		}
		KeyBuilder control = ((ShapeNode) model).getControl();
		if (control.getElementType() != 9) {
			Cell nvalue = getValueByName(oldCell.getName(), model);
			if (nvalue != null && nvalue.getType() != oldCell.getType()) {
				nvalue.setValue(oldCell.getValue());
				putValue(nvalue.getName(), nvalue);
				logger.info("Value '" + oldCell.getName()
						+ "' changed its type to '" + nvalue.getType() + "'.");
				oldCell = nvalue;
			}
		} else {
			oldCell = getValueByName(oldCell.getName(), (ContextSettings) control, true);
		}
		return oldCell;
	}
	
	/**
	 * Creates a generated value for a data control of this module's namespace.
	 * Returns NULL if the control is not a data control of this namespace.
	 * @param namespace
	 * @param container
	 * @return
	 */
	private Cell getValueByName(String namespace, ValueHolder container) {
		if (getValueNamespace() == null) {
			return null;
		}
		// Only data controls (these editable ones).
		if (!(container instanceof DataControl)) {
			return null;
		}
		if (container instanceof ShapeNode) {
			if (!(getValueNamespace()).equals(((ShapeNode) container)
					.getControl().getNamespace())) {
				return null;
			}
		}
		Cell value = null;
		if (container instanceof ShapeNode) {
			value = getValueByName(container.getControlId(), ((ShapeNode) container).getControl());
			if (value != null) {
				value.setGenerated(true);
			}
		}
		return value;
	}
	
	/**
	 * Check if local form is able to create value of this type.
	 * @return
	 */
	protected boolean isCreatingAllowed() {
		return false;
	}
	
	/**
	 * Check if a value can be created for the element.
	 * @param ele
	 * @return
	 */
	private boolean isTypeSupported(TextElement ele) {
		if (ele.isGeneric()) {
			return true;
		}
		if (ControlUtils.isSupportedKind(ele.getKind())) {
			return true;
		}
		return false;
	}
	
	/**
	 * null is returned for unsupported element types. It is also returned for type 6 elements in
	 * the Page2.FONT_MARKER namespace, and for type 10 elements when neither creation is allowed
	 * nor the type is supported.
	 */
	private Cell getValueByName(String namespace, KeyBuilder control) {
		Cell v = null;
		switch (control.getElementType()) {
		case 1:
		case 3:
		case 5:
		case 8:
		case 14:
		case 15:
			v = SumHelper.createValue(namespace, control);
			break;
		case 2:
			v = SumHelper.createValue(namespace, (ListElement2) control);
			break;
		case 4:
			v = SumHelper.createValue(namespace, (ListElement) control);
			break;
		case 6:
			BarcodeElement e = (BarcodeElement) control;
			if (e.getNamespace().equals(Page2.FONT_MARKER)) {
				if (e.getStepNumber() == -1) {
					logger.log(WARNING, "Checkbox " + e.getId() + " must have step number != -1.");
				}
			} else {
				v = SumHelper.createValue(namespace, e);
			}
			break;
		case 9:
			v = getValueByName(namespace, (ContextSettings) control);
			break;
		case 10:
			if (isCreatingAllowed() || isTypeSupported((TextElement) control)) {
				v = SumHelper.createValue(namespace, (TextElement) control);
			}
			break;
		case 12:
			// Check kind attribute.
			if (((ChoiceElement) control).getKind() == FieldKind.SPECIAL) {
				v = SumHelper.createOtherValue(namespace, control);
			} else {
				// Default choice.
				v = SumHelper.createValue(namespace, control);
			}
			break;
		case 13:
			if (((NumberElement) control).getDecimals() == 0) {
				v = SumHelper.createOtherValue(namespace, control);
			} else {
				// Default number.
				v = SumHelper.createValue(namespace, control);
			}
			break;
		default:
			logger.log(WARNING, "Unable to generate a value for control ' "
					+ control.getId() + "'. Type '"
					+ control.getElementType() + "' is not supported.");
			return null;
		}
		return v;
	}
	
	private Table getValueByName(String namespace, ContextSettings table) {
		return getValueByName(namespace, table, false);
	}
	
	/**
	 * Return the column value of the table, or NULL if the table or column does not exist.
	 * @param table
	 * @return
	 */
	public DecimalCell getColumnValue(Table table, String colname) {
		if (table == null) {
			logger.log(WARNING, "table is null!");
			return null;
		}
		int idx = table.getColumnIndex(colname);
		if (idx != -1) {
			return getColumnValue(table.getName(), colname);
		}
		logger.log(WARNING, "Column '" + colname
					+ "' does not exist in table '" + table.getName() + "'.");
		return null;
	}
	
	public final DecimalCell getColumnValue(String tname, String colname) {
		return getListValue(getColumnValueFor(tname, colname));
	}

	public final String getColumnValueFor(String tname, String colname) {
		return ValueStore.joinKey(tname, colname);
	}

	private Table getValueByName(String namespace,
			ContextSettings table, boolean simpleValue) {
		if (table.hasNegativeTabOrder()) {
			logger.warning("Table " + table.getId()
					+ " cannot have controls with tab order -1.");
		}
		ElementList colelements = table.getColumns();
		int count = colelements.size();
		// A table is treated as row based when it is row based itself or has no fixed rows.
		boolean isrows = table.isRowBased();
		isrows |= !table.hasFixedRows();
		int ploffset = table.getOffset();
		// Without fixed rows, the offset excludes the sum row. For example, an offset of 3 with a
		// sum row becomes 2.
		if (!table.hasFixedRows()) {
			ploffset = table.getOffset();
			ploffset -= table.hasSumRow() ? 1 : 0;
		}
		TableBuilder gen = new TableBuilder(this, simpleValue, namespace, count, table.getId(), isrows, ploffset);
		for (int i = 0; i < count; i++) {
			KeyBuilder col = colelements.get(i);
			byte type = getValueTypeFor(col);
			String name = col.getId();
			String label = col.getId();
			String desc = resolveText(table.getColumnText(col));
			double weight = table.getColumnWeight(col);
			String aggname = null;
			if (table.hasColumnTotal(col)) {
				aggname = getColumnValueFor(namespace, col.getId());
			}
			gen.addColumn(i, type, name, label, desc, weight, aggname);
		}
		if (table.hasDefaults()) {
			gen.applyDefaults(table);
		}
		gen.build();
		// An existing table is replaced only in simple mode, once the module is ready, and when
		// the builder reports a replacement. onTableCreated sees both the old and the new table
		// before the old one is removed.
		if (simpleValue && isReady() && gen.isReplacing()) {
			onTableCreated(getTableValue(gen.getName()), gen.getTable());
			removeValue(gen.getName());
			putValue(gen.getName(), gen.getTable());
		}
		// Column values and their "_calc" totals are added only for a full build, not in simple
		// mode.
		if (!simpleValue) {
			addTableControls(gen, false);
		}
		gen.setMode(table.getMode());
		gen.setFlags(table.getFlags());
		gen.setType(table.getTableType());
		gen.setFilter(resolveText(table.getFilter()));
		gen.setNote(resolveText(table.getNote()));
		if (table.hasDescription()) {
			gen.setDescription(table.getDescription());
		}
		RowList source = null;
		// Saved rows are reused only in simple mode, looked up under the name passed as namespace.
		if (simpleValue && tableData.containsKey(namespace)) {
			source = (RowList) tableData.get(namespace);
		}
		gen.commit(source);
		Table created = gen.getTable();
		created.setGenerated(true);
		created.setNote(resolveText(table.getCaption()));
		// Bind column counter ID.
		if (DateFormats.isPresent(table.getCounterId())) {
			TextField cellKey = getDateValue(table.getCounterId());
			if (cellKey != null) {
				new ColumnBinder(created, table, cellKey, resolveText(table.getDescription()));
			}
		}
		// Bind linked columns in batch.
		if (TableLink.isLinked(table)) {
			ElementList linked = TableLink.getLinked(table);
			for (int i = 0; i < linked.size(); i++) {
				int[] colIndexes = TableLink.indexesOf(table, linked.get(i));
				if (colIndexes != null) {
					new TableLink(created, colIndexes, linked.get(i).getLinkKey());
				}
			}
		}
		if (!table.allowsRowEditing()) {
			created.setRowsLocked(true);
		}
		// The row list is registered under the table's name, so writeState saves it with the
		// module state.
		registerTable(created);
		return created;
	}

	/**
	 * Extension point invoked when a table replaces an existing one.
	 * @param origin
	 * @param local
	 */
	protected void onTableCreated(Table origin, Table local) {
	}
	
	/** Register row data of the table. */
	protected final void registerTable(Table created) {
		tableData.put(created.getName(), created.getRowList());
	}
	
	/** Calc value type for table's column.
	 * @param element Column element.
	 * @return
	 */
	private byte getValueTypeFor(KeyBuilder element) {
		byte type;
		switch (element.getElementType()) {
		case 1:
		case 3:
		case 5:
			type = 3;
			break;
		case 2:
			if (((ListElement2) element).isPlain()) {
				type = 1;
			} else {
				type = 2;
			}
			break;
		case 4:
			type = 5;
			break;
		case 6:
			type = 4;
			break;
		case 8:
			if (((ImageBoxElement) element).isSimple()) {
				type = 3;
			} else {
				type = 8;
			}
			break;
		case 10:
			type = 9;
			break;
		case 12:
			if (((ChoiceElement) element).getKind() == FieldKind.SPECIAL) {
				type = 7;
			} else {
				type = 3;
			}
			break;
		case 13:
			if (((NumberElement) element).getDecimals() == 0) {
				type = 7;
			} else {
				type = 3;
			}
			break;
		case 14:
			type = 3;
			break;
		case 15:
			type = 3;
			break;
		// Unknown element types are logged and fall back to type 3.
		default:
			logger.log(WARNING, "Unknown type of AbstractControl. ID: " + element.getId()
					+ "; type: " + element.getElementType());
			type = 3;
		}
		return type;
	}
	
	/**
	 * The helper is created once, but init runs on every call.
	 */
	protected final FormHelper getFormHelper() {
		if (formHelper == null) {
			formHelper = new FormHelper(this);
		}
		formHelper.init();
		return formHelper;
	}
	
	/**
	 * @return Document writer.
	 */
	protected final DocumentWriter getSecondaryHelper(FormModule fromForm) {
		if (secondaryHelper == null) {
			secondaryHelper = new DocumentWriter(this, fromForm);
		}
		secondaryHelper.init();
		return secondaryHelper;
	}

	/**
	 * @return the writer that selects the values taken over from the module.
	 */
	protected final DocumentWriter createWriter(FormModule fromForm) {
		return getSecondaryHelper(fromForm);
	}
	
	protected final DocumentWriter layoutFor(FormModule fromForm) {
		return getSecondaryHelper(fromForm);
	}
	
	/**
	 * Takes over the values the writer selected for the section now, so the writer can be reset
	 * for the next section.
	 */
	protected void addSection(DocumentWriter writer, int section) {
		logger.fine("taking over section " + section + " of " + this);
		writer.commit();
	}
	
	/** Like addSection, for the instance of the given kind. */
	protected void addKindSection(DocumentWriter writer, int section, int kind) {
		logger.fine("taking over section " + section + " of kind " + kind + " of " + this);
		writer.commit();
	}
	
	/**
	 * The values imported for the section are marked changed, and the module recalculates.
	 */
	protected void fillSection(FormHelper helper, int section) {
		for (Cell cell : helper.getWritten()) {
			cell.setChanged(true);
		}
		logger.fine(helper.getWritten().size() + " values imported into section " + section + " of " + this);
		onRecalculate(true);
	}
	
	/**
	 * Apply values from destination map.
	 * @param vmap Destination map.
	 */
	public void applyMappedValues(Map<String, String> vmap) {
		Iterator<Map.Entry<String, String>> vmit = controlValueNames.entrySet().iterator();
		String value_id = "";
		String control_id = "";
		while (vmit.hasNext()) {
			Map.Entry<String, String> en = vmit.next();
			control_id = en.getKey();
			value_id = en.getValue();
			Cell cell = getGeneratedValue(value_id);
			if (cell == null) {
				logger.log(WARNING, "type: " + valueType 
						+ ", controlId: '" + control_id 
						+ "', valueName: '" + value_id
						+ "' does not exists in map of elements.");
				continue;
			}
			if (cell instanceof Table) {
				((Table) cell).applyMappedValues(vmap);
			} else {
				String nvalue = (String) vmap.get(control_id);
				if (nvalue != null) {
					cell.setFromString(nvalue);
				}
			}
		}
	}
	
	/**
	 * Get a value by control id or value name.
	 */
	public Cell getValueOrNull(String id) {
		return findValue(id, -1);
	}
	
	/**
	 * Returns this module if it has the given namespace, otherwise null.
	 * @param namespace
	 * @return
	 */
	public FormModule getModuleByNamespace(String namespace) {
		if (getValueNamespace() != null && getValueNamespace().equalsIgnoreCase(namespace)) {
			return this;
		}
		return null;
	}
	
	/**
	 * Get value by control id, or a generated value by name.<p>
	 * Return NULL if documents does not have those elements.
	 * @param id Id of element / cell / controls.
	 * @param idx Tab index.
	 * @return
	 */
	public Cell findValue(String id, int idx) {
		String keyname = getControlValueName(id, idx);
		if (keyname != null) {
			return getGeneratedValue(keyname);
		}
		// if value with such name exists - get it (again).
		if (hasValue(id)) {
			Cell value = getGeneratedValue(id);
			if (value.isGenerated()) {
				return value;
			}
			logger.log(WARNING, "Value '" + value.getName()
					+ "' hides the name of generated value. Use another name!");
		}
		return null;
	}
	
	public Cell getValueByName(String id, int idx) {
		return values.findByName(id);
	}
	
	public Cell getValueByAlias(String val, int idx) {
		return values.findByAlias(val);
	}
	
	/**
	 * Gets text from the "TaxData" resources for the default namespace.
	 * @param key Key of the element.<p>
	 * Returns an empty string in offline mode.
	 * @return Label of the element or empty text.
	 */
	public final String getTaxData(String key) {
		return getTaxText(getDefaultNamespace(), key);
	}
	
	/**
	 * Gets text from the "TaxData" resources.
	 * @param ns Namespace of the element.
	 * @param key Key of the element within the namespace.<p>
	 * Returns an empty string in offline mode.
	 * @return Label of the element or empty text.
	 */
	public final String getTaxText(String ns, String key) {
		// Offline no resources are read, and an empty string is returned.
		if (AppConfig.isOffline()) {
			return "";
		}
		return ResourceBundles.getString("TaxData", String.format("%s.%s.text", ns, key));
	}
	
	/**
	 * Replace reference to resource to real string.
	 * @param refKey Key that defines link to text resource, it must start with "==".
	 * @return String.
	 */
	protected final String resolveText(String refKey) {
		if (refKey != null && refKey.startsWith("==") && refKey.startsWith("==")) {
			if (AppConfig.isOffline()) {
				return refKey;
			}
			return (getTaxData(refKey.substring("==".length())));
		} else {
			return refKey;
		}
	}
	
	/**
	 * Values are written before state, and deserialize reads them in that order. Any IOException
	 * yields an empty string, not a partial encoding.
	 */
	public String serialize() {
		String text = "";
		try {
			// save message in byte array.
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bout);
			writeValues(out);
			writeState(out);
			// encode it to text.
			text = TextCodec.encode(bout.toByteArray());
			out = null;
			bout = null;
		} catch (IOException ioe) {
			logger.log(WARNING, "unexpected", ioe);
			text = "";
		}
		return text;
	}
	
	public void deserialize(String text) {
		try {
			DataInputStream in = new DataInputStream
				(new ByteArrayInputStream(TextCodec.decode(text)));
			readValues(in);
			readState(in, false);
			in = null;
		} catch (IOException ioe) {
			logger.log(WARNING, "unexpected", ioe);
		}		
	}
	
	/**
	 * Action invoked after saving document in instance.
	 */
	public void onSaved() {
	}
	
	/**
	 * Action invoked while document is created.
	 */
	public void onCreate() {
		String ns = getValueNamespace();
		executeModule(ns, -1);
	}
	
	public void executeModule(String samevns, int loop) {
		String mappedns = getHost().mapName(samevns);
		if (mappedns != null) {
			samevns = mappedns;
		}
		// The recalculation runs only when status is relevant.
		Form module = getInstanceContext().getMainModule().getModule(samevns, loop);
		if (module != null && isStatusRelevant()) {
			module.recalculate();
		}
	}
	
	/**
	 * Run default action.
	 * @param spec Action specification.
	 */
	public void runAction(ActionSpec spec, int lastConfirmed) {
		runActionAt(spec, lastConfirmed, -1);
	}
	
	/**
	 * Run default action on the entry specified.
	 * @param spec Action specification; nothing is run if null.
	 * @param lastConfirmed
	 * @param loop Entry index.
	 */
	public void runActionAt(ActionSpec spec, int lastConfirmed, int loop) {
		if (spec != null && spec.isDefault()) {
			String ns = getValueNamespace();
			runModuleAt(ns, loop, lastConfirmed);
		}
	}
	
	public void runModule(String namespace, int lastConfirmed) {
		runModuleAt(namespace, lastConfirmed, -1);
	}
	
	/**
	 * Execute calculation of document (or sub modules) specified.
	 * @param samevns
	 * @param loop
	 */
	public void runModuleAt(String samevns, int lastConfirmed, int loop) {
		try {
			String mappedns = getHost().mapName(samevns);
			if (mappedns != null) {
				samevns = mappedns;
			}
			Form module = getInstanceContext().getMainModule().getModule(samevns, lastConfirmed);
			if (module != null) {
				if (loop == -1) {
					module.recalculate();
				} else {
					module.setPropagation(loop - 1, 2);
				}
				onRecalculate(true);
			}
		} catch (Exception fatal) {
			logger.log(WARNING, "Unexpected.", fatal);
		}
	}
	
	/**
	 * This mirrors runModuleAt, but uses recalculateAll and propagation mode 1 instead of 2.
	 * onRecalculate then receives false.
	 */
	public void undoModuleAt(String samevns, int lastConfirmed, int loop) {
		try {
			String mappedns = getHost().mapName(samevns);
			if (mappedns != null) {
				samevns = mappedns;
			}
			Form module = getInstanceContext().getMainModule().getModule(samevns, lastConfirmed);
			if (module != null) {
				if (loop == -1) {
					module.recalculateAll();
				} else {
					module.setPropagation(loop - 1, 1);
				}
				onRecalculate(false);
			}
		} catch (Exception fatal) {
			logger.log(WARNING, "Unexpected.", fatal);
		}
	}
	
	/**
	 * Default value is true.
	 * @return Flag indicates that document value(s) can be updated.
	 */
	public boolean isUpdatable() {
		return true;
	}
	
	/**
	 * Default value is false.
	 * @param type
	 * @param lastConfirmed
	 * @return
	 */
	public boolean canProcess(int type, int lastConfirmed) {
		return false;
	}
	
	/** Execute last recalculation. */
	public void rerunLast() {
		String ns = getValueNamespace();
		executeLast(ns, -1);
	}
	
	/** Execute last recalculation, specified tab. */
	public void executeLast(String samevns, int loop) {
		String mappedns = getHost().mapName(samevns);
		if (mappedns != null) {
			samevns = mappedns;
		}
		Form module = getInstanceContext().getMainModule().getModule(samevns, loop);
		if (module != null) {
			// The refresh runs only when the module is active and status is relevant.
			if (isActive() && isStatusRelevant()) {
				module.refreshDependent();
			}
		}
	}
	
	/**
	 * The host's flag is consulted only in forced-visible or enabled-only mode; otherwise the
	 * module always counts as active.
	 */
	private boolean isActive() {
		if (isForcedVisible()) {
			return getHost().isFlagEnabled(getHost().getVisibleFlag());
		} else {
			if (isEnabledOnly()) {
				return getHost().isFlagEnabled(getHost().getEnabledFlag());
			}
		}
		return true;
	}

	public final NumericCell getStatusData() {
		return statusData;
	}

	public void onTrack(ChangeTracker tracker) {
		tracker.apply();
	}

	/** Hook of a tracker of named fields; by default the module's general tracking. */
	public void onTrack(FieldTracker tracker) {
		onTrack((ChangeTracker) tracker);
	}

	public void onTrack(TrackingSink sink) {
		onTrack((FieldTracker) sink);
	}

	public void onTrack(TrackingConfiguration configuration) {
		onTrack((ChangeTracker) configuration);
	}

	/** The namespace of the module's values: its annex code. */
	public String getValueNamespace() {
		return getAnnexeCode();
	}

	/** The code of the annex the values belong to; by default the module's code. */
	public String getAnnexeCode() {
		return getCode();
	}

	/** By default the form code. */
	public String getCode() {
		return getFormCode();
	}

	/** The code of the module's form, or null when the module has none. */
	public String getFormCode() {
		return null;
	}

	/** The value (control) of the field the key describes. */
	public final <T> T getControl(ColumnKey<T> key) {
		return field(key);
	}

	public final <T> T cell(ColumnKey<T> key) {
		return field(key);
	}

	public final <T> T getCell(ColumnKey<T> key) {
		return field(key);
	}

	public final Table table_(ColumnKey<? extends Table> key) {
		return field(key);
	}

	/** Whether the module holds data for the output: its status is set by the change tracking. */
	public boolean hasData() {
		return getStatusData().isSet();
	}

	/**
	 * Marks the value at the position field of the module's table number table (of its own values
	 * when table is negative) as entered. False when there is no such value.
	 */
	public boolean setFieldValue(int table, int field) {
		List<Cell> cells = new ArrayList<>();
		if (table < 0) {
			cells.addAll(getValues());
		} else {
			int n = 0;
			for (Cell value : getValues()) {
				if (value instanceof Table && n++ == table) {
					Table t = (Table) value;
					for (int row = 0; row < t.getRowCount(); row++) {
						for (int col = 0; col < t.getColumnCount(); col++) {
							cells.add(t.getCell(row, col));
						}
					}
				}
			}
		}
		if (field < 0 || field >= cells.size()) {
			return false;
		}
		cells.get(field).setChanged(true);
		return true;
	}

	public void addInfoBlock(InfoBlock block) {
		addPendingAction(block);
	}

	/** Locks or unlocks the values of the module. */
	public void setLocked(boolean locked) {
		for (Cell cell : getValues()) {
			cell.setLocked(locked);
		}
	}

	/** The values filled in for the user; by default the module's general tracking hook. */
	public void applyDefaults(ChangeSet changes) {
		onTrack((ChangeTracker) changes);
	}

	/** Whether the part of the module takes part; by default whether it can be processed. */
	public boolean isEnabled(int type, int part) {
		return canProcess(type, part);
	}

	/** Registers the rules of an entry; by default those registered on close. */
	public void buildAnnexRows() {
		onClose();
	}

	/** Whether the module's form repeats, one page per entry: entries repeat. */
	public boolean isRepeatable() {
		return this instanceof EntryModule;
	}

	protected final ValueImporter importer() {
		return new ValueImporter(this);
	}

	protected final ValueImporter createImporter() {
		return importer();
	}

	/** Takes over the values the builder selected for the section. */
	protected void applyCopy(CopyBuilder builder, int section) {
		builder.commit();
		logger.fine("took over section " + section + " of " + this);
		onRecalculate(true);
	}

	protected void commitCopy(DocumentWriter writer, int section) {
		addSection(writer, section);
	}

	protected void applyLayout(DocumentWriter writer, int section) {
		addSection(writer, section);
	}

	protected void applyImport(ImportLoader loader, int section) {
		takeImported(loader.getWritten(), section);
	}

	protected void applyImport(ValueImporter importer, int section) {
		takeImported(importer.getWritten(), section);
	}

	protected void commitImport(ValueImporter importer, int section) {
		applyImport(importer, section);
	}

	protected void fillKindSection(FormHelper helper, int section, int kind) {
		fillSection(helper, section);
	}

	/** The imported values count as entered, and the module recalculates. */
	private void takeImported(List<Cell> written, int section) {
		for (Cell cell : written) {
			cell.setChanged(true);
		}
		logger.fine(written.size() + " values imported into section " + section + " of " + this);
		onRecalculate(true);
	}
	
	public Map<String, String> getValueMap() {
		return Collections.unmodifiableMap(controlValueNames);
	}
	
	/**
	 * Relevance follows the status cell, which starts unset, so the dependent recalculations here
	 * are skipped until it is set.
	 */
	public boolean isStatusRelevant() {
		return getStatusData().isSet();
	}
	
	public void addSubModule(FormModule submod) {
		values.addAll(submod);
	}
	
	public void copyFrom(FormModule fromForm) {
		values.addSubset(getSecondaryHelper(fromForm), fromForm);
		Iterator it = fromForm.attachmentIterator();
		while (it.hasNext()) {
			addAttachment((String) it.next());
		}
	}
	
	/**
	 * Get value's data.
	 * @param id
	 * @return
	 */
	public Object getValueData(String id) {
		Cell target = getGeneratedValue(id);
		if (target != null) {
			return target.getValue();
		}
		return null;		
	}
	
	public boolean isReadOnly() {
		return false;
	}
	
	/**
	 * A null date means the current time.
	 */
	public void setCompletionDate(Date d) {
		if (d == null) {
			d = new Date();
		}
		getCompletionMark().setDate(d);
	}
	
	/**
	 * When no completion mark exists, a text value (type 5) is added and looked up again.
	 */
	protected DateCell getCompletionMark() {
		DateCell value = getStringValue("CompletionMark");
		if (value == null) {
			addDefaultValue("CompletionMark");
			value = getStringValue("CompletionMark");
		}
		return value;
	}
	
	public void onRecalculate(boolean force) {
	}
	
	/**
	 * Is this module a final document?
	 * @return
	 */
	public boolean isFinal() {
		return true;
	}
	
	boolean containsTable(String tableId) {
		return tables.containsKey(tableId);
	}
	
	/**
	 * Get data table identified with <b>id</b>.
	 * @param id Identifier of data table.
	 * @return Table object or null.
	 */
	public FormTable getTable(String id) {
		return (FormTable) tables.get(id);
	}
	
	/**
	 * A table already registered under the same name is closed before it is replaced.
	 */
	void addTable(FormTable table) {
		if (table != null) {
			if (tables.containsKey(table.getName())) {
				FormTable old = (FormTable) tables.get(table.getName());
				if (old != null) {
					old.close();
				}
			}
			tables.put(table.getName(), table);
		}
	}
	
	private void clearTables() {
		if (tables != null) {
			Iterator it = tables.values().iterator();
			while (it.hasNext()) {
				FormTable table = (FormTable) it.next();
				table.close();
			}
			tables.clear();
			tables = null;
		}
	}
	
	public final String getKeyFor(String cid) {
		return KeyBuilder.keyOf(getValueNamespace(), cid);
	}
	
	/**
	 * Add formula for this element.
	 * @param formula New formula to add.
	 */
	void addFormula(Formula formula) {
		// Formulas are deduplicated by equals, so adding the same formula twice keeps one entry.
		if (formulas.indexOf(formula) == -1) {
			formulas.add(formula);
		}
	}
	
	protected Iterator getFormulas() {
		return formulas.iterator();
	}
	
	public void clearAll() {
		formulas.clear();
		visibleNames.clear();
		enabledNames.clear();
		tableData.clear();
	}
	
	/**
	 * Add missing values to this element. If some value already exists, just ignore it.
	 * @param missing
	 */
	public void addMissingValues(List missing) {
		for (int i = 0; i < missing.size(); i++) {
			Cell value = (Cell) missing.get(i);
			if (value != null && !hasValue(value.getName())) {
				addAbstractValue(value.copy());
			}
		}
	}
	
	public ModuleConfig getConfig() {
		return getHost().getDefaultConfig();
	}
	
	/**
	 * A FixedModule always uses the first module of the main module and ignores the namespace and
	 * index.
	 */
	private Form findModuleFor(String fp_namespace, int fp_idx) {
		Form form;
		if (this instanceof FixedModule) {
			form = getInstanceContext().getMainModule().getModules().get(0);
		} else {
			String mappedns = getHost().mapName(fp_namespace);
			if (mappedns != null) {
				fp_namespace = mappedns;
			}
			form = getInstanceContext().getMainModule().getModule(fp_namespace, fp_idx);
		}
		return form;
	}

	private boolean isUIActive() {
		if (this instanceof FixedModule) {
			return true;
		}
		return isStatusRelevant();
	}

	// Runs update and other handler on this module.
	public void runDefault() {
		String namespace = getValueNamespace();
		runCurrent(namespace, -1);
	}

	/**
	 * Runs update and other handler on this module/tab.
	 * @param namespace
	 * @param idx
	 */
	public void runCurrent(String namespace, int idx) {
		Form form = findModuleFor(namespace, idx);
		if (form != null && isUIActive()) {
			postProcess(form);
		}
	}

	/**
	 * Adds a problem for each removable value not yet known to the host's problem list.
	 * @param form
	 */
	private void postProcess(Form form) {
		final ProblemList history = getHost().getProblemList();
		if (history != null) {
			removeWrapped();
			Iterator itValues = getValues().iterator();
			while (itValues.hasNext()) {
				Cell value = (Cell) itValues.next();
				if (value.isRemovable() && !history.contains(value)) {
					addPendingAction(new ValueProblem(form, value));
				}
			}
		}
	}

	/** Remove pending problems that wrap values. */
	private void removeWrapped() {
		// The loop runs backwards because removePendingAction removes from this same list.
		for (int i = pendingActions.size() - 1; i >= 0; i--) {
			Problem action = (Problem) pendingActions.get(i);
			if (action instanceof ValueProblem) {
				removePendingAction(action);
			}
		}
	}
	
	/**
	 * Registers a rule of this module with the host's problem list.
	 */
	public void addRule(Problem rule) {
		addPendingAction(rule);
	}

	public void addValidation(Problem validation) {
		addPendingAction(validation);
	}

	public void addProblem(Problem problem) {
		addPendingAction(problem);
	}

	/**
	 * Add pending action if the host accepts it.
	 * @param action
	 */
	public void addPendingAction(Problem action) {
		boolean isdup = false;
		isdup = getHost().addProblem(action);
		if (isdup) {
			action.setOwner(getNamespace());
			pendingActions.add(action);
		}
	}
	
	/**
	 * Remove pending action.
	 * @param action
	 */
	public void removePendingAction(Problem action) {
		// 1) remove from host
		if (getHost() != null) {
			getHost().removeProblem(action);
		}
		pendingActions.remove(action);
	}
	
	/**
	 * Remove all pending actions from document and {@link AppContext}.
	 */
	public void cleanupPending() {
		// Pending actions are cleared only online and with post-processing enabled. Otherwise the
		// list is kept.
		if (!AppConfig.isOffline()) {
			if (AppConfig.getInstance().isPostProcessing()) {
				// The loop runs backwards because each removal shrinks pendingActions.
				for (int i = pendingActions.size() - 1; i >= 0; i--) {
					Problem act = (Problem) pendingActions.get(i);
					removePendingAction(act);
				}
				pendingActions.clear();
				try {
					if (getHost() != null && getHost().getProblemList() != null) {
						getHost().getProblemList().flush(true);
					}
				} catch (Exception fatal) {
					logger.log(WARNING, "Post process error cases. ", fatal);
				}
			}
		}
	}
	
	/**
	 * Update enabled state of the values whose flags all match the given flags.
	 */
	public void updateFlags(int visible) {
		Iterator it = getValues().iterator();
		while (it.hasNext()) {
			Cell cell = (Cell) it.next();
			if (cell.getFlags() > 0) {
				boolean newval = (cell.getFlags() & visible) == cell.getFlags();
				if (cell.isEnabled() != newval) {
					cell.setEnabled(newval);
					if (cell instanceof Table) {
						((Table) cell).refreshRows();
					}
				}
			}
		}
	}
	
	/**
	 * A failure in one formula is ignored and the loop moves on to the next. Tables are linked to
	 * their totals only after all formulas have run.
	 */
	public void refreshFormulas(boolean immediate) {
		Iterator it = getFormulas();
		while (it.hasNext()) {
			Formula formula = (Formula) it.next();
			formula.setActive(immediate);
			Cell target = null;
			try {
				if (formula.isTableFormula()) {
					Table table = (Table) findValue(formula.getTableName(),
						formula.getEntryIndex());
					target = table.getRow(formula.getRowIndex()).getCell(formula.getTargetName());
				} else {
					target = findValue(formula.getTargetName(), formula.getEntryIndex());
				}
				if (target != null) {
					FormulaEvaluator.apply(getHost(), this, target, formula);
				}
				FormulaEvaluator.apply(getHost(), formula, this instanceof CalcModule);
			} catch (Throwable fatal) {
			}
		}
		linkTables();
	}
	
	public final List getValueList() {
		return values.list();
	}

	/**
	 * Get an exported value of this module.
	 * @return The value, or null if it does not exist or is not exported.
	 */
	public Cell findExportedValue(String id,
			String vns, int idx, Formula formula) {
		if (!vns.equalsIgnoreCase(getValueNamespace())) {
			return null;
		}
		if (!hasValue(id)) {
			return null;
		}
		Cell value = getValueOrNull(id);
		if (value == null) {
			return null;
		}
		if (!value.isExported()) {
			if (!AppConfig.isOffline()) {
				logger.log(WARNING, "value exists but is NOT marked as exported. "
						+ "controlId: " + id + ", "
						+ "namespace: " + vns + ", "
						+ "formIndex: " + idx
						+ (formula != null ? ", formula=" + DateFormats.format(formula.getText()) : ""));
			}
			return null;
		}
		return value;
	}

	/**
	 * The usage count changes only when the id list actually changes, so a duplicate add or a
	 * missing remove leaves it as it is.
	 */
	public void addAttachment(String name) {
		if (attachmentIds.indexOf(name) == -1) {
			attachmentIds.add(name);
			Cell value = getAttachmentValue(name);
			if (value != null) {
				value.setUsageCount(value.getUsageCount() + 1);
			}
		}
	}

	public void removeAttachment(String name) {
		if (attachmentIds.remove(name)) {
			Cell value = getAttachmentValue(name);
			if (value != null) {
				value.setUsageCount(value.getUsageCount() - 1);
			}
		}
	}
	
	public final String[] getAttachments() {
		return (String[]) attachmentIds.toArray(new String[] {});
	}
	
	public final Iterator attachmentIterator() {
		return attachmentIds.iterator();		
	}
	
	public final void deleteAttachments() {
		String[] all = getAttachments();
		for (int i = 0; i < all.length; i++) {
			if (all[i] != null) {
				try {
					getInstanceContext().getMainModule().deleteAttachment(all[i]);
				} catch (Throwable uttle) {
					logger.log(WARNING, "Unable to delete attachment: " + all[i]);
				}
			}
		}
	}

	/**
	 * An attachment value is found first by direct name. Failing that, the first table with a
	 * matching column is used. A single-row table with exactly one row returns the cell itself;
	 * other tables return the column value.
	 */
	private Cell getAttachmentValue(String id) {
		Attachment attach = getHost().findAttachment(id);
		if (attach != null && DateFormats.isPresent(attach.getValueId())) {
			if (values.containsName(attach.getValueId())) {
				return getGeneratedValue(attach.getValueId());
			} else {
				Iterator it = values.values().iterator();
				while (it.hasNext()) {
					Cell value = (Cell) it.next();
					if (value instanceof Table) {
						Table table = (Table) value;
						int idx = table.getColumnIndex(attach.getValueId());
						if (idx != -1) {
							// table with one row has value in cell instead of column total.
							if (table.isSingleRow()
									&& table.getRowCount() == 1) {
								return table.getCell(0, idx);
							} else {
								return getColumnValue(table.getName(), attach.getValueId());
							}
						}
					}
				}
			}
		}
		logger.log(WARNING, "Unexpected.", new Error("Unable to get value for attachment."));
		return null;
	}
	
	@Override
	public String toString() {
		return this.getClass().getName() + "[valueNamespace=" + getValueNamespace() + "]";
	}

	/** Pause all pending actions. */
	public void pauseActions() {
		Iterator it = pendingActions.iterator();
		while (it.hasNext()) {
			Problem action = (Problem) it.next();
			action.pause();
		}
	}

	/** Resume all pending actions. */
	public void resumeActions() {
		Iterator it = pendingActions.iterator();
		while (it.hasNext()) {
			Problem action = (Problem) it.next();
			action.resume();
		}
	}
	
	/**
	 * Add module's values to the collector and recalculate the module's form.
	 * @param out 
	 */
	public void collectValues(ValueCollector out) {
		Iterator it = new ArrayList<>(getValues()).iterator();
		// 1. Add cells from module.
		while (it.hasNext()) {
			Cell value =  (Cell) it.next();
			out.add(value);
		}
		// 2. Recalculate self.
		int idx = -1;
		if (this instanceof EntryModule) {
			idx = ((EntryModule) this).getEntryIndex();
		}
		String key = getValueNamespace();
		String mappedns = getHost().mapName(key);
		if (mappedns != null) {
			key = mappedns;
		}
		Form form = getInstanceContext().getMainModule().getModule(key, idx);
		if (form != null) {
			if (isStatusRelevant() || this instanceof FixedModule) {
				form.recalculate();
			}
		}
	}
	
	/**
	 * Fills the empty text values of this module with sample data (test tool). Forms with their
	 * own sample data override this.
	 */
	public void collectValues(SampleValues values) {
		for (Cell cell : new ArrayList<>(getValues())) {
			if (cell instanceof CellValue && cell.isEmpty() && cell.canEdit()) {
				values.fill((CellValue) cell);
			}
		}
	}
	
	/**
	 * Reset the values mapped to the given config elements to their initial state.
	 */
	public void registerControls(List<KeyBuilder> controls) {
		try {
			for (KeyBuilder configElement : controls) {
				if (configElement instanceof GroupElement) {
					GroupElement group = (GroupElement) configElement;
					for (int i = 0; i < group.getChildCount(); i++) {
						refreshValue(getControlValueName(group.getChild(i).getId(), -1));
					}
				} else {
					refreshValue(getControlValueName(configElement.getId(), -1));
				}
			}
		} catch (Exception e) {
			logger.log(WARNING, "unexpected", e);
		}
	}
	
	/**
	 * Bring value to its initial state.
	 * @param name
	 */
	private void refreshValue (String name) {
		if (name != null) {
			Cell value = getGeneratedValue(name);
			if (!value.isLocked()) {
				if (value instanceof Table) {
					Table table = (Table) value;
					if (table.isReadOnlyTable()) {
						table.reset();
					} else {
						table.clearRows();
					}
				} else {
					value.clear();
				}
			}
		}
	}

	public final InstanceContext getInstanceContext() {
		return getHost().getContext();
	}

	/**
	 * @see #getValueNamespace()
	 */
	public String getNamespace() {
		return getValueNamespace();
	}

	public boolean isFormLocked() {
		return false;
	}

	/**
	 * Maps property from tax manager to modelled cell.
	 * No logging when a property w/ the given name does not exist.
	 * @param cell
	 * @param name
	 * @param props
	 */
	protected final void loadValueProperty(Cell cell, String name, IPropertyBag props) {
		try {
			IProperty prop = props.getProperty(name);
			if (prop != null) {
				cell.setEditValue(prop.getValue());
			}
		} catch (Exception e) {
			logger.log(WARNING, "failed to apply tax manager property '" + name + "': " + e);
		}
	}
	
	/**
	 * Read String property from tax manager.
	 * No logging when a property w/ the given name does not exist.
	 * @param name
	 * @param props
	 * @return String property value, never <code>null</code>.
	 */
	protected final String loadStringProperty(String name, IPropertyBag props) {
		String value = null; 
		try {
			IProperty prop = props.getProperty(name);
			if (prop != null) {
				value = (String) prop.getValue();
			}
		} catch (ClassCastException e) {
			logger.log(WARNING, "failed to cast tax manager property to String'" + name + "': " + e);
		} catch (Exception e) {
			logger.log(WARNING, "failed to get tax manager property value'" + name + "': " + e);
		}
		return (value == null ? "" : value);
	}

	/**
	 * Maps a text cell to a tax manager property. <code>null</code> is written for an empty cell.
	 * @param cell
	 * @param name
	 * @param props
	 */
	protected final void saveTextProperty(TextCell cell, String name, IPropertyBag props) {
		try {
			props.putProperty(PropertyFactory.newProperty(name, cell.isEmpty() ? null : cell.getText()));
		} catch (PropertyException e) {
			logger.log(WARNING, "failed to save tax manager property '" + name + "': ", e);
		}
	}
	
	/**
	 * Maps a date cell to a tax manager property. <code>null</code> is written for an empty cell.
	 * @param cell
	 * @param name
	 * @param props
	 */
	protected final void saveDateProperty(DateCell cell, String name, IPropertyBag props) {
		try {
			props.putProperty(PropertyFactory.newProperty(name, cell.isEmpty() ? null : cell.getDate()));
		} catch (PropertyException e) {
			logger.log(WARNING, "failed to save tax manager property '" + name + "': ", e);
		}
	}
	
	/**
	 * @param cell
	 * @param name
	 * @param props
	 */
	protected final void saveFlagProperty(NumericCell cell, String name, IPropertyBag props) {
		try {
			props.putProperty(PropertyFactory.newProperty(name, cell.isSet()));
		} catch (PropertyException e) {
			logger.log(WARNING, "failed to save tax manager property '" + name + "': ", e);
		}
	}
	
	/**
	 * Link column values of each module table to their totals.
	 */
	private void linkTables() {
		// Each column cell points to the "_calc" value named after it, the same name
		// addTableControls creates.
		Iterator it = valueIterator();
		while (it.hasNext()) {
			Cell value = (Cell) it.next();
			if (value instanceof Table) {
				Table table = (Table) value;
				RowList tableData = table.getRowList();
				if (tableData != null) {
					String[] names = tableData.getColumnNames();
					if (names != null) {
						for (String name : names) {
							DecimalCell column = getColumnValue(table, name);
							DecimalCell total = getListValue(calcKey(column.getName()));
							column.setTarget(total, !column.isFixed());
							new SimpleColumnTotal(table, name, total);
						}
					}
				} else {
					logger.log(WARNING, "Unexpected.", new Exception("Failed to obtain table descriptor. Table: " + table.getName()));
				}
			}
		}
	}

	public String getInstanceId() {
		return instanceId;
	}

	public boolean isReady() {
		return ready;
	}

	/** Name of the module's form: its code, else its class name. */
	public String getName() {
		String code = getCode();
		return code != null ? code : getClass().getSimpleName();
	}

	public String getModuleName() {
		return getName();
	}

	/** Pending actions wait while the module's pages load. */
	public void setLoading(boolean loading) {
		if (loading) {
			pauseActions();
		} else {
			resumeActions();
		}
	}

	public void setNoted(boolean noted) {
		this.noted = noted;
	}

	public boolean isNoted() {
		return noted;
	}

	/** The module takes part again when its form is enabled. */
	public void enable() {
		setActive(true);
	}

	public void disable() {
		setActive(false);
	}

	/** Adds a copy of each field of a stored page that the module does not hold yet. */
	public void loadPage(PageData page, int idx) {
		while (page.hasNext()) {
			Object field = page.next();
			if (field instanceof Cell && getValueByName(((Cell) field).getName(), idx) == null) {
				addAbstractValue(((Cell) field).copy());
			}
		}
	}

	public PageHandler getPageHandler() {
		return pageHandler;
	}

	/** Applies the fields of stored pages to the module's values. */
	public final class PageHandler {
		/** Takes over each field's settings; with fill, also its value where the module's is empty. */
		public void apply(PageData page, int pageIndex, boolean fill) {
			while (page.hasNext()) {
				Object field = page.next();
				if (!(field instanceof CellValue)) {
					continue;
				}
				CellValue stored = (CellValue) field;
				Cell own = getValueByName(stored.getName(), pageIndex);
				if (own instanceof CellValue && own != stored) {
					((CellValue) own).copyMetadataFrom(stored);
					if (fill && own.isEmpty()) {
						((CellValue) own).copyValueFrom(stored);
					}
				}
			}
		}
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

}
