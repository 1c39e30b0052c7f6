/*
 * Builds a modal print dialog that shows the selectable forms in a table, plus fields for the
 * print date and location and controls for the print options. The constructor creates the print
 * options and table model from the instance context, lays out every component, then fills them
 * from configuration and the stored options. Each option control saves the full control state into
 * printOptions on every click, and the print button saves those options, passes the date and
 * location on, and accepts the dialog. The getters at the end let callers read the selection and
 * build print requests or print data in background tasks that read tableModel and printOptions.
 */
package unnamed;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.app.tool.InstanceContext;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * Dialog listing the forms to print, with date/location stamp and print
 * options.
 */
public class PrintFormDialog extends BaseDialog {

	/**
	 * Common logger for this class.
	 */
	private static final Logger LOG = Logger.getLogger(PrintFormDialog.class.getName());

	/**
	 * Instance context of the main module.
	 */
	InstanceContext context;

	/**
	 * Options for printing.
	 */
	PrintJobSettings printOptions;

	/**
	 * Table model to put print items on.
	 */
	DuplexPrintModel tableModel;

	/**
	 * Table view over tableModel; it is placed into tableHolder inside a scroll pane by
	 * initContentData.
	 */
	private DuplexPrintTable table;
	private JPanel contentPanel;
	private JPanel mainPanel;
	private JComponent separatorFormList;
	private JPanel tableHolder;
	private JPanel optionsPanel;
	private JPanel panelDateLocation;
	private JComponent separatorPrintDateLocation;
	private JLabel labelDate;
	private DateField fieldDate;
	private JLabel labelLocation;
	private JTextField fieldLocation;
	private JCheckBox checkBoxTimestampOnlyIfEmpty;
	private JPanel panelMark;
	private JComponent separatorMark;
	private JButton btnRecorded;
	private JButton btnAll;
	private JButton btnClearMark;
	private JPanel panelAddress;
	private JComponent separatorAddress;
	private JRadioButton radioPrintAddresses;
	private JRadioButton radioNotPrintAddresses;
	private JPanel panelPrintOptions;
	private JComponent separatorPrintOptions;
	private JRadioButton radioWithQuestion;
	private JRadioButton radioWithoutQuestion;
	private JCheckBox checkBoxRotate180;
	private JCheckBox checkBoxPrintOthers;
	private DialogFooter dialogFooter;
	private JButton btnSetupPrinter;
	/**
	 * Package-visible so TableChangeListener can enable or disable it whenever the table model
	 * changes.
	 */
	JButton btnPrint;
	private JButton btnClose;

	/**
	 * Creates a new dialog object. Parent frame is taken from parameter.
	 * 
	 * @param context
	 *            Module instance context reference, not null.
	 */
	public PrintFormDialog(InstanceContext context) {
		// Order matters: printOptions and tableModel must exist before initContentData reads them,
		// and createComponents must build the controls before initContentData fills them.
		super(context.getMainFrame());
		this.context = context;
		printOptions = new PrintJobSettings(context);
		tableModel = new DuplexPrintModel(context.getMainModule());
		table = new DuplexPrintTable(tableModel);
		createComponents();
		initContentData();
	}

	public PrintJobSettings getPrintOptions() {
		return printOptions;
	}

	/**
	 * Releases references to the context and the print options.
	 */
	public void release() {
		// Afterwards any method that reads context or printOptions, such as printForms,
		// saveOptions or getFormList, would dereference null, so call this only once the dialog is
		// no longer used.
		context = null;
		printOptions = null;
	}

	/**
	 * Looks up a localized text of this dialog.
	 */
	private static String localizedText(String key) {
		// Builds the bundle key from the given key, e.g. "MainTitle" becomes
		// "DlgPrintDuplexA3.MainTitle.text", looked up in the "Framework" bundle.
		return ResourceBundles.getString("Framework", "DlgPrintDuplexA3." + key + ".text");
	}

