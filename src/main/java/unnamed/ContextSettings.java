package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Design data of a table of a form page (element type 9): its column elements, how its value is
 * built (rows, sum row, totals, counter, filter) and how it is printed and listed.
 */
public class ContextSettings extends DefaultValues implements KeyBuilder
{
	private String namespace = "";
	private boolean sharedConfig;
	private String linkKey = "";
	private String caption = "";
	private String note = "";
	private String filter = "";
	private String counterId = "";
	private String tableKey = "";
	private String totalValue = "";
	private List<String> totalColumns = new ArrayList<>();
	private int mode, flags, tableType, offset, maxListRows, titleStyleId, bodyStyleId;
	private int rowsPerPage = -1;
	private int totalColumn = -1;
	private double extraLeft, extraTop, extraWidth, extraHeight, pageSpacing;
	private ListingMode listingMode = ListingMode.NO_LISTING;
	private RowFilter rowFilter;
	private boolean rowEditing = true;
	private boolean rowBased, sumRow, footer, spacerRow, alternateShading, continuable, listing,
			listingEnabled, paginated, singlePage, uniformHeight;

	public ContextSettings(PageValues form)
	{
		super(form);
		setTypeCode(getElementType());
	}

	@Override
	public int getElementType() { return 9; }
	@Override
	public String getNamespace() { return namespace.length() > 0 ? namespace : KeyBuilder.namespaceOf(getId()); }
	public void setNamespace(String namespace) { this.namespace = namespace; }
	@Override
	public boolean isSharedConfig() { return sharedConfig; }
	public void setSharedConfig(boolean sharedConfig) { this.sharedConfig = sharedConfig; }
	@Override
	public String getLinkKey() { return linkKey; }
	public void setLinkKey(String linkKey) { this.linkKey = linkKey; }

	/** All elements of the table, in design order. */
	public ElementList getElements()
	{
		ElementList list = new ElementList();
		for (int i = 0; i < getChildCount(); i++)
			list.add(getChild(i));
		return list;
	}

	/** The column elements: the elements that define a control. */
	public ElementList getColumns()
	{
		ElementList list = new ElementList();
		for (int i = 0; i < getChildCount(); i++)
		{
			if (getChild(i) instanceof KeyBuilder)
				list.add(getChild(i));
		}
		return list;
	}

	/** Header text of the column: its description. */
	public String getColumnText(KeyBuilder column)
	{
		return ((Element2) column).getDescription();
	}

	/** Share of the column in the width of all columns; equal shares for columns without width. */
	public double getColumnWeight(KeyBuilder column)
	{
		ElementList columns = getColumns();
		double total = 0;
		for (int i = 0; i < columns.size(); i++)
			total += columns.getElement(i).getWidth();
		if (total <= 0)
			return columns.size() == 0 ? 0 : 1.0 / columns.size();
		return ((Element2) column).getWidth() / total;
	}

	/** Whether the column's values are summed into a total value. */
	public boolean hasColumnTotal(KeyBuilder column)
	{
		return totalColumns.contains(column.getId());
	}

	/** Ids of the summed columns, separated by commas. */
	public void setTotalColumns(String ids)
	{
		totalColumns = new ArrayList<>();
		for (String id : ids.split(","))
		{
			if (id.trim().length() > 0)
				totalColumns.add(id.trim());
		}
	}

	/** Whether one of the columns is left out of the tab order. */
	public boolean hasNegativeTabOrder()
	{
		ElementList columns = getColumns();
		for (int i = 0; i < columns.size(); i++)
		{
			if (columns.getElement(i).getTabOrder() == -1)
				return true;
		}
		return false;
	}

	/** Whether the table has default amounts for its columns. */
	public boolean hasDefaults() { return getAmounts().length > 0; }
	public boolean hasDescription() { return getDescription().length() > 0; }

	public String getCaption() { return caption; }
	public void setCaption(String caption) { this.caption = caption; }
	public String getNote() { return note; }
	public void setNote(String note) { this.note = note; }
	public String getFilter() { return filter; }
	public void setFilter(String filter) { this.filter = filter; }
	/** Id of the value that counts the rows, empty for none. */
	public String getCounterId() { return counterId; }
	public void setCounterId(String counterId) { this.counterId = counterId; }
	/** Key the table value is found by in the declaration; the table name without one. */
	public String getTableKey() { return tableKey.length() > 0 ? tableKey : getTableName(); }
	public void setTableKey(String tableKey) { this.tableKey = tableKey; }
	public int getMode() { return mode; }
	public void setMode(int mode) { this.mode = mode; }
	public int getFlags() { return flags; }
	public void setFlags(int flags) { this.flags = flags; }
	public int getTableType() { return tableType; }
	public void setTableType(int tableType) { this.tableType = tableType; }
	/** Row the values start at, counting the sum row. */
	public int getOffset() { return offset; }
	public void setOffset(int offset) { this.offset = offset; }
	public boolean isRowBased() { return rowBased; }
	public void setRowBased(boolean rowBased) { this.rowBased = rowBased; }
	public boolean hasSumRow() { return sumRow; }
	public void setSumRow(boolean sumRow) { this.sumRow = sumRow; }
	public boolean allowsRowEditing() { return rowEditing; }
	public void setRowEditing(boolean rowEditing) { this.rowEditing = rowEditing; }

