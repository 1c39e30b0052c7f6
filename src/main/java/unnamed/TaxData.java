package unnamed;

import com.beltavia.app.tool.ErrorDialogs;
import com.beltavia.app.tool.InstanceContext;
import com.beltavia.app.tool.TaskMonitor;
import com.beltavia.dm.model.IDocumentListener;

import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The tax data of a declaration as the application framework works with it: the module's tax
 * data (TaxDataNP and the canton's TaxData) derive from it. It adds to AppContext what the main
 * module needs: the declaration's life cycle (start, open, preload, close), its checker, values
 * by id, comments, attachments list, missing documents and the client and person data.
 */
public abstract class TaxData extends AppContext {

	private TaskMonitor progressMonitor;
	private EditHistory editHistory = new EditHistory();
	private final TemplateInfo templateInfo = new TemplateInfo();
	private final AssistantState assistantState = new AssistantState();
	private Map remarks = new HashMap();
	private final List<FormComment> comments = new ArrayList<FormComment>();
	private TaxChecker taxChecker;
	private ClientInfo clientInfo;
	private PersonData personData;
	private MissingDocumentList missingDocuments;
	private TableHolder tableHolder;
	private TaxValue taxPayable;
	private boolean initialValuesApplied = false;
	private boolean preloading = false;
	private boolean complete = false;
	private boolean licensed = false;

	protected TaxData(byte io, InstanceContext context) {
		super(io, context);
	}

	protected TaxData(TaxData other) {
		super(other);
	}

	// life cycle

	public void setProgressMonitor(TaskMonitor monitor) {
		progressMonitor = monitor;
	}

	public TaskMonitor getProgressMonitor() {
		return progressMonitor;
	}

	public void setEditHistory(EditHistory history) {
		editHistory = history;
	}

	public EditHistory getEditHistory() {
		return editHistory;
	}

	/** Gives the fields their default values. */
	public void initDefaults() {
		resetDefaultFields();
	}

	/** The declaration is shown: its values are computed. */
	public void notifyDeclarationStarted() {
		calculate();
	}

	/** @return true for a new declaration that did not get its first values yet. */
	public boolean needsInitialValues() {
		return !initialValuesApplied;
	}

	/** Computes the first values of a new declaration; it then counts as unchanged. */
	public void applyInitialValues() {
		calculate();
		initialValuesApplied = true;
		setModified(false);
	}

	/** The declaration is being opened: changes made while reading are not changes of the user. */
	public void beforeOpen() {
		setRestoring(true);
		initialValuesApplied = true;
	}

	public void afterOpen() {
		setRestoring(false);
		refresh();
		setModified(false);
	}

	/** The declaration is closed: it stops listening to its forms. */
	public void close() {
		if (isAttached()) {
			detach();
		}
	}

	public void beginPreload() {
		preloading = true;
	}

	public void endPreload() {
		if (preloading) {
			preloading = false;
			calculate();
		}
	}

	public boolean isPreloading() {
		return preloading;
	}

	public void restoreState() {
		refresh();
	}

	public void recalculate() {
		calculate();
	}

	public void validate() {
		runChecks();
	}

	public boolean isUj() {
		return isUJ();
	}

	public TemplateInfo getTemplateInfo() {
		return templateInfo;
	}

	public AssistantState getAssistantState() {
		return assistantState;
	}

	// modules and values

	public List<FormModule> getModules() {
		List<FormModule> modules = new ArrayList<FormModule>();
		for (Iterator<FormModule> it = moduleIterator(); it.hasNext();) {
			modules.add(it.next());
		}
		return modules;
	}

	public Iterator<FormModule> modulesIterator() {
		return moduleIterator();
	}

	/** @return the module that holds the entries of the directory with the name and index. */
	public FormModule findDirectory(String name, int index) {
		return findModule(name, index);
	}

	/** @return the index a renamed form has now; forms keep their indexes. */
	public int mapIndex(String name, int index) {
		return index;
	}

	/**
	 * @return the value with the id, in the module with the index (-1: any module), or null.
	 */
	public TaxValue findValue(String id, int index) {
		for (FormModule module : getModules()) {
			if (index != -1 && module instanceof IndexedModule && ((IndexedModule) module).getIndex() != index) {
				continue;
			}
			final Cell cell = module.getValueOrNull(id);
			if (cell != null) {
				return new TaxValue() {
					public Object getValue() {
						return cell.getValue();
					}

					public void setValue(Object value) {
						cell.setValue(value);
					}

					public void addPropertyChangeListener(PropertyChangeListener listener) {
						cell.addListener(listener);
					}

					public void removePropertyChangeListener(PropertyChangeListener listener) {
						cell.removeListener(listener);
					}
				};
			}
		}
		return null;
	}

	/** Clears the given fields (values of a page) and computes again. */
	public void clearValues(List fields, int formIndex) {
		for (Object field : fields) {
			if (field instanceof Cell) {
				((Cell) field).clearValue();
			}
		}
		calculate();
	}

	/** @return "namespace/group", with "[index]" for a form index. */
	public String resolveGroup(String namespace, int formIndex, String group) {
		return namespace + "/" + group + (formIndex >= 0 ? "[" + formIndex + "]" : "");
	}

	/** @return the values set in the declaration by "module.id". */
	public Map<String, String> getViewData() {
		Map<String, String> view = new LinkedHashMap<String, String>();
		for (FormModule module : getModules()) {
			for (Cell cell : module.getValues()) {
				if (!cell.isEmpty()) {
					view.put(module.getNamespace() + "." + cell.getId(), String.valueOf(cell.getValue()));
				}
			}
		}
		return view;
	}

	/**
	 * Reads the values of an XML file: each element with an "id" attribute gives its text to the
	 * value with that id.
	 */
	public void importFile(String path) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setXIncludeAware(false);
			factory.setExpandEntityReferences(false);
			org.w3c.dom.Document doc = factory.newDocumentBuilder().parse(new File(path));
			NodeList all = doc.getElementsByTagName("*");
			for (int i = 0; i < all.getLength(); i++) {
				Element element = (Element) all.item(i);
				if (element.hasAttribute("id")) {
					TaxValue value = findValue(element.getAttribute("id"), -1);
					if (value != null) {
						value.setValue(element.getTextContent().trim());
					}
				}
			}
			calculate();
		} catch (Exception e) {
			ErrorDialogs.showError(null, Messages.getText("Framework", "DataImport.ImportFailed.text") + "\n" + path, e, false);
		}
	}

	public String getIdentifier() {
		return getDocumentKey();
	}

	public Integer getSteTypeValue() {
		return Integer.valueOf(getSteType().getNumber());
	}

	// checks, completion, licence

	public TaxChecker getTaxChecker() {
		if (taxChecker == null) {
			taxChecker = new TaxChecker(getProblemList());
		}
		return taxChecker;
	}

	/** Hands listeners of the price list item to the problem list, whose changes concern it. */
	public static final class KurslisteTable {
		private final ProblemList problems;

		KurslisteTable(ProblemList problems) {
			this.problems = problems;
		}

		public void addListener(javax.swing.event.ChangeListener listener) {
			problems.addChangeListener(listener);
		}

		public void removeListener(javax.swing.event.ChangeListener listener) {
			problems.removeChangeListener(listener);
		}
	}

	public KurslisteTable getKurslisteTable() {
		return new KurslisteTable(getProblemList());
	}

	/** @return true when the declaration has no errors and is not complete yet. */
	public boolean canMarkComplete() {
		return !complete && getProblemList() != null && !getProblemList().hasErrors();
	}

	public void markComplete() {
		complete = true;
		setModified(true);
	}

	public boolean isComplete() {
		return complete;
	}

	/** The document manager found a licence for the module. */
	public void onLicensed() {
		licensed = true;
		refresh();
	}

	/** @return true for the free version or with a licence the document manager confirmed. */
	public boolean isPrintAllowed() {
		return AppConfig.getInstance().isFreeVersion() || licensed;
	}

	/** @return the host's answer whether the user's e-mail address is registered. */
	public boolean isEmailRegistered() {
		IDocumentListener host = getContext().getTaxManager();
		return host != null && Boolean.TRUE.equals(host.getProperty("email.registered", null));
	}

	// tax payable

	public TaxValue getValueTaxPayable() {
		return taxPayable;
	}

	/** Names the value that computes the tax payable. */
	protected void setValueTaxPayable(TaxValue value) {
		taxPayable = value;
	}

	public boolean isTaxPayableExpected() {
		return taxPayable != null;
	}

	// comments and remarks

	public void setRemarks(Map pRemarks) {
		remarks = pRemarks;
	}

	public Map getRemarks() {
		return remarks;
	}

	public List<FormComment> getComments() {
		return comments;
	}

	// people, attachments, missing documents

	public ClientInfo getClientInfo() {
		if (clientInfo == null) {
			clientInfo = new ClientInfo(AppConfig.getInstance().getModuleName());
			clientInfo.setLocation(getPlace());
		}
		return clientInfo;
	}

	public PersonData getPersonData() {
		if (personData == null) {
			personData = new PersonData();
		}
		return personData;
	}

	@Override
	public AttachmentList getAttachments() {
		return new AttachmentList(super.getAttachments());
	}

	/** Shows the names of the declaration's attachments. */
	public void showAttachmentInfo() {
		JOptionPane.showMessageDialog(getContext().getMainFrame(), new JScrollPane(new JList<Object>(getAttachments().toArray())),
				"Documents joints", JOptionPane.INFORMATION_MESSAGE);
	}

	public MissingDocumentList getMissingDocuments() {
		if (missingDocuments == null) {
			missingDocuments = new MissingDocumentList();
		}
		return missingDocuments;
	}

	public TableHolder getTableHolder() {
		if (tableHolder == null) {
			tableHolder = createPrintable();
		}
		return tableHolder;
	}

	// page settings of the page view

	/**
	 * Empties the drawing of a page whose visibility flags (the document id) the declaration does
	 * not show.
	 */
	public void applyVisibility(ShapeList scene, int documentId) {
		if (!isControlVisible(documentId)) {
			scene.clear();
		}
	}

	/**
	 * @return true when the page (by its flags) is printed separately for this declaration.
	 */
	public boolean applySeparation(ShapeList scene, int documentId) {
		return !scene.isEmpty() && isFlagEnabled(documentId);
	}
}