	/**
	 * Creates all UI components and layouts them.
	 */
	private void createComponents() {
		DefaultComponentFactory defaultComponentFactory = DefaultComponentFactory.getInstance();

		contentPanel = new JPanel();
		mainPanel = new JPanel();
		separatorFormList = defaultComponentFactory.createSeparator("Formular-Liste");
		tableHolder = new JPanel();
		optionsPanel = new JPanel();
		panelDateLocation = new JPanel();
		separatorPrintDateLocation = defaultComponentFactory.createSeparator("Ausdruck Ort und Datum");
		labelDate = new JLabel();
		fieldDate = new DateField();
		labelLocation = new JLabel();
		fieldLocation = new JTextField();
		checkBoxTimestampOnlyIfEmpty = new JCheckBox();
		panelMark = new JPanel();
		separatorMark = defaultComponentFactory.createSeparator("Formulare markieren");
		btnRecorded = new JButton();
		btnAll = new JButton();
		btnClearMark = new JButton();
		panelAddress = new JPanel();
		separatorAddress = defaultComponentFactory.createSeparator("Kundenadresse und ausgeblendete Felder");
		radioPrintAddresses = new JRadioButton();
		radioNotPrintAddresses = new JRadioButton();
		panelPrintOptions = new JPanel();
		separatorPrintOptions = defaultComponentFactory.createSeparator("Druckoptionen");
		radioWithQuestion = new JRadioButton();
		radioWithoutQuestion = new JRadioButton();
		checkBoxRotate180 = new JCheckBox();
		checkBoxPrintOthers = new JCheckBox();
		dialogFooter = new DialogFooter();
		btnSetupPrinter = new JButton();
		btnPrint = new JButton();
		btnClose = new JButton();
		// One CellConstraints object is reused for every add; FormLayout stores its own copy per
		// component, so later xy calls do not move earlier components.
		CellConstraints cc = new CellConstraints();

		//======== contentPanel ========
		{
			contentPanel.setBackground(Color.white);
			contentPanel.setName("contentPanel");
			// Row 1 holds mainPanel and grows with the dialog; row 2 holds the footer at its
			// preferred height.
			contentPanel.setLayout(new FormLayout("default:grow", "fill:default:grow, default"));

			//======== mainPanel ========
			{
				mainPanel.setOpaque(false);
				mainPanel.setBorder(Borders.DLU4_BORDER);
				mainPanel.setName("mainPanel");
				// Row 1 is the form list separator, row 3 the table, which takes all extra height,
				// and row 5 the options panel; rows 2 and 4 are gaps.
				mainPanel.setLayout(new FormLayout(
					"default:grow",
					"default, $lgap, fill:default:grow, $pgap, default"));

				//---- separatorFormList ----
				separatorFormList.setName("separatorFormList");
				mainPanel.add(separatorFormList, cc.xy(1, 1));

				//======== tableHolder ========
				{
					tableHolder.setOpaque(false);
					tableHolder.setName("tableHolder");
					tableHolder.setLayout(new BorderLayout());
				}
				mainPanel.add(tableHolder, cc.xy(1, 3));

				//======== optionsPanel ========
				{
					optionsPanel.setOpaque(false);
					optionsPanel.setName("optionsPanel");
					// A 2 by 2 grid: columns 1 and 3 share extra width equally with a 7dlu gap
					// between them. Date and location go top left, marking top right, address
					// bottom left, print options bottom right.
					optionsPanel.setLayout(new FormLayout(
						"default:grow, 7dlu, default:grow",
						"fill:default, $lgap, fill:default"));

					//======== panelDateLocation ========
					{
						panelDateLocation.setOpaque(false);
						panelDateLocation.setName("panelOrtDatum");
						// Columns 1, 3, 5 and 7 hold date label, date field (at least 50dlu),
						// location label and location field (at least 150dlu, grows); rows 1, 3
						// and 5 carry content.
						panelDateLocation.setLayout(new FormLayout(
							"default, $lcgap, [50dlu,default], $lcgap, default, $lcgap, [150dlu,default]:grow",
							"2*(default, $lgap), default"));

						//---- separatorPrintDateLocation ----
						separatorPrintDateLocation.setName("separatorPrintOrtDatum");
						panelDateLocation.add(separatorPrintDateLocation, cc.xywh(1, 1, 7, 1));

						//---- labelDate ----
						labelDate.setText("Datum:");
						labelDate.setName("labelDatum");
						panelDateLocation.add(labelDate, cc.xy(1, 3));

						//---- fieldDate ----
						fieldDate.setColumns(8);
						fieldDate.setName("fieldDatum");
						panelDateLocation.add(fieldDate, cc.xy(3, 3));

						//---- labelLocation ----
						labelLocation.setText("Ort:");
						labelLocation.setName("labelOrt");
						panelDateLocation.add(labelLocation, cc.xy(5, 3));

						//---- fieldLocation ----
						fieldLocation.setName("fieldOrt");
						panelDateLocation.add(fieldLocation, cc.xy(7, 3));

						//---- checkBoxTimestampOnlyIfEmpty ----
						checkBoxTimestampOnlyIfEmpty.setText("Nur drucken, falls Felder leer sind");
						checkBoxTimestampOnlyIfEmpty.setOpaque(false);
						checkBoxTimestampOnlyIfEmpty.setName("checkBoxTimestampOnlyIfEmpty");
						// Spans columns 3 to 7 so the checkbox lines up under the date field
						// rather than under its label.
						panelDateLocation.add(checkBoxTimestampOnlyIfEmpty, cc.xywh(3, 5, 5, 1));
					}
					optionsPanel.add(panelDateLocation, cc.xy(1, 1));

					//======== panelMark ========
					{
						panelMark.setOpaque(false);
						panelMark.setName("panelMarkieren");
						// The spec expands to seven columns: 1 default, 2 and 4 button cells of at
						// least 60dlu, 3 and 5 unrelated gaps, 6 pref, 7 growing filler. The
						// column group {2, 4} gives the "Erfasste" and "Alle" buttons equal width.
						panelMark.setLayout(new FormLayout(
							"default, 2*([60dlu,default], $ugap), pref, default:grow",
							"2*(default, $lgap), default"));
						((FormLayout)panelMark.getLayout()).setColumnGroups(new int[][] {{2, 4}});

						//---- separatorMark ----
						separatorMark.setName("separatorMarkieren");
						panelMark.add(separatorMark, cc.xywh(1, 1, 7, 1));

						//---- btnRecorded ----
						btnRecorded.setText("Erfasste");
						btnRecorded.setName("btnErfasste");
						// Its handler calls toggleAll on the table model rather than a select
						// call.
						btnRecorded.addActionListener(new ErfassteListener(this));
						panelMark.add(btnRecorded, cc.xy(2, 3));

						//---- btnAll ----
						btnAll.setText("Alle");
						btnAll.setName("btnAlle");
						btnAll.addActionListener(new SelectAllListener2(this));
						panelMark.add(btnAll, cc.xy(4, 3));

						//---- btnClearMark ----
						btnClearMark.setText("Markierung aufheben");
						btnClearMark.setName("btnAufheben");
						btnClearMark.addActionListener(new DeselectAllListener(this));
						panelMark.add(btnClearMark, cc.xy(6, 3));
					}
					optionsPanel.add(panelMark, cc.xy(3, 1));

					//======== panelAddress ========
					{
						panelAddress.setOpaque(false);
						panelAddress.setName("panelAdresse");
						panelAddress.setLayout(new FormLayout(
							"default, $lcgap, default:grow",
							"default, $lgap, default"));

						//---- separatorAddress ----
						separatorAddress.setName("separatorAdresse");
						panelAddress.add(separatorAddress, cc.xywh(1, 1, 3, 1));

						//---- radioPrintAddresses ----
						radioPrintAddresses.setText("Drucken");
						radioPrintAddresses.setOpaque(false);
						radioPrintAddresses.setName("radioButtonPrintAddresses");
						// Both radios of the pair save the options; the button group below keeps
						// exactly one selected, so the saved state is the same whichever one is
						// clicked.
						radioPrintAddresses.addActionListener(new PrintAddressesListener(this));
						panelAddress.add(radioPrintAddresses, cc.xy(1, 3));

						//---- radioNotPrintAddresses ----
						radioNotPrintAddresses.setText("Nicht drucken");
						radioNotPrintAddresses.setOpaque(false);
						radioNotPrintAddresses.setName("radioButtonNotPrintAddresses");
						radioNotPrintAddresses.addActionListener(new NoPrintAddressesListener(this));
						panelAddress.add(radioNotPrintAddresses, cc.xy(3, 3));
					}
					optionsPanel.add(panelAddress, cc.xy(1, 3));

					//======== panelPrintOptions ========
					{
						panelPrintOptions.setOpaque(false);
						panelPrintOptions.setName("panelPrintOptions");
						// Column 4 grows, pushing the rotate checkbox in column 5 to the right
						// edge; the print-others checkbox on row 5 spans all five columns.
						panelPrintOptions.setLayout(new FormLayout(
							"default, $lcgap, default, 3dlu:grow, default",
							"2*(default, $lgap), default"));

						//---- separatorPrintOptions ----
						separatorPrintOptions.setName("separatorPrintOptions");
						panelPrintOptions.add(separatorPrintOptions, cc.xywh(1, 1, 5, 1));

						//---- radioWithQuestion ----
						radioWithQuestion.setText("Erweiterte Abfrage");
						radioWithQuestion.setOpaque(false);
						radioWithQuestion.setName("radioButtonWithQuestion");
						radioWithQuestion.addActionListener(new WithQuestionListener(this));
						panelPrintOptions.add(radioWithQuestion, cc.xy(1, 3));

						//---- radioWithoutQuestion ----
						radioWithoutQuestion.setText("Ohne Abfrage");
						radioWithoutQuestion.setOpaque(false);
						radioWithoutQuestion.setName("radioButtonWithoutQuestion");
						radioWithoutQuestion.addActionListener(new WithoutQuestionListener(this));
						panelPrintOptions.add(radioWithoutQuestion, cc.xy(3, 3));

						//---- checkBoxRotate180 ----
						checkBoxRotate180.setText("A3: 180\u00b0 drehen");
						checkBoxRotate180.setOpaque(false);
						checkBoxRotate180.setName("checkBoxRotate180");
						checkBoxRotate180.addActionListener(new Rotate180Listener(this));
						panelPrintOptions.add(checkBoxRotate180, cc.xy(5, 3));

						//---- checkBoxPrintOthers ----
						checkBoxPrintOthers.setText("Aufstellungen bzw. Formulare auf neutrales Papier drucken");
						checkBoxPrintOthers.setOpaque(false);
						checkBoxPrintOthers.setName("checkBoxPrintOthers");
						checkBoxPrintOthers.addActionListener(new PrintOthersListener(this));
						panelPrintOptions.add(checkBoxPrintOthers, cc.xywh(1, 5, 5, 1));
					}
					optionsPanel.add(panelPrintOptions, cc.xy(3, 3));
				}
				mainPanel.add(optionsPanel, cc.xy(1, 5));
			}
			contentPanel.add(mainPanel, cc.xy(1, 1));

			//---- dialogFooter ----
			dialogFooter.setName("dialogFooter");
			Container dialogFooterOrig = dialogFooter.getButtonPanel();
			// Setup printer sits at the left in column 1; the growing column 2 pushes print
			// (column 3, at least 100dlu) and close (column 5) to the right.
			dialogFooterOrig.setLayout(new FormLayout(
				"[60dlu,default], 3dlu:grow, [100dlu,default], $lcgap, [60dlu,default]",
				"default"));

			//---- btnSetupPrinter ----
			btnSetupPrinter.setText("Drucker einrichten");
			btnSetupPrinter.setName("btnSetupPrinter");
			btnSetupPrinter.addActionListener(new SetupPrinterListener(this));
			dialogFooterOrig.add(btnSetupPrinter, cc.xy(1, 1));

			//---- btnPrint ----
			btnPrint.setText("Drucken");
			btnPrint.setName("btnPrint");
			btnPrint.addActionListener(new PrintListener(this));
			dialogFooterOrig.add(btnPrint, cc.xy(3, 1));

			//---- btnClose ----
			btnClose.setText("Schlissen");
			btnClose.setName("btnClose");
			btnClose.addActionListener(new CloseListener(this));
			dialogFooterOrig.add(btnClose, cc.xy(5, 1));
			contentPanel.add(dialogFooter, cc.xy(1, 2));
		}

		//---- buttonGroupPrintAddress ----
		ButtonGroup buttonGroupPrintAddress = new ButtonGroup();
		// Grouping makes the two radios mutually exclusive, which loadOptions and saveOptions rely
		// on by reading or setting only one button of each pair.
		buttonGroupPrintAddress.add(radioPrintAddresses);
		buttonGroupPrintAddress.add(radioNotPrintAddresses);

		//---- buttonGroupWithQuestion ----
		ButtonGroup buttonGroupWithQuestion = new ButtonGroup();
		buttonGroupWithQuestion.add(radioWithQuestion);
		buttonGroupWithQuestion.add(radioWithoutQuestion);
	}

