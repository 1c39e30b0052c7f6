/*
 * Prints a table's data onto a page, either as rows laid into the form's elements or as a separate
 * listing grid. The constructor builds an array of PageArea slots by copying a first area that
 * holds every settings element with its resolved column index. printPage then goes through
 * printPageRows to either the listing-only path or the row path. The static printListing draws a
 * titled grid with header labels and a total line, positions elements from a settings clone, and
 * hands the rows to a fresh instance's printExtraRows. Every path ends in printCell, which
 * dispatches on the element type code.
 */
package unnamed;

import com.beltavia.app.tool.DateFormats;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The instance keeps one graphics target and one table; pages, controls and printContext are fixed
 * in the constructor and reused by every print call.
 */
public final class PrintTable {

	/**
	 * Assigned in the static block at the end of the class and used by printCell to report a
	 * failed cell without stopping the page.
	 */
	private static final Logger logger;
	
	private Graphics2D      	graphics;
	private AppContext     		document;
	private ContextSettings 	settings;
	private Table   			table;
	private PageArea[]      	pages;
	private ElementList     	controls;
	/**
	 * Passed through to printCell; numeric fields receive its negation.
	 */
	private boolean         	repeatHeaders = false;
	/**
	 * Height handed to the first PageArea; the short constructor supplies the settings row height
	 * here.
	 */
	private float           	maxHeight = 0;
	/**
	 * When true, hasHeaderRow reports false, and printRows starts its first page in continuable
	 * mode, which skips headers, shading and read-only cells.
	 */
	private boolean         	continued = false;
	/**
	 * Built from the document context and handed to every printCell call; its isMeasuring flag
	 * decides whether required cells are printed in continued mode.
	 */
	private PageTransformer 	printContext;

	
  
  	public PrintTable(Graphics2D graphics, AppContext document, ContextSettings settings, Table table, boolean repeatHeaders, boolean continued) {
	
		// Delegates with the settings row height as maxHeight, so each row slot is one settings
		// row high.
		this(graphics, document, settings, table, repeatHeaders, continued, settings.getRowHeight());
	}
	
	

	public PrintTable(Graphics2D graphics, AppContext document, ContextSettings settings, Table table, boolean repeatHeaders, boolean continued, float maxHeight) {
	
		this.graphics = graphics;
		this.document = document;
		this.settings = settings;
		this.table = table;

		// controls must be set before buildPages, which iterates it to fill the template area.
		controls = this.settings.getElements();
		this.repeatHeaders = repeatHeaders;
		this.continued = continued;
		this.maxHeight = maxHeight;

		printContext = new PageTransformer(document.getContext());
		// The slot count follows the filtered row count when the settings define a row filter.
		int pageCount = rowCount(settings, table);
		
		// An empty table still gets one slot, so pages[0] exists for buildPages, printListingPage
		// and printSummary.
		if (pageCount == 0)
			pageCount = 1;
			
		// With a header row, one extra slot is added once rows overflow a page; for example 25
		// rows at 20 per page give 26 slots, while 15 rows stay at 15.
		if (hasHeaderRow()) {			
			if (pageCount > settings.getRowsPerPage())
				pageCount++;
		}		
		pages = new PageArea[pageCount];
		buildPages(pageCount);
	}
	
	
	
	public boolean hasListing() {
		
		return settings.isListing();				
	}
	
	
	
	private void buildPages(int pageCount) {
	
		// Slot 0 is the template: every later slot is derived from it and from its predecessor.
		pages[0] = new PageArea(0, 0, maxHeight, settings.isUniformHeight(), settings.getPageSpacing());

		// Elements whose name does not resolve to a table column are stored with index -1, and
		// cellAt then yields null for them.
		for(int i = 0; i < controls.size(); i++)
			pages[0].addElement(controls.getElement(i), columnIndex(controls.getElement(i)));
		
		if (hasHeaderRow()) {
		
			// With a header row, slot 0 takes the extra margins and settings; without one, it only
			// takes the settings when a footer is defined.
			pages[0].setExtra(true);
			pages[0].setExtraTop(settings.getExtraTop());
			pages[0].setExtraBottom(settings.getExtraHeight());
			pages[0].setExtraLeft(settings.getExtraLeft());
			pages[0].setExtraRight(settings.getExtraWidth());
			pages[0].setExtraSettings(settings);
		}	
		else {
			if (settings.hasFooter())
				pages[0].applySettings(settings);
		}
		// Running position handed to copyFor; it restarts at 0 whenever the rows value for a slot
		// differs from the previous slot's row, then grows by one per slot.
		int row = 1;
		
		for(int i = 1; i < pageCount; i++) {
		
			int rowsPerPage = rowsForPage(i);
			if (rowsPerPage != pages[i-1].getRow())
				row = 0;

			pages[i] = pages[i-1].copyFor(pages[0], rowsPerPage, row);			
			row++;
		}
	}	
	
	

	private int rowsForPage(int index) {
		
		if (hasListing()) {
			if (index < settings.getRowsPerPage())
				return 0;
			return (rowCount(settings, table) / index);
		}
		return 0;
	}		



	private boolean hasHeaderRow() {
	
		if (settings.isContinuable())
			return !continued;
		return false;
	}
	
	
	
	private boolean isCellOnlyListing() {
		
		if (!hasListing() 
		  && (settings.isSinglePage() || settings.isPaginated()) 
		  && (shouldList(settings, table, true) || hasListingCells(table)))
			return true;
		return false;
	}
	
	
	
