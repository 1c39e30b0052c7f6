package unnamed;

import com.beltavia.app.tool.MainModule;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.Icon;

/**
 * An entry of the forms list: a form with its sub forms and pages, as declared in the forms XML,
 * and its state in the open declaration (filled, printed, notes and marks of its pages). The pages
 * are entries of their own, so a page can be handed around like a form; a page entry is also the
 * data section of the displayed page.
 */
public class Form extends FormTemplate implements PageSection
{
	// State bits, see setState
	public static final int STATE_INACTIVE = 0;
	public static final int STATE_FILLED = 1;
	public static final int STATE_COMPLETED = 2;
	public static final int STATE_MODIFIED = 3;
	public static final int STATE_VALUES = 4;
	public static final int STATE_READY_FOR_PRINT = 5;
	public static final int STATE_DELETED = 6;

	// Page flags, see getPageFlags
	public static final int PAGE_NOTED = 0x01;
	public static final int PAGE_NOTE_OUTDATED = 0x02;
	public static final int PAGE_NOTE_FIXED = 0x04;
	public static final int PAGE_MARKED = 0x08;
	public static final int PAGE_REMARKS = 0x10;

	private static final AtomicInteger serials = new AtomicInteger();

	private final int serial = serials.incrementAndGet();
	private Form parent;
	private final int position;
	private final boolean repeatable;
	private final boolean pageEntry;
	/** The list this form belongs to, set when added. */
	private FormLayout2 layout;

	private String id = "";
	private String fullName = "";
	private String alias = "";
	private String filePath = "";
	private String filePathPrint = "";
	private String templateName = "";
	private String iconEmpty = "";
	private String iconFull = "";
	private String iconWarning = "";
	private boolean ste, berechnung, barcode, professional, kanton, testVersion, ignoreClip, hidden,
			extendsStammdata, listingsAfterPage, nonprintable, printAlways, printWithSte, printAlone,
			dirRoot, restricted, skipEmptyPages, separator, common, template, landscape, receipt, admin,
			printed, permanent, disabled;
	private boolean printOriginal = true;
	private boolean notesEnabled = true;
	private int shift = 0;
	private double scale = 1.0;
	private int dynIndex = -1;
	private int printOrder = 0;
	private int copies = 1;
	private int rotation = 0;
	private int pageFlags = 0;
	private int state = 0;
	private int attachedPage = -1;
	private Date printDate;
	private List<List<String>> layoutInfo;
	/** Names of the fields on a page entry. */
	private List<String> regions = new ArrayList<>();
	private Form originalA4;
	private Form originalA3;
	private final List<Form> subForms = new ArrayList<>();
	private final List<Form> pages = new ArrayList<>();
	private final Map<Integer, PageControl> printouts = new LinkedHashMap<>();

	/**
	 * @param parent the enclosing form, or null at the top of the list
	 * @param position the position declared in the list
	 * @param repeatable whether the form is repeated for each of its entries
	 */
	public Form(Form parent, int position, boolean repeatable)
	{
		this.parent = parent;
		this.position = position;
		this.repeatable = repeatable;
		this.pageEntry = false;
	}

	/**
	 * A print original of the given form, named and titled like it; its file and pages are set
	 * afterwards.
	 */
	public Form(Form parent, Form form, int position)
	{
		this(parent, position, form.repeatable);
		id = form.id;
		setFormName(form.getFormName());
		fullName = form.fullName;
		alias = form.alias;
		dynIndex = form.dynIndex;
		common = form.common;
	}

	/** Page entry number index of the form. */
	private Form(Form form, int index)
	{
		this.parent = form;
		this.position = index;
		this.repeatable = false;
		this.pageEntry = true;
	}

	// ---------------------------------------------------------------- structure

	public Form getParent() { return parent; }

	void setLayout(FormLayout2 layout)
	{
		this.layout = layout;
		for (Form f : subForms)
			f.setLayout(layout);
	}

	FormLayout2 getLayout2()
	{
		if (layout == null && parent != null)
			return parent.getLayout2();
		return layout;
	}