	@Override
	protected Border getBorder() {
		// No border around the dialog content; mainPanel supplies its own DLU4 border instead.
		return null;
	}

	/**
	 * Initializes content components with some data.
	 */
	private void initContentData() {
		// Sets the title and replaces the hard-coded German captions from createComponents with
		// localized ones.
		setTitle(localizedText("MainTitle"));
		applyLocalizedTexts();
		tableHolder.add(TableFactory.createScrollPane(table, 1), BorderLayout.CENTER);
		String dateFormat = AppConfig.getInstance().getFormatSettings().getDateFormat();
		// Prefills today's date formatted with the configured date format pattern.
		fieldDate.setText(new SimpleDateFormat(dateFormat).format(new Date()));
		fieldLocation.setText(context.getMainModule().getClient().getLocation());
		// Defaults to printing the stamp only into empty fields; when the setting hides the
		// checkbox the user cannot change this, so it stays true.
		checkBoxTimestampOnlyIfEmpty.setSelected(true);
		if (AppSettings.getInstance().isTimestampOptionHidden()) {
			checkBoxTimestampOnlyIfEmpty.setVisible(false);
		}
		// Runs before any listener could fire: setSelected on a Swing button does not fire action
		// events, so loading does not trigger saveOptions.
		loadOptions();
		tableModel.addTableModelListener(new TableChangeListener(this));
		// The listener only reacts to later model changes, so the initial enabled state is set
		// here once.
		btnPrint.setEnabled(tableModel.hasSelected());
	}