	private static boolean hasListingCells(Table table) {
		
		RowList rows = table.getRowList();
		
		for(int i = 0; i < rows.getRowCount(); i++) {
			
			CellValue cell = rows.getRow(i).getValue();
			if (cell != null && cell.requiresListing())
				return true;
		}
		return false;
	}
	


	public void printPage(int pageIndex) {
		
		// Prints in non-extra mode; printListing instead calls printExtraRows directly.
		printPageRows(false, pageIndex);
	}
	
	
	
	public void printExtraRows(boolean extra, int numberOfPages, int pageIndex, int maxPages) {
		
		int[] rowIndexes = new int[pages.length];
		int count = 0;
		
		// A row is collected unless it is both hidden and open; collection stops once every slot
		// has a row.
		for(int i = 0; i < table.getRowCount(); i++) {
			
			if (!table.isRowHidden(i) || !table.isRowOpen(i)) {
				rowIndexes[count++] = i;
				if (count == pages.length)
					break;
			}
		}
		// Per-column precision, -1 meaning none; the row-list entry at the same index as the
		// column supplies it.
		int[] precisions = new int[table.getColumnCount()];
		Arrays.fill(precisions, -1);
		RowList rows = table.getRowList();
		
		for(int i = 0; i < table.getColumnCount(); i++) {
			
			if (rows.getRow(i) != null && rows.getRow(i).hasPrecision())
				precisions[i] = rows.getRow(i).getPrecision();
		}
		int startRow = 0;
		int endRow = pages.length;
		
		// With several listing pages, the start row sums the rows the table reports on each
		// skipped page, and a non-paginated form skips one page more. For example, paginated with
		// pageIndex 1 starts after page 0's rows, and endRow is capped at startRow plus maxPages.
		if (numberOfPages > 1) {
			
			int skippedPages = pageIndex;
			if (!settings.isPaginated())
				skippedPages++;
			
			table.setPageRange(skippedPages, maxPages);
			for(int i = 0; i < skippedPages; i++)
				startRow += table.getRowsOnPage(i);
			
			endRow = Math.min(endRow, startRow + maxPages);
		}
		else if (!settings.isPaginated()) {
			// A single non-paginated listing starts after the rows already printed on the form,
			// not counting the spacer row.
			startRow = settings.getRowsPerPage() - (settings.hasSpacerRow() ? 1 : 0);
		}
		int row = startRow;
		
		// The slot index and the collected-row position advance together; rowIndexes maps that
		// position back to the table row.
		for(int i = 0; Math.max(i, row) < endRow; i++, row++) {
			
			PageArea ref = pages[i];
			
			for(int j = 0; j < ref.getElementCount(); j++) {
				
				// Elements of type code 11 are left out here, and so is any element the document
				// marks invisible.
				if (document.isControlVisible(ref.getElement(j).getVisibilityKey()) && ref.getElement(j).getTypeCode() != 11) {
					
					if (ref.getColumnIndex(j) != -1 && precisions[ref.getColumnIndex(j)] != -1) {
						Element2 element = ref.getElement(j);
						// Only ListElement2 elements take the column precision; other element
						// kinds keep their own formatting.
						if (element instanceof ListElement2)
							((ListElement2) element).setPrecision(precisions[ref.getColumnIndex(j)]);
					}
					printCell(graphics, ref.getElement(j), cellAt(rowIndexes[row], ref.getColumnIndex(j)), printContext, extra, false, false);
				}
			}
		}
	}
	
  

	public void printPageRows(boolean extra, int pageIndex) {

		// The listing-only path ignores pageIndex and always draws from the template slot and the
		// settings elements.
		if (isCellOnlyListing())
			printListingPage();
		else
			printRows(pageIndex);
	}	
 
  
  
  	// Nur Listings
	// Gesamtbereich bedrucken
	private void printListingPage() {

		// Prints the listing title into the highlighted element of slot 0, then each row-list
		// value into the element named by that entry's first column id. The title falls back to
		// the see-listing text when the row list has none.
		RowList rows = table.getRowList();

		// Listing-Name
		int index = rows.getHighlightIndex();

		if (index != -1) {
			
			String listingName = rows.getTitle();
			if (listingName == null)
				listingName = seeListingText();			
			
			Element2 element = pages[0].getElement(index);
			if (element.isVisible() && element.isPrintable()) {

				// The title always uses the settings style at its style id, not the target
				// element's own style.
				TextStyle textStyle = settings.getStyles().getStyleAt(settings.getStyleId());
				TextPainter.paint(graphics, element.getBounds(), listingName, textStyle.getFont(), 10);
			}
		}		

		// Listing-Zellen
		ElementList els = settings.getElements();

		// Entries without a value are skipped; every entry that has one must carry at least one
		// column id.
		for(int i = 0; i < rows.getRowCount(); i++) {
			
			CellValue cell = rows.getRow(i).getValue();
				
			if (cell != null) {
				
				Element2 element = els.getElement(rows.getRow(i).getColumnIds()[0]);		
			 
				if ( element.isVisible() 
				  && element.isPrintable() 
				  && document.isControlVisible(element.getVisibilityKey())) {
					printCell(graphics, element, cell, printContext, false, repeatHeaders, continued);
				}
			}
		}		
	}	
	
	
	