	/** The view the forms list is displayed in. */
	public DocumentView getView()
	{
		FormLayout2 l = getLayout2();
		return l == null ? null : l.getView();
	}

	public MainModule getMainModule()
	{
		FormLayout2 l = getLayout2();
		return l == null ? null : l.getContext().getMainModule();
	}

	public int getPosition() { return position; }

	public void addSubForm(Form form)
	{
		form.parent = this;
		form.setLayout(layout);
		subForms.add(form);
	}

	public int getChildCount() { return subForms.size(); }
	public Form getChild(int i) { return subForms.get(i); }

	/** Sub forms shown in the tree: the ones not hidden. */
	private List<Form> items()
	{
		List<Form> items = new ArrayList<>();
		for (Form f : subForms)
		{
			if (!f.isHidden())
				items.add(f);
		}
		return items;
	}

	public int getItemCount() { return items().size(); }
	public Form getItem(int i) { return items().get(i); }

	/** The form a page entry belongs to; a form is its own definition. */
	public Form getDefinition() { return pageEntry ? parent : this; }

	/** What printing the form prints: the form and those of its sub forms that hold values. */
	public List<Form> getSelection()
	{
		List<Form> selection = new ArrayList<>();
		selection.add(getDefinition());
		for (Form f : getDefinition().subForms)
		{
			if (f.hasValues())
				selection.addAll(f.getSelection());
		}
		return selection;
	}

	public boolean hasSubforms() { return !subForms.isEmpty(); }
	public boolean isSubform() { return parent != null && !pageEntry; }

	/** Menu and tree entries below the form: its sub forms and pages. */
	public int getEntryCount() { return getItemCount() + (isPageless() ? 0 : getPageCount()); }

	/** Orders the sub forms by their position once the whole entry is read. */
	public void finishSetup() { subForms.sort(Comparator.comparingInt(Form::getPosition)); }
	public void addPrintout(PageControl printout) { printouts.put(printouts.size(), printout); }

	/** The table printouts of the form, in the order declared. */
	public Map<Integer, PageControl> getPrintouts() { return printouts; }

	// ---------------------------------------------------------------- identity

	/** The form's id, its namespace. */
	@Override
	public String getName() { return pageEntry ? getFormName() : id; }
	public void setName(String name) { setFormName(name); }
	public void setId(String id) { this.id = id == null ? "" : id; }

	/** Number of the form in the list: its position. */
	public int getId() { return pageEntry ? parent.position : position; }
	public String getFormId() { return pageEntry ? parent.getFormId() : id; }
	public void setFullName(String fullName) { this.fullName = fullName == null ? "" : fullName; }

	@Override
	public String getTitle()
	{
		if (fullName.length() > 0)
			return fullName;
		return getFormName();
	}

	public void setAlias(String alias) { this.alias = alias == null ? "" : alias; }
	public String getDescription() { return alias.length() > 0 ? alias : getTitle(); }
	public int getIndex() { return dynIndex; }
	public int getFormIndex() { return dynIndex; }
	public String getIndexString() { return dynIndex < 0 ? "" : String.valueOf(dynIndex); }

	/** Key of the form in the declaration: id and index. */
	public String getKey() { return getFormId() + "#" + getIndexString() + (pageEntry ? "#" + position : ""); }

	/** Number that tells this entry from every other one while the program runs. */
	public int getSerial() { return serial; }
	public void setDynIndex(int dynIndex) { this.dynIndex = dynIndex; }
	public int getDynIndex() { return dynIndex; }
	public boolean hasDynIndex() { return dynIndex != -1; }
	public void setPrintOrder(int printOrder) { this.printOrder = printOrder; }
	public int getPrintOrder() { return printOrder; }
	public void setTemplateName(String templateName) { this.templateName = templateName == null ? "" : templateName; }

	/** Name of the form whose pages this form uses; the form's own name without one. */
	public String getTemplateName() { return templateName.length() > 0 ? templateName : getName(); }

	// ---------------------------------------------------------------- files

