package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Design data of a table control (or of a popup dialog built like one): name and layout of its
 * rows, its editing and dialog options, the elements it shows and the default amounts of its
 * columns.
 */
public class DefaultValues extends Element2 {
	private final List<Element2> elements = new ArrayList<Element2>();
	private String tableName = "";
	private String title = "";
	private boolean horizontal = true;
	private int columnCount = 0;
	private int rowCount = 1;
	private int maxRowCount = 0;
	private float rowHeight = 0;
	private float cellGap = 0.5f;
	private float headerGap = 0.5f;
	private String verticalLabel = "";
	private int anchorRow = -1;
	private boolean editable = true;
	private boolean fixedRows = false;
	private boolean keepTrailingRows = false;
	private boolean labelHidden = false;
	private String dialogText = "";
	private String inputDialogName = "";
	private int dialogButtonColumn = -1;
	private int dialogButtonMode = 0;
	private int totalLabelColumn = -1;
	private ExtraRowsMode extraRowsMode = ExtraRowsMode.EXTRA_ROWS;
	private int hiddenRowInfo = -1;
	private double[] amounts = new double[0];

	public DefaultValues(PageValues values) {
		super(values);
	}

	/** Adds an element shown by the table or dialog. */
	public void addElement(Element2 element) {
		elements.add(element);
	}

	/** Whether a conditional element is included: all are while no element list is given. */
	public boolean accepts(Element2 element) {
		return elements.isEmpty() || elements.contains(element);
	}

	/** A hidden table shows no rows, markers or borders. */
	public boolean isHidden() { return !isVisible(); }
	public String getTableName() { return tableName; }
	public void setTableName(String name) { tableName = name; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public boolean isHorizontal() { return horizontal; }
	public void setHorizontal(boolean horizontal) { this.horizontal = horizontal; }
	public int getColumnCount() { return columnCount; }
	public void setColumnCount(int count) { columnCount = count; }
	/** Number of visible rows. */
	public int getRowCount() { return rowCount; }
	public void setRowCount(int count) { rowCount = count; }
	/** Number of rows the table can hold; also the first number of the row markers. */
	public int getMaxRowCount() { return maxRowCount; }
	public void setMaxRowCount(int count) { maxRowCount = count; }
	public float getRowHeight() { return rowHeight; }
	public void setRowHeight(float height) { rowHeight = height; }
	public float getCellGap() { return cellGap; }
	public void setCellGap(float gap) { cellGap = gap; }
	public float getHeaderGap() { return headerGap; }
	public void setHeaderGap(float gap) { headerGap = gap; }
	public String getVerticalLabel() { return verticalLabel; }
	public void setVerticalLabel(String label) { verticalLabel = label; }
	public int getAnchorRow() { return anchorRow; }
	public void setAnchorRow(int row) { anchorRow = row; }
	public boolean isEditable() { return editable; }
	public void setEditable(boolean editable) { this.editable = editable; }
	public boolean hasFixedRows() { return fixedRows; }
	public void setFixedRows(boolean fixed) { fixedRows = fixed; }
	/** Whether empty rows at the end stay when the table is detached. */
	public boolean keepsTrailingRows() { return keepTrailingRows; }
	public void setKeepTrailingRows(boolean keep) { keepTrailingRows = keep; }
	public boolean isLabelHidden() { return labelHidden; }
	public void setLabelHidden(boolean hidden) { labelHidden = hidden; }
	/** Text of the dialog that edits the rows when they do not fit; empty for none. */
	public String getDialogText() { return dialogText; }
	public void setDialogText(String text) { dialogText = text; }
	public boolean hasInputDialog() { return inputDialogName.length() > 0; }
	public String getInputDialogName() { return inputDialogName; }
	public void setInputDialogName(String name) { inputDialogName = name == null ? "" : name; }
	public int getDialogButtonColumn() { return dialogButtonColumn; }
	public void setDialogButtonColumn(int column) { dialogButtonColumn = column; }
	public int getDialogButtonMode() { return dialogButtonMode; }
	public void setDialogButtonMode(int mode) { dialogButtonMode = mode; }
	public int getTotalLabelColumn() { return totalLabelColumn; }
	public void setTotalLabelColumn(int column) { totalLabelColumn = column; }
	public ExtraRowsMode getExtraRowsMode() { return extraRowsMode; }
	public void setExtraRowsMode(ExtraRowsMode mode) { extraRowsMode = mode; }
	/** The column whose hidden information decides about the listing, or -1. */
	public int getHiddenRowInfo() { return hiddenRowInfo; }
	public void setHiddenRowInfo(int column) { hiddenRowInfo = column; }
	/** Default amounts of the columns, used while no column has an amount. */
	public double[] getAmounts() { return amounts.clone(); }
	public void setAmounts(double[] amounts) { this.amounts = amounts.clone(); }
}