  	private void printSummary() {
  		
		RowList rows = table.getRowList();
		int pageIndex = settings.getRowsPerPage() - 1;
		
		boolean hasValues = false;
		
		// Cells are printed before the title so that hasValues is known when the label is chosen.
		for(int i = 0; i < rows.getRowCount(); i++) {

			CellValue cell = rows.getRow(i).getAltValue();
			if (cell != null) {
				
				Element2 element = pages[pageIndex].getElement(rows.getRow(i).getColumnIds()[0]);		

				if ( element.isVisible() 
				  && element.isPrintable() 
				  && document.isControlVisible(element.getVisibilityKey())) {
					hasValues = true;
					printCell(graphics, element, cell, printContext, false, repeatHeaders, continued);
				}
			}
		}
		
		// Listing-Name
		int index = rows.getHighlightIndex();
		if (index != -1) {
			
			String listingName = rows.getTitle();
				
			// Without an explicit title, the label reads as carried-over when any total value was
			// printed, and as see-listing otherwise.
			if (listingName == null) {
				if (hasValues)
					listingName = carryOverText();
				else
					listingName = seeListingText();
			}
			Element2 element = pages[pageIndex].getElement(index);
			if (element.isVisible() && element.isPrintable()) {
				
				TextStyle textStyle = settings.getStyles().getStyleAt(settings.getStyleId());
				TextPainter.paint(graphics, element.getBounds(), listingName, textStyle.getFont(), 10);
			}
		}		
  	}

  	
  	
	// Container-Element bedrucken
	// Div. Tabellenstile
	private void printRows(int pageIndex) {
			
		// Continuable mode applies only to the first page of a continued table; later pages print
		// headers and shading again.
		boolean continuable = continued;	
		if (pageIndex > 0)
			continuable = false;
			
		int rowCount = rowCount(settings, table);
		// Pagination applies only when the settings are neither single-page nor a listing.
		boolean paginated = !settings.isSinglePage() && !settings.isListing();
		boolean hasSpacerRow = false;
		
		int maxPageRows = settings.getRowsPerPage();
		
		// A spacer row is reserved only when rows overflow the page, so 25 rows at 20 per page
		// give 19 data rows plus a summary slot, while 15 rows keep all 20 slots.
		if (paginated && (rowCount > maxPageRows)) {
			if (settings.hasSpacerRow()) {
				maxPageRows--;
				hasSpacerRow = true;
			}
		}	
		int startRow = 0;
		
		// The table is told the page range before getRowsOnPage is summed, so the start row
		// reflects the table's own per-page row counts.
		table.setPageRange(pageIndex, maxPageRows);
		for(int i = 0; i < pageIndex; i++)
			startRow += table.getRowsOnPage(i);
			
		int endRow = Math.min(rowCount, startRow + maxPageRows);	
			
		// A single page prints exactly one row, the first row that is not open; if every row is
		// open, the computed start row is kept.
		if (settings.isSinglePage()) {
			for(int i = 0; i < table.getRowCount(); i++) {
			
				if (!table.isRowOpen(i)) {
					startRow = i;
					break;
				}
			}
			endRow = startRow + 1;
		}	
	
		RowList rowList = table.getRowList();
		
		// The row list is optional here; when present, it is narrowed to the rows of this page.
		if (rowList != null)
			rowList.setRange(startRow, endRow);
	
		int count = 0;
		
		for(int i = startRow; i < endRow; i++) {
			
			// Slots are consumed in order from 0, one per printed row, independent of the table
			// row number.
			PageArea ref = pages[count];	
			
			if (!continuable) {

				// Kopfzeilen
				if (ref.hasHeaderRows()) {
					// Row numbers handed to the slot are one-based.
					ref.setRowNumber(i+1);

					printCell(graphics, ref.getLeadElement(), null, printContext, false, repeatHeaders, false);
					printCell(graphics, ref.getTrailElement(), null, printContext, false, repeatHeaders, false);
				}
				else if (ref.hasFooterRows()) {
					ref.setRowNumber(i+1);

					printCell(graphics, ref.getLeadElement(), null, printContext, false, repeatHeaders, false);
				}

				// Every second slot is shaded light grey in XOR mode; paint mode and the previous
				// paint are restored at once, so later cells draw normally.
				if (settings.isAlternateShading() && (count % 2) != 0) {
				
					Paint pnt = graphics.getPaint();
					graphics.setXORMode(Color.white);
					graphics.setPaint(new Color(230, 230, 230));

					graphics.fill(ref.toShape(settings.getRowHeight()));
					graphics.setPaintMode();
					graphics.setPaint(pnt);
				}
			}

			Element2 element = null;
			CellValue cell = null;
			
			// Datenzellen
			for(int j = 0; j < ref.getElementCount(); j++) {
			
				// Each slot element is paired with the cell at its resolved column in the current
				// table row.
				element = ref.getElement(j);
				cell = cellAt(i, ref.getColumnIndex(j));

				if (isPrintableControl(element)) {
					if (!isCellSkipped(element, cell)) {
						if (document.isControlVisible(element.getVisibilityKey()))
							printCell(graphics, element, cell, printContext, true, repeatHeaders, continuable);
					}
				}	
			}
			element = null;
			cell = null;
			
			count++;
		}		
		
		if (hasSpacerRow)
			printSummary();		
		
		// A summary line follows only when the page does not start at row 0 and reaches the last
		// row. For example, 25 rows at 19 per page: page 1 runs rows 19 to 25 with count 6, so the
		// line shows.
		boolean showSummary = (startRow > 0) && (rowCount == endRow);
		
		if (showSummary && count > 0) {
			// A page filled to exactly maxPageRows gets no summary line.
			if (count == maxPageRows)
				showSummary = false;
		}
		
		if (hasHeaderRow() && showSummary) {
			
			// The summary uses the slot right after the last printed row, so the slot array must
			// extend past count.
			PageArea ref = pages[count];
			
			// The slot is advanced before its lead and trail elements are drawn.
			ref.advance();
			printCell(graphics, ref.getLeadElement(), null, printContext, false, repeatHeaders, false);
			printCell(graphics, ref.getTrailElement(), null, printContext, false, repeatHeaders, false);

			Element2 element = null;
			CellValue cell = null;
			
			// Summenzelle
			for(int j = 0; j < ref.getElementCount(); j++) {
			
				element = ref.getElement(j);
				// Summary cells come from valueForColumn rather than table rows, and columns
				// without a total value are left blank.
				cell = valueForColumn(ref.getColumnIndex(j));
				
				if (cell != null) {
					if (isPrintableControl(element)) {
						if (!isCellSkipped(element, cell)) {
							if (document.isControlVisible(element.getVisibilityKey()))
								printCell(graphics, element, cell, printContext, false, repeatHeaders, continuable);
						}	
					}
				}	
			}
			element = null;
			cell = null;			
		}
	}
	
	
	private boolean isPrintableControl(Element2 element) {
		
		// An element counts as printable only when it is both printable and visible.
		if (element.isPrintable())
			return element.isVisible();	
		return false;
	}
	
	
	