	public void setFilePath(String filePath) { this.filePath = filePath == null ? "" : filePath; }
	public void setFilePathPrint(String filePathPrint) { this.filePathPrint = filePathPrint == null ? "" : filePathPrint; }
	public String getFileName() { return filePath; }

	/**
	 * The template file: for a variant the file of the paper size's original or the print file,
	 * otherwise the form's own file.
	 */
	public String getFileName(boolean variant, PaperSize paperSize)
	{
		if (variant)
		{
			Form v = getVariant(paperSize);
			if (v != null && v.filePath.length() > 0)
				return v.filePath;
			if (filePathPrint.length() > 0)
				return filePathPrint;
		}
		return filePath;
	}

	public boolean hasOwnFile() { return filePath.length() > 0; }

	/** A sub form takes the file of its parent when it has none. */
	public boolean isInherited() { return parent != null; }

	/** Without a file of its own or of an ancestor the form shows nothing to print. */
	public boolean isVirtual()
	{
		for (Form f = this; f != null; f = f.parent)
		{
			if (f.filePath.length() > 0)
				return false;
		}
		return true;
	}

	public void setCommon(boolean common) { this.common = common; }
	public boolean isCommon() { return common; }

	/** Common forms are read from the shared forms directory. */
	public boolean isDeviceSpecific() { return common; }
	public boolean isParentForm() { return hasSubforms(); }
	public void setOriginalA4(Form original) { originalA4 = original; }
	public void setOriginalA3(Form original) { originalA3 = original; }

	/** The print original for the paper size, or null. */
	public Form getVariant(PaperSize paperSize)
	{
		if (paperSize == PaperSize.A3)
			return originalA3;
		if (paperSize == PaperSize.A4)
			return originalA4;
		return null;
	}

	public boolean hasPaperSizeVariants() { return originalA4 != null || originalA3 != null; }

	/** The print original, A4 before A3, or null. */
	public Form getOriginal() { return originalA4 != null ? originalA4 : originalA3; }
	public boolean hasLayoutInfo() { return layoutInfo != null; }

	/** The field names of each page, taken from the template; see AbstractChapter.getLayoutInfo. */
	public void setLayoutInfo(List<List<String>> layoutInfo)
	{
		this.layoutInfo = layoutInfo;
		if (layoutInfo == null)
			return;
		for (int i = 0; i < pages.size() && i < layoutInfo.size(); i++)
			pages.get(i).regions = new ArrayList<>(layoutInfo.get(i));
	}

	/** Whether the field is on this page entry. */
	@Override
	public boolean containsRegion(String regionName)
	{
		for (String r : regions)
		{
			if (r.equalsIgnoreCase(regionName))
				return true;
		}
		return false;
	}

	// ---------------------------------------------------------------- declared flags

	public void setSte(boolean ste) { this.ste = ste; }
	public void setBerechnung(boolean berechnung) { this.berechnung = berechnung; }

	/** A calculation form closes with a summary entry. */
	public boolean hasSummary() { return berechnung; }
	public void setBarcode(boolean barcode) { this.barcode = barcode; }
	/** The form is the declaration's barcode sheet. */
	public boolean isBarcode() { return barcode; }
	public void setProfessional(boolean professional) { this.professional = professional; }
	public boolean isProfessionalVersion() { return professional; }
	public void setKanton(boolean kanton) { this.kanton = kanton; }
	public boolean isKantonVersion() { return kanton; }
	public void setTestVersion(boolean testVersion) { this.testVersion = testVersion; }
	public boolean isTestVersion() { return testVersion; }
	public void setIgnoreClip(boolean ignoreClip) { this.ignoreClip = ignoreClip; }
	public void setHidden(boolean hidden) { this.hidden = hidden; }
	public boolean isHidden() { return hidden; }
	public void setExtendsStammdata(boolean extendsStammdata) { this.extendsStammdata = extendsStammdata; }