	/**
	 * Sets localized texts on UI components.
	 */
	private void applyLocalizedTexts() {
		// Separator titles go through ResourceBundles.setSeparatorText because the separators are
		// components created by the factory, not labels reached by setText here.
		ResourceBundles.setSeparatorText(separatorFormList, localizedText("separatorFormList"));
		ResourceBundles.setSeparatorText(separatorPrintDateLocation, localizedText("separatorPrintOrtDatum"));
		ResourceBundles.setSeparatorText(separatorMark, localizedText("separatorMarkieren"));
		ResourceBundles.setSeparatorText(separatorAddress, localizedText("separatorAdresse"));
		ResourceBundles.setSeparatorText(separatorPrintOptions, localizedText("separatorPrintOptions"));
		labelDate.setText(localizedText("labelDatum"));
		labelLocation.setText(localizedText("labelOrt"));
		checkBoxTimestampOnlyIfEmpty.setText(localizedText("checkBoxTimestampOnlyIfEmpty"));
		btnRecorded.setText(localizedText("btnErfasste"));
		btnAll.setText(localizedText("btnAlle"));
		btnClearMark.setText(localizedText("btnAufheben"));
		radioPrintAddresses.setText(localizedText("radioButtonPrintAddresses"));
		radioNotPrintAddresses.setText(localizedText("radioButtonNotPrintAddresses"));
		radioWithQuestion.setText(localizedText("radioButtonWithQuestion"));
		radioWithoutQuestion.setText(localizedText("radioButtonWithoutQuestion"));
		checkBoxPrintOthers.setText(localizedText("checkBoxPrintOthers"));
		checkBoxRotate180.setText(localizedText("checkBoxRotate180"));
		btnSetupPrinter.setText(localizedText("btnSetupPrinter"));
		btnPrint.setText(localizedText("btnPrint"));
		btnClose.setText(localizedText("btnClose"));
	}