	private static boolean isCellSkipped(Element2 element, CellValue cell) {
		
		// A cell is skipped when its element is neither printable nor visible, or when the cell is
		// empty; the cell is dereferenced, so callers pass it only after handling null.
		return (!element.isPrintable() && !element.isVisible()) || cell.isEmpty();
	}


	
	private CellValue cellAt(int row, int colIndex) {
		
		// Column index -1 marks an element with no table column and yields no cell.
		if (colIndex != -1)
			return table.cellAt(row, colIndex);
		return null;
	}
	
	
	
	private CellValue valueForColumn(int col) {
		
		// The configured total column gets a new text cell holding the settings' total value.
		if (col == settings.getTotalColumn())
			return new TextCell("", settings.getTotalValue());
			
		// Any other column looks up the row-list entry at that column index and returns its
		// alternate value.
		if ((table.getRowList() != null) && (table.getRowList().getRow(col) != null))
			return table.getRowList().getRow(col).getAltValue();
			
		return null;
	}
	
	

	private int columnIndex(Element2 element) {
	
		int result = -1;
		// The element name is first mapped to a column name by the table; an unmapped name gives
		// -1.
		String colName = table.resolveName(element.getName());
		
		if (colName != null)
			result = table.getColumnIndex(colName);
		return result;		
	}
	
	
	
	public static void printCell(
			Graphics2D graphics, 
			Element2 element,
			CellValue cell,
			PageTransformer transformer, 
			boolean continuous,
			boolean repeatHeaders,
		    boolean continued) {
		
		// Exceptions anywhere below are caught and logged, so one bad cell does not abort the rest
		// of the page.
		try {
			// Zero-width and invisible elements are never drawn, not even their decorations.
			if (element.getWidth() <= 0)
				return;
				
			if (!element.isVisible())
				return;	
		
			// Linien etc.
			if (!continued) {

				switch(element.getTypeCode()) {

					case 10: {
				
						if (cell == null)
							TextBoxPainter.paint(graphics, (TextElement) element);				
						break;
					}				
					case 11: {
				
						LinePainter.paint(graphics, (LineElement) element);				
						break;
					}
					case 16: {
				
						RectPainter.paint(graphics, (RectElement) element);				
						break;
					}
					case 17: {
				
						ImagePainter.paint(graphics, (ImageElement) element);				
						break;
					}
					default: {
						break;
					}
				}
			}

			// Zelle
			TextStyle ts = element.getStyles().getStyleAt(element.getStyleId());
			if (ts != null)
				ts.paint(graphics, element);
			
			// A missing or null cell stops here, except for type code 6 in continuous mode.
			if ((cell == null) || (cell.isNull())) {
				if (element.getTypeCode() != 6 || !continuous)
					return;
			}		
			else {
				if (isCellSkipped(element, cell))
					return;
				
				// In continued mode, read-only cells are not printed, and required cells are
				// printed only while the transformer is measuring.
				if (continued) {
					if (cell.isReadOnly())
						return;
						
					if (cell.isRequired() && transformer.isMeasuring() == false) {
						return;
					}
				}
			}	
			graphics.setColor(Color.black);

			// Each case paints only when the cell has the class that case expects; any other
			// pairing draws no value.
			switch(element.getTypeCode()) {

				case 1: {
				
					if (cell instanceof TextCell)
						TextPainter.paint(graphics, (LabelElement) element, (TextCell) cell);
					break;
				}	
				case 2: {
				
					if ((cell instanceof DecimalCell) || (cell instanceof IntegerCell))
						NumericTextField.paintValue(graphics, (ListElement2) element, cell, !repeatHeaders, continued);
					break;
				}				
				case 3: {

					if (cell instanceof TextCell)
						BoxPainter.paint(graphics, (BoxElement) element, (TextCell) cell);
					break;
				}
				case 4: {
				
					if (cell instanceof DateCell)
						ValuePainter.paint(graphics, (ListElement) element, (DateCell) cell);
					break;
				}	
				case 5: {
				
					if (cell instanceof TextCell)
						ChartPainter.paint(graphics, (ChartElement) element, (TextCell) cell);
					break;
				}	
				case 6: {
				
					if (cell instanceof NumericCell)
						BarcodePainter.paint(graphics, (BarcodeElement) element, (NumericCell) cell);
					break;
				}	
				case 8: {
				
					if (cell instanceof TextCell)
						QfComboBox.paintEntry(graphics, (ImageBoxElement) element, (TextCell) cell);
					break;
				}	
				case 10: {
				
					if (cell instanceof TextField)
					{
						// A clone carries the cell text, so the shared element keeps its own text
						// for later pages.
						TextElement el = (TextElement) element.clone();
						el.setText(((TextField) cell).getText());
						TextBoxPainter.paint(graphics, el);
					}
					break;
				}
			}
		}	
		catch(Exception e) {
			// The warning names the element, so a failing control can be identified from the log.
			logger.log(Level.WARNING, "PrintTable.printCell. Control: " + element.getName() + "; Error: " + e);
		}	
	}
	
	
	
