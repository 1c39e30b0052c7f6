package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.print.attribute.standard.OrientationRequested;

/**
 * A request to print a form on its original: the form's pages with their templates, the tray
 * (type) and the orientation.
 */
public class PrintForm {
    private String code;
    private String version;
    private int type;
    private OrientationRequested orientation = OrientationRequested.PORTRAIT;
    private final List<FormTemplate> templates = new ArrayList<FormTemplate>();
    private final List<Form> forms = new ArrayList<Form>();
    private final List<Integer> pageNumbers = new ArrayList<Integer>();
    private final List<Integer> pageIndexes = new ArrayList<Integer>();

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /** The tray (MediaTray value) holding the original, -1 for the first tray. */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public OrientationRequested getOrientation() {
        return orientation;
    }

    public void setOrientation(OrientationRequested orientation) {
        this.orientation = orientation;
    }

    /** Adds page pageIndex of the form, laid out by the template. */
    public void addPage(FormTemplate template, Form form, int pageIndex) {
        templates.add(template);
        forms.add(form);
        pageNumbers.add(Integer.valueOf(pageIndex));
    }

    /** Marks a page index (e.g. the last page of an attachment form) for separate handling. */
    public void addPageIndex(int pageIndex) {
        pageIndexes.add(Integer.valueOf(pageIndex));
    }

    public List<Integer> getPageIndexes() {
        return pageIndexes;
    }

    public int getPageCount() {
        return forms.size();
    }

    public FormTemplate getTemplate(int index) {
        return templates.get(index);
    }

    public Form getForm(int index) {
        return forms.get(index);
    }

    public int getPageNumber(int index) {
        return pageNumbers.get(index).intValue();
    }

    /** The title of the form, shown when the print options are asked per page. */
    public String getTitle() {
        return forms.isEmpty() ? code : forms.get(0).getTitle();
    }

    public String getNumber() {
        return code;
    }

    /** Each page of the form is one sheet to print. */
    public int getCopies() {
        return forms.size();
    }
}