	/**
	 * Returns the content component for the dialog.
	 * 
	 * @return Main user interface component, not null.
	 */
	@Override
	protected JComponent createContent() {
		// Makes print the default button of the dialog and asks for an initial size of 850 by 600
		// pixels.
		setDefaultButton(btnPrint);
		setPreferredSize(new Dimension(850, 600));
		return contentPanel;
	}

	void selectRecorded(ActionEvent e) {
		// Bound to the "Erfasste" button; it delegates to toggleAll of the table model.
		tableModel.toggleAll();
	}

	void selectAll(ActionEvent e) {
		// Marks every row; deselectAll below passes false to the same call to clear every row.
		tableModel.selectAll(true);
	}

	void deselectAll(ActionEvent e) {
		tableModel.selectAll(false);
	}

	void onPrintAddresses(ActionEvent e) {
		// Every option handler calls saveOptions, which writes all four options at once, so the
		// handler does not need to know which control changed.
		saveOptions();
	}

	void onNoPrintAddresses(ActionEvent e) {
		saveOptions();
	}

	final void onWithQuestion(ActionEvent e) {
		saveOptions();
	}

	final void onWithoutQuestion(ActionEvent e) {
		saveOptions();
	}

	final void onPrintOthers(ActionEvent e) {
		saveOptions();
	}