	public static void printListing(AppContext document, Graphics2D g, Rectangle2D rect, ContextSettings settings, int table, boolean subSection, boolean highlight, int pageIndex, int maxPages) {

		// All drawing goes to a graphics copy, disposed at the end, and to a settings clone, so
		// scaling and bold changes stay off the caller's graphics.
		Graphics2D graphics = (Graphics2D) g.create();
		ContextSettings s = (ContextSettings) settings.clone();

		ElementList controls = s.getElements();
		Table t = (Table) document.getTable(s.getTableKey(), table);
		
		RowList rows = t.getRowList();
		int rowCount = rowCount(s, t);
		
		// A non-paginated form already printed its own rows, less the spacer, so only the
		// remainder is listed.
		if (!s.isPaginated()) {		
			rowCount -= (s.getRowsPerPage() - (s.hasSpacerRow() ? 1 : 0));		
		}
		int numberOfPages = 1;
		boolean isLastPage = true;
		
		// A maxPages of -1 means a single page holding every row. For example, 45 rows at 20 per
		// page give 3 pages: page 0 lists 20 rows, while page 2 lists 45 - 40 = 5 rows and is the
		// last.
		if (maxPages != -1) {
			
			numberOfPages = (rowCount / maxPages) + 1;
	
			if ((maxPages * (pageIndex + 1)) > rowCount)
				rowCount -= ((pageIndex * maxPages));
			else
				rowCount = maxPages;

			if (pageIndex + 1 == numberOfPages)
				isLastPage = true;
			else
				isLastPage = false;
		}	
		// Nicht sichtbare Spalten verstecken
		rows.reset();
		
		// Elements of zero-weight entries are hidden, so they take no column.
		for(int i = 0; i < rows.getRowCount(); i++) {

			if (rows.getRow(i).getWeight() <= 0) {

				int[] ids = rows.getRow(i).getColumnIds();
				
				for(int j = 0; j < ids.length; j++)				
					controls.getElement(ids[j]).setVisible(false);
			}
		}
		
		// Weighted entries with an element that is visible and shown by the document are removed;
		// i-- keeps the next entry from being skipped after a removal.
		for(int i = 0; i < rows.getRowCount(); i++) {

			if (rows.getRow(i).getWeight() > 0) {

				int[] ids = rows.getRow(i).getColumnIds();
				boolean remove = false;
				
				// Zeilen mit sichtbaren Elementen abkoppeln
				for(int j = 0; j < ids.length; j++) {				
				
					Element2 e = controls.getElement(ids[j]);
					if (e.isVisible() && document.isControlVisible(e.getVisibilityKey())) {
					
						remove = true;
						break;
					}	
				}
				if (remove)
					rows.removeRow(rows.getRow(i--));
			}
		}	

		graphics.setColor(Color.black);
		float rowHeight = s.getRowHeight();
		
		// Without uniform heights, the row height is the tallest single element, or the sum of
		// stacked heights plus 1 per gap, ignoring type code 7. Elements of 10 and 12 stacked give
		// 23; uniform height is then set on for the row printer.
		if (!s.isUniformHeight()) {
		
			rowHeight = 0;
				
			for(int i = 0; i < rows.getColumnCount(); i++) {
			
				int[] ids = rows.getColumn(i).getColumnIds();
				
				float spanH = 0;
				
				for(int j = 0; j < ids.length; j++) {				

					Element2 err = controls.getElement(ids[j]);
					if (err.getTypeCode() != 7) {
						
						if (ids.length == 1)
							rowHeight = Math.max(rowHeight, err.getHeight());
						else
							spanH += err.getHeight();
						if (j > 0)
							spanH += 1;
					}	
				}
				rowHeight = Math.max(rowHeight, spanH);
			}	
			s.setUniformHeight(true);
		}	
		int rowsPerPage = rowCount;

		// A 35-unit inset on every side unless drawn as a sub-section, so a 600-wide area leaves
		// 530.
		int factor = 35;
		if (subSection)
			factor = 0;

		Rectangle2D sub = new Rectangle2D.Double(
			rect.getX() + factor, 
			rect.getY() + factor,
			rect.getWidth() - 2.0 * factor,
			rect.getHeight() - 2.0 * factor);		

		int lineNumber = 1;
		double titleHeight = 0;

		// ------------------------------------------------------------
		// Titel-Text
		if (highlight) {			

			// The title style is forced bold; its line height decides the title row and the row
			// below it.
			Font boldFont = s.getStyles().getStyleAt(s.getTitleStyleId()).getFont();

			if (!boldFont.isBold())
				boldFont = boldFont.deriveFont(boldFont.getStyle() + Font.BOLD);

			titleHeight = graphics.getFontMetrics(boldFont).getHeight();
			StringBuffer text = new StringBuffer();

			// The translated Listing prefix is added only for a full listing, and the page suffix
			// only when there are several pages.
			if (!subSection) {
				text.append(translate("Listing"));
				text.append(" ");
			}	
			text.append(ContextSettings.buildTitle(s, t));

			if (numberOfPages > 1)
				text.append(" (" + translate("Page") + " " + String.valueOf(pageIndex + 1) + ")");

			TextPainter.paint(
				graphics,
				rowBounds(sub, titleHeight, lineNumber++),
				text.toString(), 
				boldFont, 
				10);
		}	
		// ------------------------------------------------------------
		TextStyle labelStyle = s.getStyles().getStyleAt(s.getBodyStyleId());

		double labelHeight = graphics.getFontMetrics(labelStyle.getFont()).getHeight();
		// The table area starts at the second line, which sits at the top of sub when there is no
		// title because titleHeight is 0, and runs to the bottom of sub.
		Rectangle2D tableRect = rowBounds(sub, titleHeight, lineNumber++);

		tableRect = new Rectangle2D.Double(
			sub.getX(), 
			tableRect.getY(),
			sub.getWidth(), 
			sub.getMaxY() - tableRect.getY());			

		int lineCount = 0;
		
		for(int i = 0; i < rows.getColumnCount(); i++) {		
			lineCount = Math.max(lineCount, rows.getColumn(i).getSpan());
		}	
		// The header band is one label line taller than the deepest column span.
		double columnHeight = labelHeight * (lineCount + 1);
		double[] columnWidth = columnWidths(tableRect.getWidth(), rows);
		
		// Breite für erste Spalte neu berechnen
		double span = 0.0;
		
		// The first column takes whatever remains after the others, so the widths sum exactly to
		// the table width.
		for(int i = 0; i < columnWidth.length; i++) {
	
			if (i != 0)
				span += columnWidth[i];
		}
		columnWidth[0] = tableRect.getWidth() - span;
		
		// When the rows do not fit, the drawing is scaled vertically. For example, a row height of
		// 20 with 30 rows and a 40 header gives 580 needed against 460 free, so vScale is about
		// 0.79.
		double tableHeight = rowHeight * (rowsPerPage + 1) - columnHeight;
		double testHeight = tableRect.getHeight() - columnHeight;
		
		double vScale = 1;
		
		if (tableHeight > testHeight)
			vScale = testHeight / tableHeight;
	
		// Under scaling, the header starts at 0 because the graphics are first translated to the
		// table top and then scaled.
		Rectangle2D rect1 = new Rectangle2D.Double(
			tableRect.getX(), 
			vScale == 1.0 ? tableRect.getY() : 0,
			tableRect.getWidth(), 
			columnHeight);		

		Rectangle2D rect2 = new Rectangle2D.Double(
			tableRect.getX(), 
			rect1.getMaxY(), 
			tableRect.getWidth(), 
			rowHeight * rowsPerPage + 1);		

		// Maximaler vorhandener Platz
		if (vScale != 1.0) {
			// Translating before scaling keeps the top edge in place while everything below
			// shrinks.
			graphics.translate(0, tableRect.getY());
			graphics.scale(1, vScale);
		}
		
		// The path holds the header and body boxes, a line under each row, a doubled line under
		// the last row, and a vertical line after each column.
		GeneralPath path = new GeneralPath(); 
		path.append(rect1, false);
		path.append(rect2, false);
		
		for(int i = 1; i <= rowsPerPage; i++) {
		
			float y = (float) (rect2.getY() + (rowHeight * i));
			path.moveTo((float) rect2.getX(), y);
			path.lineTo((float) rect2.getMaxX(), y);
				
			if (i == rowsPerPage) {
			
				path.moveTo((float) rect2.getX(), y+1);
				path.lineTo((float) rect2.getMaxX(), y+1);
			}	
		}	
		float x = (float) rect2.getX();
		
		for(int i = 0; i < columnWidth.length; i++) {
		
			x += (float) columnWidth[i];
			path.moveTo(x, (float) rect1.getY());
			path.lineTo(x, (float) rect2.getMaxY());
		}	
		graphics.setStroke(new BasicStroke(0.2f));
		graphics.draw(path);
		
		// Kopfspalten drucken
		x = (float) rect2.getX() + 2;
		
		// A pipe in a column label starts a new line; multi-line labels are shrunk to 90% and
		// centred in the header band.
		for(int i = 0; i < rows.getColumnCount(); i++) {
		
			double hh = labelHeight * rows.getColumn(i).getSpan();
	
			if (rows.getColumn(i).getSpan() > 1)
				hh *= 0.9;

			double offset = rect1.getY() + ((rect1.getHeight() - hh) / 2.0);
			
			Rectangle2D.Double rct = new Rectangle2D.Double(
				x, 
				offset, 
				columnWidth[i] - 4, 
				hh);
				
			TextElement label = new TextElement(s.getStyles());
			label.setBounds(rct);
			label.setText(rows.getColumn(i).getText().replace('|', '\n'));
			label.setAlignment(0);
			TextBoxPainter.paint(graphics, label, labelStyle);
			x += (float) columnWidth[i];
		}	
		x = (float) rect2.getX() + 2;
		
		// Datensaetze in den Kolumnen transformieren
		for(int i = 0; i < rows.getColumnCount(); i++) {
		
			// Two units of padding on each side, clamped so a narrow column never gets a negative
			// width.
			float width = (float) columnWidth[i] - 4.0f;
			if (width < 0)
				width = 0;

			int[] ids = rows.getColumn(i).getColumnIds();
			
			for(int j = 0; j < ids.length; j++) {
		 
				Element2 el = controls.getElement(ids[j]);

				// Barcodes are squared to their height and centred in their share of the column;
				// other elements take the full width and lay out again.
				if (el instanceof BarcodeElement) {
				
					if (el.getWidth() > el.getHeight())
						el.setWidth(el.getHeight());

					if (ids.length > 1)
						el.setX((float) (x + ((width / (float) ids.length) * (float) j) + (((width / (float) ids.length) - el.getWidth()) / 2.0f)));
					else
						el.setX((float) (x + ((width - el.getWidth()) / 2.0f)));
				}
				else {					
					el.setX(x);
					el.setWidth(width);
					el.refreshLayout();
				}	
				// A single element is centred in the first row; stacked elements keep their offset
				// from the settings origin below the header.
				if (ids.length == 1)
					el.setY((float) (rect1.getMaxY() + (rowHeight - el.getHeight()) / 2.0));
				else
					el.setY((float) (rect1.getMaxY() + (el.getY() - s.getY())));
			}
			x += (float) columnWidth[i];
		}	
		// The elements positioned above become the template slot of this new instance, which
		// prints the rows at the computed height.
		PrintTable printTable = new PrintTable(graphics, document, (ContextSettings) s.clone(), t, false, false, rowHeight);
			
		printTable.printExtraRows(true, numberOfPages, pageIndex, maxPages);
		PageTransformer printContext = new PageTransformer(document.getContext());
		
		// Summenzeile
		if (isLastPage) {
			
			// Remembers the first visible column that has a total, where the total label is
			// placed.
			int index = -1;
			
			for(int i = 0; i < rows.getColumnCount(); i++) {
			
				ListingColumn lc = rows.getColumn(i);
				CellValue value = lc.getValue();

				// A non-paginated listing shows alternate values in the total row, because the
				// form already holds the regular ones.
				if (!s.isPaginated())
					value = lc.getAltValue();

				if (value != null) {
				
					Element2 el = controls.getElement(lc.getColumnIds()[0]);                
					// Totals sit 3 units below the last row line, at 95% of the row height.
					el.setY((float) (rect2.getY() + rowHeight * rowsPerPage) + 3);
					el.setHeight(rowHeight * 0.95f);
					
					if (document.isControlVisible(el.getVisibilityKey())) {
					
						if (index == -1)
							index = i;
							
						TextStyle textStyle = el.getStyles().getStyleAt(el.getStyleId());
						boolean restore = textStyle.getFont().isBold();
						
						// Bold is applied only for this cell and restored right after, because the
						// style object belongs to the element's shared styles.
						if (!restore)
							textStyle.applyBold();
							
						printCell(graphics, el, value, printContext, false, false, false);
						
						if (!restore)
							textStyle.restoreStyle();
					}
				}
			}
			if (index != -1) {
				
				String listingName  = rows.getTotalLabel();
				
				if (!DateFormats.hasText(listingName))
					listingName = translate("WordTotal");
				
				Element2 el = controls.getElement(rows.getColumn(index).getColumnIds()[0]);                
				
				el.setY((float) (rect2.getY() + rowHeight * rowsPerPage) + 3);
				el.setHeight(rowHeight * 0.95f);
				// The label spans from the table's left edge to the first total column; the width
				// is computed before x is overwritten.
				el.setWidth((float) (el.getX() - rect2.getX()));
				el.setX((float) rect2.getX());
							
				TextStyle textStyle = el.getStyles().getStyleAt(el.getStyleId());
				boolean restore = textStyle.getFont().isBold();
						
				if (!restore)
					textStyle.applyBold();

				TextPainter.paint(graphics, el.getBounds(), listingName, textStyle.getFont(), 10);

				if (!restore)
					textStyle.restoreStyle();
			}
						
		}
		graphics.dispose();	
	}
	