	/** A form extending the master data is edited in a dialog. */
	public boolean isDialogForm() { return extendsStammdata; }
	public void setListingsAfterPage(boolean listingsAfterPage) { this.listingsAfterPage = listingsAfterPage; }
	public void setNonprintable(boolean nonprintable) { this.nonprintable = nonprintable; }
	public boolean isNonPrintable() { return nonprintable; }
	public void setPrintAlways(boolean printAlways) { this.printAlways = printAlways; }
	public boolean isPrintPriceAlways() { return printAlways; }
	public void setPrintWithSte(boolean printWithSte) { this.printWithSte = printWithSte; }
	public boolean isPrintWithSte() { return printWithSte; }
	public void setPrintAlone(boolean printAlone) { this.printAlone = printAlone; }
	public void setDirRoot(boolean dirRoot) { this.dirRoot = dirRoot; }

	/** The root of a directory needs the directory in the tax data. */
	public boolean requiresDirectory() { return dirRoot; }
	public void setRestricted(boolean restricted) { this.restricted = restricted; }
	public boolean isRestricted() { return restricted; }
	public void setPrintOriginal(boolean printOriginal) { this.printOriginal = printOriginal; }
	public boolean isOriginalPrintable() { return printOriginal; }
	public void setSkipEmptyPages(boolean skipEmptyPages) { this.skipEmptyPages = skipEmptyPages; }
	public void setSeparator(boolean separator) { this.separator = separator; }
	public boolean hasSeparatorAfter() { return separator; }
	public void setNotesEnabled(boolean notesEnabled) { this.notesEnabled = notesEnabled; }
	public void setShift(int shift) { this.shift = shift; }
	public void setScale(double scale) { this.scale = scale; }
	public void setTemplate(boolean template) { this.template = template; }
	public void setLandscape(boolean landscape) { this.landscape = landscape; }
	public void setReceipt(boolean receipt) { this.receipt = receipt; }

	/** The receipts form lists the attachments. */
	public boolean isAttachmentForm() { return receipt; }
	public void setAdmin(boolean admin) { this.admin = admin; }
	public boolean isAdmin() { return admin; }
	public boolean isRepeatable() { return repeatable; }

	/** Number of copies of the form in the declaration. */
	public int getCopies() { return copies; }

	public void setCopies(int copies)
	{
		this.copies = copies;
		changed();
	}

	/** A group only gathers sub forms and has no pages. */
	public boolean isGroup() { return pages.isEmpty() && !subForms.isEmpty(); }

	/** A container's enabled state follows its sub forms. */
	public boolean isContainer() { return !subForms.isEmpty(); }
	public boolean isPageless() { return pages.isEmpty(); }

	// ---------------------------------------------------------------- pages

	/** Creates the page entries; names and rotations are set afterwards. */
	public void setPageCount(int count)
	{
		pages.clear();
		getElements().clear();
		for (int i = 0; i < count; i++)
		{
			Form page = new Form(this, i);
			page.setFormName(String.valueOf(i + 1));
			pages.add(page);
			getElements().add(page);
		}
	}

	@Override
	public int getPageCount() { return pages.size(); }

	/** The entry of page index, or null. */
	public Form getPage(int index) { return index >= 0 && index < pages.size() ? pages.get(index) : null; }
	public void setPage(int index, String name) { pages.get(index).setFormName(name); }
	public void setRotation(int index, int degrees) { pages.get(index).rotation = degrees; }

	/** Rotation of the page in degrees: 0, 90 or 270. */
	public int getRotation() { return rotation; }

	/** What the view shows of page index: its entry. */
	public Form getPageData(int index) { return getPage(index); }

	public String getPageTitle(int index)
	{
		Form page = getPage(index);
		return page == null ? "" : page.getFormName();
	}

	public String getChildTitle(int index) { return getPageTitle(index); }
	public int getPageFlags(int index) { return pages.get(index).pageFlags; }

	public void setPageFlags(int index, int flags, boolean notify)
	{
		pages.get(index).pageFlags = flags;
		if (notify)
			changed();
	}