	final void onRotate180(ActionEvent e) {
		saveOptions();
	}

	final void setupPrinter(ActionEvent e) {
		// The setup dialog works on the same printOptions object this dialog holds.
		PrinterSetupDialog printerSetup = new PrinterSetupDialog(this, printOptions);
		printerSetup.showDialog();
		// Refreshes the controls from printOptions so they show the options as they stand after
		// the setup dialog.
		loadOptions();
	}

	/**
	 * Saves the print options, passes date and location on and closes
	 * the dialog.
	 * 
	 * @param e
	 *            Action event from UI.
	 */
	final void printForms(ActionEvent e) {
		// Options are saved first, then the stamp data is applied, and accept closes the dialog
		// last, so callers reading the dialog afterwards find saved options and applied stamp.
		printOptions.save();
		printDocument();
		accept();
	}

	final void closeDialog(ActionEvent e) {
		cancel();
	}

	/**
	 * Sets the option controls from the print options.
	 */
	private void loadOptions() {
		// Only the true button of each pair is set when the option is true, otherwise its partner;
		// the button group deselects the other one.
		if (printOptions.isPrintAddresses()) {
			radioPrintAddresses.setSelected(true);
		} else {
			radioNotPrintAddresses.setSelected(true);
		}
		if (printOptions.isWithQuestion()) {
			radioWithQuestion.setSelected(true);
		} else {
			radioWithoutQuestion.setSelected(true);
		}
		checkBoxRotate180.setSelected(printOptions.isRotate180());
		checkBoxPrintOthers.setSelected(printOptions.isPrintOthers());
	}

