/*
 * Holds one shared set of program options (print, window, import/export, view and print dialog
 * flags) in plain fields with their starting values. Every caller reaches the same object through
 * getInstance and reads or changes values through the accessors. The fields are not synchronized
 * and are read back exactly as last set. The setters take any value without a range check.
 */
package unnamed;

/**
 * User and module settings of the running program: print, window, import/export and view options.
 */
public final class AppSettings {

	/**
	 * Built when the class is first loaded, so getInstance never returns null and each caller sees
	 * the same object.
	 */
	private static final AppSettings INSTANCE = new AppSettings();

	/**
	 * Starts at 1.0; setPrintScale stores any double, including zero or negative values,
	 * unchanged.
	 */
	private double printScale = 1.0;
	private boolean fitToPage = false;
	private PositionMode formPosition = PositionMode.POSITION_AFTER_FORM;
	private PositionMode pagePosition = PositionMode.POSITION_AFTER_PAGE;
	private boolean dataChangeDialogDisabled = false;
	private boolean singleImportExportButton = false;
	/**
	 * The width and height start at 800 by 600 and change only together, through
	 * setDefaultWindowSize.
	 */
	private int defaultWindowWidth = 800;
	private int defaultWindowHeight = 600;
	private boolean importDisabled = false;
	private boolean exportDisabled = false;
	private boolean debugLogging = false;
	private double threshold = 1.0;
	private boolean useCache = false;
	private boolean readOnly = false;
	/**
	 * The locked and attachmentMode flags, the date pattern and the print dialog flags below have
	 * getters but no setters, and no method of this class assigns them, so they keep the values
	 * written here.
	 */
	private boolean locked = false;
	private boolean attachmentMode = false;
	/**
	 * A date pattern of a two-digit day, a two-digit month and a four-digit year, separated by
	 * dots.
	 */
	private String dateFormat = "dd.MM.yyyy";
	// print dialog options of this module: blank paper, colour and PDF printing are offered
	private boolean blankPaperPrintable = true;
	private boolean printNoticeEnabled = false;
	private boolean colorPrintAvailable = true;
	private boolean pdfPrintDefault = false;
	private boolean placeEnabled = true;
	private boolean markFormsHidden = false;
	private boolean labelOnlyIfOptionHidden = true;
	private boolean taxPayerCopyAvailable = false;
	private boolean skipHeaderFooterAvailable = false;
	private boolean timestampOptionHidden = false;

	/**
	 * Being private, the constructor keeps INSTANCE the only object of this class.
	 */
	private AppSettings() {
	}

	public static AppSettings getInstance() {
		return INSTANCE;
	}

	public double getPrintScale() { return printScale; }
	public void setPrintScale(double scale) { printScale = scale; }

	public boolean isFitToPage() { return fitToPage; }
	public void setFitToPage(boolean fit) { fitToPage = fit; }

	public PositionMode getFormPosition() { return formPosition; }
	public void setFormPosition(PositionMode mode) { formPosition = mode; }

	public PositionMode getPagePosition() { return pagePosition; }
	public void setPagePosition(PositionMode mode) { pagePosition = mode; }

	public boolean isDataChangeDialogDisabled() { return dataChangeDialogDisabled; }
	public void setDataChangeDialogDisabled(boolean disabled) { dataChangeDialogDisabled = disabled; }

	public boolean isSingleImportExportButton() { return singleImportExportButton; }
	public void setSingleImportExportButton(boolean single) { singleImportExportButton = single; }

	/** The size of the main window when no size is stored, in pixels. */
	public void setDefaultWindowSize(int width, int height) {
		defaultWindowWidth = width;
		defaultWindowHeight = height;
	}
	public int getDefaultWindowWidth() { return defaultWindowWidth; }
	public int getDefaultWindowHeight() { return defaultWindowHeight; }

	public boolean isImportDisabled() { return importDisabled; }
	public void setImportDisabled(boolean disabled) { importDisabled = disabled; }

	public boolean isExportDisabled() { return exportDisabled; }
	public void setExportDisabled(boolean disabled) { exportDisabled = disabled; }

	public boolean isDebugLogging() { return debugLogging; }
	public void setDebugLogging(boolean debug) { debugLogging = debug; }

	public double getThreshold() { return threshold; }
	public void setThreshold(double value) { threshold = value; }

	public boolean isUseCache() { return useCache; }
	public void setUseCache(boolean use) { useCache = use; }

	public boolean isReadOnly() { return readOnly; }
	public void setReadOnly(boolean value) { readOnly = value; }

	public boolean isLocked() { return locked; }

	public boolean isAttachmentMode() { return attachmentMode; }

	public String getDateFormat() { return dateFormat; }

	public boolean isBlankPaperPrintable() { return blankPaperPrintable; }
	public boolean isPrintNoticeEnabled() { return printNoticeEnabled; }
	public boolean isColorPrintAvailable() { return colorPrintAvailable; }
	public boolean isPdfPrintDefault() { return pdfPrintDefault; }
	public boolean isPlaceEnabled() { return placeEnabled; }
	public boolean isMarkFormsHidden() { return markFormsHidden; }
	public boolean isLabelOnlyIfOptionHidden() { return labelOnlyIfOptionHidden; }
	public boolean isTaxPayerCopyAvailable() { return taxPayerCopyAvailable; }
	public boolean isSkipHeaderFooterAvailable() { return skipHeaderFooterAvailable; }
	public boolean isTimestampOptionHidden() { return timestampOptionHidden; }
}