	private boolean hasPageFlag(int index, int flag)
	{
		Form page = getPage(index);
		return page != null && (page.pageFlags & flag) != 0;
	}

	private void changePageFlags(int index, int set, int clear)
	{
		Form page = pages.get(index);
		page.pageFlags = (page.pageFlags | set) & ~clear;
		changed();
	}

	public boolean isPageNoted(int index) { return hasPageFlag(index, PAGE_NOTED); }
	public boolean isPageNoteOutdated(int index) { return hasPageFlag(index, PAGE_NOTE_OUTDATED); }
	public boolean isPageNoteFixed(int index) { return hasPageFlag(index, PAGE_NOTE_FIXED); }

	/** Notes the page, which makes an outdated note current again; nothing while notes are off. */
	public void notePage(int index)
	{
		if (notesEnabled)
			changePageFlags(index, PAGE_NOTED, PAGE_NOTE_OUTDATED);
	}

	/** Removes the notes of every page whose note is not fixed. */
	public void clearNotes()
	{
		for (Form page : pages)
		{
			if ((page.pageFlags & PAGE_NOTE_FIXED) == 0)
				page.pageFlags &= ~(PAGE_NOTED | PAGE_NOTE_OUTDATED);
		}
		changed();
	}

	public boolean isNoted()
	{
		for (int i = 0; i < pages.size(); i++)
		{
			if (isPageNoted(i))
				return true;
		}
		return false;
	}

	public boolean isPageMarked(int index) { return hasPageFlag(index, PAGE_MARKED); }
	public void markPage(int index) { changePageFlags(index, PAGE_MARKED, 0); }
	public void unmarkPage(int index) { changePageFlags(index, 0, PAGE_MARKED); }

	/** The page's values are gone: it is neither filled nor marked any more. */
	public void clearPage(int index)
	{
		Form page = pages.get(index);
		page.state &= ~((1 << STATE_FILLED) | (1 << STATE_COMPLETED) | (1 << STATE_VALUES));
		page.pageFlags &= ~PAGE_MARKED;
		changed();
	}

	// ---------------------------------------------------------------- state

	/** Sets or clears one of the STATE_ bits. */
	public void setState(int bit, boolean on)
	{
		int old = state;
		if (on)
			state |= 1 << bit;
		else
			state &= ~(1 << bit);
		if (old != state)
			changed();
	}

	private boolean hasState(int bit)
	{
		return (state & (1 << bit)) != 0;
	}

	/** Whether the form or one of its pages has the state bit. */
	private boolean hasStateDeep(int bit)
	{
		if (hasState(bit))
			return true;
		for (Form page : pages)
		{
			if (page.hasState(bit))
				return true;
		}
		return false;
	}

	public boolean isFilled() { return hasStateDeep(STATE_FILLED); }
	public boolean isCompleted() { return hasStateDeep(STATE_COMPLETED); }
	public boolean isModified() { return hasStateDeep(STATE_MODIFIED); }
	public boolean hasValues() { return hasStateDeep(STATE_VALUES); }
	public boolean isDeleted() { return hasState(STATE_DELETED); }
	public boolean isReadyForPrint() { return hasState(STATE_READY_FOR_PRINT); }
	public void prepareForPrint() { setState(STATE_READY_FOR_PRINT, true); }
	public boolean isPrinted() { return printed; }

	/** Printing sets the print date; clearing the flag removes it. */
	public void setPrinted(boolean printed)
	{
		this.printed = printed;
		printDate = printed ? new Date() : null;
		changed();
	}

	public Date getPrintDate() { return printDate; }

	/** A permanent form is kept by dispose. */
	public void setPermanent(boolean permanent) { this.permanent = permanent; }

	public void setDisabled(boolean disabled)
	{
		this.disabled = disabled;
		changed();
	}

	public boolean isDisabled() { return disabled; }

	private void changed()
	{
		FormLayout2 l = getLayout2();
		if (l != null)
			l.fireFormChanged(pageEntry ? parent : this);
	}

	// ---------------------------------------------------------------- icons