	public int getTitleStyleId() { return titleStyleId; }
	public void setTitleStyleId(int titleStyleId) { this.titleStyleId = titleStyleId; }
	public int getBodyStyleId() { return bodyStyleId; }
	public void setBodyStyleId(int bodyStyleId) { this.bodyStyleId = bodyStyleId; }
	/** Rows printed on the page; the visible rows when not set. */
	public int getRowsPerPage() { return rowsPerPage >= 0 ? rowsPerPage : getRowCount(); }
	public void setRowsPerPage(int rowsPerPage) { this.rowsPerPage = rowsPerPage; }
	public int getMaxListRows() { return maxListRows; }
	public void setMaxListRows(int maxListRows) { this.maxListRows = maxListRows; }
	/** Column printed with the total value, -1 for none. */
	public int getTotalColumn() { return totalColumn; }
	public void setTotalColumn(int totalColumn) { this.totalColumn = totalColumn; }
	public String getTotalValue() { return totalValue; }
	public void setTotalValue(String totalValue) { this.totalValue = totalValue; }
	public double getExtraLeft() { return extraLeft; }
	public void setExtraLeft(double extraLeft) { this.extraLeft = extraLeft; }
	public double getExtraTop() { return extraTop; }
	public void setExtraTop(double extraTop) { this.extraTop = extraTop; }
	public double getExtraWidth() { return extraWidth; }
	public void setExtraWidth(double extraWidth) { this.extraWidth = extraWidth; }
	public double getExtraHeight() { return extraHeight; }
	public void setExtraHeight(double extraHeight) { this.extraHeight = extraHeight; }
	public double getPageSpacing() { return pageSpacing; }
	public void setPageSpacing(double pageSpacing) { this.pageSpacing = pageSpacing; }
	public boolean hasFooter() { return footer; }
	public void setFooter(boolean footer) { this.footer = footer; }
	public boolean hasSpacerRow() { return spacerRow; }
	public void setSpacerRow(boolean spacerRow) { this.spacerRow = spacerRow; }
	public boolean isAlternateShading() { return alternateShading; }
	public void setAlternateShading(boolean alternateShading) { this.alternateShading = alternateShading; }
	public boolean isContinuable() { return continuable; }
	public void setContinuable(boolean continuable) { this.continuable = continuable; }
	public boolean isListing() { return listing; }
	public void setListing(boolean listing) { this.listing = listing; }
	public boolean isListingEnabled() { return listingEnabled; }
	public void setListingEnabled(boolean listingEnabled) { this.listingEnabled = listingEnabled; }
	public ListingMode getListingMode() { return listingMode; }
	public void setListingMode(ListingMode listingMode) { this.listingMode = listingMode; }
	public boolean isPaginated() { return paginated; }
	public void setPaginated(boolean paginated) { this.paginated = paginated; }
	public boolean isSinglePage() { return singlePage; }
	public void setSinglePage(boolean singlePage) { this.singlePage = singlePage; }
	public boolean isUniformHeight() { return uniformHeight; }
	public void setUniformHeight(boolean uniformHeight) { this.uniformHeight = uniformHeight; }
	public RowFilter getRowFilter() { return rowFilter; }
	public void setRowFilter(RowFilter rowFilter) { this.rowFilter = rowFilter; }
	public boolean hasRowFilter() { return rowFilter != null; }

	/** Title of a listing of the table: its caption, else its title, else the table's name. */
	public static String buildTitle(ContextSettings settings, Table table)
	{
		for (String s : Arrays.asList(settings.getCaption(), settings.getTitle()))
		{
			if (s != null && s.trim().length() > 0)
				return s.trim();
		}
		return table.getName();
	}

	@Override
	public Object clone()
	{
		ContextSettings copy = (ContextSettings) super.clone();
		copy.totalColumns = new ArrayList<>(totalColumns);
		return copy;
	}
}
