package unnamed;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;

/**
 * One row band of a table printed on a form page: the row's elements (copies of the first row's,
 * moved down by whole rows) with the table column each shows, and, for tables with header or
 * footer rows, a lead and a trail element that print the row number left and right of the row.
 */
public class PageArea {
    private final float x;
    private float y;
    private final float maxHeight;
    private final boolean uniformHeight;
    private final double spacing;
    private final List<Element2> elements = new ArrayList<Element2>();
    private final List<Integer> columns = new ArrayList<Integer>();
    private int rows;
    private int rowNumber;
    private boolean extra;
    private double extraTop, extraBottom, extraLeft, extraRight;
    private ContextSettings extraSettings;
    private ContextSettings footerSettings;

    public PageArea(float x, float y, float maxHeight, boolean uniformHeight, double spacing) {
        this.x = x;
        this.y = y;
        this.maxHeight = maxHeight;
        this.uniformHeight = uniformHeight;
        this.spacing = spacing;
    }

    public void addElement(Element2 element, int columnIndex) {
        elements.add(element);
        columns.add(Integer.valueOf(columnIndex));
    }

    public int getElementCount() {
        return elements.size();
    }

    public Element2 getElement(int index) {
        return elements.get(index);
    }

    /** The table column the element at the index shows, -1 for none. */
    public int getColumnIndex(int index) {
        return columns.get(index).intValue();
    }

    /** The rows per page this band was made for. */
    public int getRow() {
        return rows;
    }

    /** The height of one row: the given height, or that of the template's elements. */
    private float rowHeight() {
        if (uniformHeight || elements.isEmpty()) {
            return maxHeight;
        }
        float top = Float.MAX_VALUE;
        float bottom = -Float.MAX_VALUE;
        for (Element2 e : elements) {
            top = Math.min(top, e.getY());
            bottom = Math.max(bottom, e.getY() + e.getHeight());
        }
        return Math.max(maxHeight, bottom - top);
    }

    /**
     * The band of row index row: copies of the template's elements moved down by row rows.
     */
    public PageArea copyFor(PageArea template, int rowsPerPage, int row) {
        float offset = (float) (row * (template.rowHeight() + template.spacing));
        PageArea copy = new PageArea(template.x, template.y + offset, template.maxHeight, template.uniformHeight, template.spacing);
        for (int i = 0; i < template.elements.size(); i++) {
            Element2 e = (Element2) template.elements.get(i).clone();
            e.setY(e.getY() + offset);
            copy.addElement(e, template.getColumnIndex(i));
        }
        copy.rows = rowsPerPage;
        copy.extra = template.extra;
        copy.extraTop = template.extraTop;
        copy.extraBottom = template.extraBottom;
        copy.extraLeft = template.extraLeft;
        copy.extraRight = template.extraRight;
        copy.extraSettings = template.extraSettings;
        copy.footerSettings = template.footerSettings;
        return copy;
    }

    /** Moves the band one row down, e.g. to print the totals below the last row. */
    public void advance() {
        float step = (float) (rowHeight() + spacing);
        y += step;
        for (Element2 e : elements) {
            e.setY(e.getY() + step);
        }
        rowNumber++;
    }

    public void setExtra(boolean extra) {
        this.extra = extra;
    }

    public void setExtraTop(double value) {
        extraTop = value;
    }

    public void setExtraBottom(double value) {
        extraBottom = value;
    }

    public void setExtraLeft(double value) {
        extraLeft = value;
    }

    public void setExtraRight(double value) {
        extraRight = value;
    }

    /** The settings the header row numbers are printed with. */
    public void setExtraSettings(ContextSettings settings) {
        extraSettings = settings;
    }

    /** The settings the footer row numbers are printed with. */
    public void applySettings(ContextSettings settings) {
        footerSettings = settings;
    }

    public boolean hasHeaderRows() {
        return extra && extraSettings != null;
    }

    public boolean hasFooterRows() {
        return footerSettings != null;
    }

    public void setRowNumber(int rowNumber) {
        this.rowNumber = rowNumber;
    }

    /** The row number printed in the margin left of the row. */
    public Element2 getLeadElement() {
        return numberElement(left() - (float) extraLeft, (float) extraLeft, SwingConstants.RIGHT);
    }

    /** The row number printed in the margin right of the row. */
    public Element2 getTrailElement() {
        return numberElement(right(), (float) extraRight, SwingConstants.LEFT);
    }

    private Element2 numberElement(float left, float width, int alignment) {
        ContextSettings settings = hasHeaderRows() ? extraSettings : footerSettings;
        TextElement label = new TextElement(settings.getStyles());
        label.setBounds(new Rectangle2D.Double(left, top() + extraTop, Math.max(0, width),
            Math.max(0, rowHeight() - extraTop - extraBottom)));
        label.setText(rowNumber + ".");
        label.setAlignment(alignment);
        return label;
    }

    private float left() {
        float left = elements.isEmpty() ? x : Float.MAX_VALUE;
        for (Element2 e : elements) {
            left = Math.min(left, e.getX());
        }
        return left;
    }

    private float right() {
        float right = elements.isEmpty() ? x : -Float.MAX_VALUE;
        for (Element2 e : elements) {
            right = Math.max(right, e.getX() + e.getWidth());
        }
        return right;
    }

    private float top() {
        float top = elements.isEmpty() ? y : Float.MAX_VALUE;
        for (Element2 e : elements) {
            top = Math.min(top, e.getY());
        }
        return top;
    }

    /** The band of the row, the given height high. */
    public Shape toShape(float height) {
        return new Rectangle2D.Float(left(), top(), right() - left(), height);
    }
}