	public void setIcons(String empty, String full, String warning)
	{
		iconEmpty = empty == null ? "" : empty;
		iconFull = full == null ? "" : full;
		iconWarning = warning == null ? "" : warning;
	}

	private Icon icon(String name)
	{
		Form owner = pageEntry ? parent : this;
		if (name.length() == 0)
			name = owner.iconEmpty;
		if (name.length() == 0)
			return null;
		File file = new File(name);
		if (!file.isAbsolute())
			file = new File(AppConfig.getInstance().getFormsPath(false) + name);
		return Chapter.loadIcon(file.getPath());
	}

	/** The form's icon: with warnings the warning icon, filled the full icon, else the empty one. */
	public Icon getIcon(boolean warning)
	{
		if (warning && iconWarning.length() > 0)
			return icon(iconWarning);
		return icon(isFilled() ? iconFull : iconEmpty);
	}

	public Icon getDefaultIcon() { return icon(iconEmpty); }

	/** A form without pages shows whether one of its sub forms is filled. */
	public Icon getPagelessIcon()
	{
		for (Form f : subForms)
		{
			if (f.isFilled())
				return icon(iconFull);
		}
		return icon(iconEmpty);
	}

	/** A noted page shows the warning icon. */
	public Icon getPageIcon(int index)
	{
		Form page = getPage(index);
		if (page == null)
			return getDefaultIcon();
		if (isPageNoted(index) && iconWarning.length() > 0)
			return icon(iconWarning);
		return icon(page.isFilled() ? iconFull : iconEmpty);
	}

	// ---------------------------------------------------------------- module

	/** The module holding the form's values, or null. */
	public FormModule getModule()
	{
		MainModule main = getMainModule();
		if (main == null || main.getTaxData() == null)
			return null;
		Form owner = pageEntry ? parent : this;
		return main.getTaxData().findModule(owner.getName(), owner.getIndex());
	}

	/** The page is shown: the module becomes active. */
	public void attach(int pageIndex)
	{
		attachedPage = pageIndex;
		FormModule module = getModule();
		if (module != null)
		{
			module.setActive(true);
			module.onShow();
		}
	}

	/** The page is left: the module becomes inactive. */
	public void detach(int pageIndex)
	{
		if (attachedPage != pageIndex)
			return;
		attachedPage = -1;
		FormModule module = getModule();
		if (module != null)
			module.setActive(false);
	}

	/** Evaluates the formulas of the form's module at once. */
	public void recalculate()
	{
		FormModule module = getModule();
		if (module != null)
			module.refreshFormulas(true);
	}

	/** Recalculates the form and all its sub forms. */
	public void recalculateAll()
	{
		recalculate();
		for (Form f : subForms)
			f.recalculateAll();
	}

	/**
	 * Passes a calculation on to the sub form of the entry, or to the form itself when there is
	 * none: mode 1 recalculates everything below it, any other mode only the form.
	 */
	public void setPropagation(int entry, int mode)
	{
		Form target = entry >= 0 && entry < subForms.size() ? subForms.get(entry) : this;
		if (mode == 1)
			target.recalculateAll();
		else
			target.recalculate();
	}

	/**
	 * Re-evaluates the formulas that depend on this form, in the form and its sub forms; the form
	 * counts as filled while its module holds data.
	 */
	public void refreshDependent()
	{
		FormModule module = getModule();
		if (module != null)
		{
			module.refreshFormulas(false);
			setState(STATE_FILLED, module.hasData());
			setState(STATE_VALUES, module.hasData());
		}
		for (Form f : subForms)
			f.refreshDependent();
	}

	/** Drops what the form holds for the open declaration, unless it is permanent. */
	@Override
	public void dispose()
	{
		if (permanent)
			return;
		if (attachedPage != -1)
			detach(attachedPage);
		state = 0;
		printed = false;
		printDate = null;
		for (Form page : pages)
		{
			page.state = 0;
			page.pageFlags = 0;
		}
	}

	@Override
	public String toString() { return "Form[" + getKey() + " " + getTitle() + "]"; }
}
