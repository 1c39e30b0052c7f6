package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What one print job prints, in order: pages of forms, the page numbers after which an attachment
 * form's attachments follow, titles of the printed items and the attachments.
 */
public class PrintData {
    /** One page of a form: the form's template (document), the form and the page number. */
    public static final class FormPage {
        private final FormTemplate document;
        private final Form form;
        private final int pageIndex;

        FormPage(FormTemplate document, Form form, int pageIndex) {
            this.document = document;
            this.form = form;
            this.pageIndex = pageIndex;
        }

        public FormTemplate getDocument() {
            return document;
        }

        public Form getForm() {
            return form;
        }

        public int getPageIndex() {
            return pageIndex;
        }
    }

    private final List<FormPage> pages = new ArrayList<FormPage>();
    private final List<Integer> pageIndexes = new ArrayList<Integer>();
    private final List<String> titles = new ArrayList<String>();
    private final List<Attachment> attachments = new ArrayList<Attachment>();
    private boolean preview;

    public void addFormPage(FormTemplate document, Form form, int pageIndex) {
        pages.add(new FormPage(document, form, pageIndex));
    }

    public void addPageIndex(int pageIndex) {
        pageIndexes.add(Integer.valueOf(pageIndex));
    }

    public void addTitle(String title) {
        titles.add(title);
    }

    public void addAttachment(Attachment attachment) {
        attachments.add(attachment);
    }

    public List<FormPage> getFormPages() {
        return Collections.unmodifiableList(pages);
    }

    public List<Integer> getPageIndexes() {
        return Collections.unmodifiableList(pageIndexes);
    }

    public List<String> getTitles() {
        return Collections.unmodifiableList(titles);
    }

    public List<Attachment> getAttachments() {
        return Collections.unmodifiableList(attachments);
    }

    /** The pages are to be looked at (the print dialog's preview), not printed. */
    public boolean isPreview() {
        return preview;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }
}