	public static PageLayout computePageLayout(Rectangle2D rect, ContextSettings s, Table table) {
	
		// The settings are cloned so the layout computation leaves the caller's settings
		// untouched.
		s = (ContextSettings) s.clone();
		RowList rows = table.getRowList();
		
		// One row is added to the data rows, and for non-paginated forms the rows already printed
		// there are subtracted.
		int rowCount = table.getDataRowCount() + 1;
		
		if (!s.isPaginated()) {		
			rowCount -= (s.getRowsPerPage() - (s.hasSpacerRow() ? 1 : 0));		
		}
		
		Rectangle2D tableRect = rect;
		TextStyle titleStyle = s.getStyles().getStyleAt(s.getTitleStyleId());
		TextStyle labelStyle = s.getStyles().getStyleAt(s.getBodyStyleId());
		
		// Missing title or body styles fall back to style 0.
		if (titleStyle == null)
			titleStyle = s.getStyles().getStyleAt(0);
		
		if (labelStyle == null)
			labelStyle = s.getStyles().getStyleAt(0);
		
		Font titleFont = titleStyle.getFont();
		
		Font labelFont = labelStyle.getFont();
		FontRenderContext frc = new FontRenderContext(new AffineTransform(), true, false);
		// Line heights come from measuring a fixed sample string with an identity transform, so
		// they do not depend on any screen.
		double titleHeight = titleFont.getStringBounds("ÜÜÖÖÄÄ1199qjg", frc).getHeight();
		double labelHeight = labelFont.getStringBounds("ÜÜÖÖÄÄ1199qjg", frc).getHeight();
		
		// The header starts one title line plus 10% below the top, the same position printListing
		// uses for its second line.
		Rectangle2D rect1 = rowBounds(tableRect, titleHeight, 1 + 1);	
		Rectangle2D rect2 = new Rectangle2D.Double(
			tableRect.getX(), 
			rect1.getY(), 
			tableRect.getWidth(), 
			tableRect.getMaxY() - rect1.getY());		
			
		int lineCount = 0;		
		for(int i = 0; i < rows.getRowCount(); i++) {		
			lineCount = Math.max(lineCount, rows.getRow(i).getSpan());
		}		
		// Rows per page are the whole rows that fit after the header band, which is one label line
		// taller than the deepest span.
		int rowsPerPage = (int) Math.floor((rect2.getHeight() - labelHeight * (lineCount + 1)) / s.getRowHeight());
		int pageCount = (int) Math.ceil((double) rowCount / (double) rowsPerPage);
		// Rest von bis zu 2 Zeilen
		if (((rowCount - (rowsPerPage * (pageCount - 1)))) <= 2) {
			
			// If the last page would hold two rows or fewer, each page gives up two rows. For
			// example, 41 rows at 20 per page leave 1 on page 3, so 18 per page gives 3 pages with
			// 5 on the last.
			rowsPerPage -= 2;
			pageCount = (int) Math.ceil((double) rowCount / (double) rowsPerPage);
		}	
		return new PageLayout(pageCount, rowsPerPage);
	}
	
	
	