	/**
	 * Stores the state of the option controls in the print options.
	 */
	private void saveOptions() {
		// Only one radio of each pair is read; the button group guarantees its partner holds the
		// opposite state.
		printOptions.setPrintAddresses(radioPrintAddresses.isSelected());
		printOptions.setWithQuestion(radioWithQuestion.isSelected());
		printOptions.setPrintOthers(checkBoxPrintOthers.isSelected());
		printOptions.setRotate180(checkBoxRotate180.isSelected());
	}

	/**
	 * Passes location, date and the only-if-empty flag of the print stamp on.
	 */
	private void printDocument() {
		// Date and location are trimmed before they are passed on, so a field holding only spaces
		// passes an empty string.
		PrinterTrays.applyDateAndLocation(context.getMainModule().getClient(), fieldLocation.getText().trim(), fieldDate.getText().trim(), checkBoxTimestampOnlyIfEmpty.isSelected());
	}

	/**
	 * Loads the selected forms in a background task.
	 * 
	 * @return Requests built from UI selection.
	 */
	public PrintForm[] getFormList() {
		// The loader builds print requests from the table model using the printer settings of
		// printOptions, then refreshes the main module.
		FormListLoader loader = new FormListLoader(this);
		loader.execute();
		// The result is read straight after execute, so this returns forms only if execute has
		// finished load by then; otherwise it gets null.
		PrintForm[] forms = loader.getForms();
		// The loader's reference is cleared and the loader disposed; the returned array stays
		// reachable only through the caller.
		loader.clearForms();
		loader.dispose();
		loader = null;
		return forms;
	}

	/**
	 * Loads the print data of the selected forms in a background task.
	 * 
	 * @return Print data built from UI selection.
	 */
	public PrintData getLetterList() {
		// Same pattern as getFormList, but the loader builds one print job object instead of an
		// array of requests.
		LetterListLoader letterLoader = new LetterListLoader(this);
		letterLoader.execute();
		PrintData data = letterLoader.getLetter();
		letterLoader.clearLetter();
		letterLoader.dispose();
		letterLoader = null;
		return data;
	}

	public boolean isPrintOthers() {
		// Reads the live checkbox rather than printOptions; both agree because every click on the
		// checkbox saves the options.
		return checkBoxPrintOthers.isSelected();
	}

	public boolean isWithQuestion() {
		return radioWithQuestion.isSelected();
	}

	/**
	 * True if the forms that are not printed on originals are printed on plain paper as well.
	 */
	public boolean isInfoPageRequested() {
		// Alias for isPrintOthers; isAskEachPage below is likewise an alias for isWithQuestion.
		return isPrintOthers();
	}

	/** True if the shift variant is asked for each page printed on an original. */
	public boolean isAskEachPage() {
		return isWithQuestion();
	}

	public PageTransformer getPageTransformer() {
		// The print options object itself serves as the page transformer, so rotation and the
		// other settings saved here apply to it.
		return printOptions;
	}

	/** The print requests of the forms printed on originals. */
	public PrintForm[] getForms() {
		// Each call starts a new background load; the result is not cached, so two calls build the
		// requests twice.
		return getFormList();
	}

	/** The print data of the selected forms that go onto plain paper. */
	public PrintData getInfoPage() {
		// Like getForms, each call starts a new background load of the print job.
		return getLetterList();
	}

	/** The forms selected in the table. */
	public java.util.List<Form> getSelection() {
		// Reads the selection directly from the table model without a background task.
		return tableModel.getSelectedForms();
	}

}