	private static double[] columnWidths(double tableWidth, RowList rows) {
	
		// Widths are proportional to weight, so weights 1, 2 and 1 on a width of 400 give 100, 200
		// and 100.
		double[] result = new double[rows.getColumnCount()];
		double factor = 0.0;
	
		for(int i = 0; i < rows.getColumnCount(); i++)
			factor += rows.getColumn(i).getWeight();

		for(int i = 0; i < rows.getColumnCount(); i++)
			result[i] = tableWidth * rows.getColumn(i).getWeight() / factor;

		return result;
	}
	

	
	private static Rectangle2D rowBounds(Rectangle2D rect, double rowHeight, int index) {
	
		return new Rectangle2D.Double(rect.getX(), 
			rect.getY() + rowHeight * 1.1 * (index - 1), 
			rect.getWidth(), 
			rowHeight);
	}
	
	
	
	protected static int rowCount(ContextSettings s, Table table) {
	
		// With a row filter, only matching rows are counted.
		if (s.hasRowFilter())
			return table.countRows(s.getRowFilter());
		return table.getRowCount();
	}
	


	public static boolean needsListing(ContextSettings s, Table t) {
	
		// Uses the listing mode rather than the extra-rows mode for the hidden-info test.
		return shouldList(s, t, false);
	}
	

	
	public static boolean shouldList(ContextSettings s, Table t, boolean toExtraPage) {
		
		// Nothing is listed unless listing is enabled and the table has data; NO_LISTING overrides
		// every later test.
		if (s.isListingEnabled() && t.hasData()) {
		
			if (s.getListingMode() == ListingMode.NO_LISTING)
				return false;			
			
			if (hasHiddenInfo(s, toExtraPage)) {
				
				// The hidden-info test applies only when the selected mode asks for it.
				if (t.hasHiddenInfo(s.getRowsPerPage(), s.getMaxListRows()))
					return true;				
			}
			// Overflowing content forces a listing once there is more than one data row.
			if (t.hasOverflow()) {
			
				if (t.getDataRowCount() > 1)
					return true;
			}
			// Otherwise a listing is needed only when the data rows exceed the rows per page, for
			// example 25 rows at 20 per page.
			if (t.getDataRowCount() > s.getRowsPerPage())
				return true;
		}		
		return false;
	}


	
	private static boolean hasHiddenInfo(ContextSettings s, boolean toExtraPage) {
		
		// The extra-page flag selects which mode is checked, extra-rows mode or listing mode.
		if (toExtraPage) {		
			if (s.getExtraRowsMode() == ExtraRowsMode.HIDDEN_INFO_OR_EXTRA_ROWS)
				return true;
		}	
		else {
			if (s.getListingMode() == ListingMode.HIDDEN_INFO_OR_EXTRA_ROWS)
				return true;
		}
		return false;
	}
	
	
	
	static String translate(String key) {
		
		// Every printed label here goes through this lookup in the Framework bundle.
		return ResourceBundles.getString("Framework", "Printing." + key + ".text");
	}



	public static String seeListingText() {
		
		return translate("SeeListing");
	}
	
	

	public static String carryOverText() {
		
		return translate("Uebertrag");
	}

	/** Label of a listed table's total field: "see listing" until rows have values. */
	public static String getFirstLabel() {
		return seeListingText();
	}

	/** Label of a listed table's total field once its rows have values: the carried-over total. */
	public static String getSecondLabel() {
		return carryOverText();
	}
	
	
	
	static {
	
		// Assigned once when the class loads, before any printCell call can log.
		logger = Logger.getLogger(PrintTable.class.getName());
	}
}
