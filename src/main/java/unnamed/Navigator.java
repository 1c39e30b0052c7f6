/*
 * Keeps a history of visited form pages and moves between them, turning links between form fields
 * into concrete pages. Each move goes through push, which records a PageRef; detachCurrent runs
 * before it and attachCurrent after, so only the entry at historyIndex is attached. Back and
 * forward replay stored entries with recording switched off, so that replaying does not rewrite
 * the history. Form lookup tries name with index, then name alone, then all forms, then names and
 * indices mapped by the tax data. Commands arrive through registered NavigatorAction objects, and
 * updateActions keeps their enabled state in step with the history and page count.
 */
package unnamed;

import com.beltavia.app.tool.DateFormats;
import com.beltavia.app.tool.Diagnostics;
import com.beltavia.app.tool.Disposable;
import com.beltavia.app.tool.InstanceContext;
import com.beltavia.app.tool.MainModule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;

/**
 * Keeps the navigation history of the visited form pages and
 * manages the navigation actions.
 */
public final class Navigator implements Disposable {

	private static final Logger log = Logger.getLogger(Navigator.class.getName());

	// List<PageRef>
	private LinkedList history = new LinkedList();
	/**
	 * Position of the current entry in history, or -1 while the history is empty. Every entry
	 * after it is a forward step that the next push discards.
	 */
	private int historyIndex = -1;
	/**
	 * Page number last pushed for the form that is active in the form list; restoreLastPage
	 * reopens it, and reset sets it back to 0.
	 */
	private int lastPageNumber = 0;
	private Form currentPage = null;
	private Form homePage = null;
	/**
	 * Switched off by setHistoryIndex while it shows a stored entry, which turns push into a no-op
	 * during replay.
	 */
	private boolean recordingEnabled = true;

	/**
	 * Upper bound on history entries; trimHistory drops the oldest entry when an append would pass
	 * it.
	 */
	private static int MAX_HISTORY_SIZE = 50;
	/**
	 * While true, perform ignores every navigation command.
	 */
	private boolean suspended = false;
	/**
	 * Owned here: replacing or clearing it calls release on the old action first.
	 */
	private PendingNavigation pendingAction = null;
	private boolean busy = false;

	private LinkNavigator linkResolver;

	private InstanceContext context;

	/**
	 * updateActions reads the actions back from the manager by name, so registerActions must run
	 * before it.
	 */
	public Navigator(final InstanceContext context) {

		this.context = context;
		this.linkResolver = new LinkNavigator(context);

		registerActions();
		updateActions();
	}

	public InstanceContext getContext() {
		return context;
	}

	final MainModule mainModule() {
		return getContext().getMainModule();
	}

	public LinkNavigator getLinkResolver() {
		return linkResolver;
	}

	private ActionManager actionManager() {
		return getContext().getActionManager();
	}

	/**
	 * Reads the form from the current history entry, not from currentPage, so it is null before
	 * the first push and after reset.
	 */
	public Form getCurrentPage() {
		if (historyIndex != -1) {
			final PageRef ref = (PageRef) history.get(historyIndex);
			if (ref != null) {
				return ref.getPage();
			}
		}
		return null;
	}

	/**
	 * Returns 0 while the history is empty.
	 */
	public int getCurrentPageNumber() {
		if (historyIndex != -1) {
			final PageRef ref = (PageRef) history.get(historyIndex);
			if (ref != null) {
				// A form shown as itself (-1, from its menu or tab) is at the page its view shows.
				return ref.getIndex() < 0 ? getContext().getPageNumbers().getCurrentPage() : ref.getIndex();
			}
		}
		return 0;
	}

	/**
	 * Clears only the history positions; the links, the pending action and the cached home page
	 * are kept.
	 */
	public void reset() {
		history.clear();
		historyIndex = -1;
		lastPageNumber = 0;

		updateActions();
	}

	public void loadLinks(final int nth) {
		linkResolver.loadLinks(nth);
	}

	/**
	 * Counts only targets that resolve to a page, because findLinks drops the rest.
	 */
	public boolean hasLinks(final Link source) {
		final java.util.List targets = findLinks(source);
		return targets.size() > 0;
	}

	/**
	 * Acts on the entry at historyIndex, so callers run it before push moves the index;
	 * attachCurrent is its counterpart afterwards and also refreshes the menus.
	 */
	private void detachCurrent() {
		if (historyIndex == -1) return;
		final PageRef ref = (PageRef) history.get(historyIndex);
		ref.getPage().detach(ref.getIndex());
	}

	private void attachCurrent() {
		if (historyIndex == -1) return;
		final PageRef ref = (PageRef) history.get(historyIndex);
		ref.getPage().attach(ref.getIndex());

		mainModule().refreshMenus();
	}

	/**
	 * Records a new entry for another page of the current form, and does nothing while the history
	 * is empty. Example: with the current entry (form A, page 2), gotoPage(3) pushes (form A, 3),
	 * selects page 3 in the form list, shows the form editor and sets page number 3.
	 */
	public void gotoPage(final int index) {
		if (historyIndex == -1) return;
		detachCurrent();
		final PageRef ref = (PageRef) history.get(historyIndex);
		push(new PageRef(ref.getPage(), index));
		mainModule().getFormList().selectPage(index);
		mainModule().showFormEditor();
		getContext().getPageNumbers().setCurrentNumber(index, true);
		attachCurrent();
		updateActions();
	}

	/**
	 * With unsaved changes, the dialog runner performs the step instead. Otherwise it moves one
	 * page forward unless the last page is shown: with a count of 4, page 3 stays where it is.
	 * previousPage mirrors this, with page 0 as its lower limit.
	 */
	public void nextPage() {
		if (mainModule().isDirty()) {
			mainModule().getDialogRunner().showNext();
		} else {
			final int index = getCurrentPageNumber();
			if (index < getContext().getPageNumbers().getCount() - 1) {
				gotoPage(index + 1);
			}
		}
	}

	public void previousPage() {
		if (mainModule().isDirty()) {
			mainModule().getDialogRunner().showPrevious();
		} else {
			final int index = getCurrentPageNumber();
			if (index > 0) {
				gotoPage(index - 1);
			}
		}
	}

	/**
	 * A given target is used as it is. Without one, a selection dialog appears when there is more
	 * than one target or force is set; canceling it ends without moving. A chosen target that does
	 * not resolve throws a RuntimeException.
	 */
	public void navigateFrom(final Link source, Link target, final boolean force) {
		final java.util.List targets = findLinks(source);
		if (targets == null || targets.size() == 0) {
			return;
		}

		if (target == null) {
			if (targets.size() > 1 || force) {
				final LinkSelectionDialog selector =
					new LinkSelectionDialog(this, targets);
				selector.showDialog();
				if (selector.isCanceled()) {
					// The selection was canceled.
					return;
				}
				target = selector.getSelectedLink();
			}
		}
		if (target == null) {
			// Falls back to the first of the sorted targets when none was given or selected.
			target = (Link) targets.iterator().next();
		}

		final PageRef ref = resolveLink(source, target);
		if (ref == null) {
			throw new RuntimeException("Error! Navigator.navigateFrom. Unknown logic");
		}

		// In dialog mode a dialog form opens in its own dialog and leaves the history untouched.
		if (AppConfig.getInstance().isDialogMode() && ref.getPage().isDialogForm()) {
			mainModule().openFormDialog(ref.getPageName(), ref.getCtrl(), ref.getDynIndex());
		} else {
			detachCurrent();
			push(ref);
			attachCurrent();
			showLocation(ref);
		}
	}

	/**
	 * Target indices that are -1 are filled in from the source, and fixed indices then override
	 * the dynamic index, the target's taking precedence over the source's. Example with all fixed
	 * indices -1: a target page index of -1 and a source dynamic index of 2 give pageIndex 2; a
	 * target dynamic index of -1 and a source page index of 5 give dynIndex 5.
	 */
	private PageRef resolveLink(final Link source, final Link target) {
		String pageName = target.getPageName();
		final String ctrl = target.getControlName();
		int pageIndex = target.getPageIndex();
		int dynIndex = target.getDynIndex();

		if (pageIndex == -1) {
			pageIndex = source.getDynIndex();
			if (pageIndex != -1 && target.getFixedIndex() != -1) {
				pageIndex = source.getFixedIndex();
			}
		}
		if (dynIndex == -1) {
			dynIndex = source.getPageIndex();
			if (dynIndex == -1) dynIndex = source.getDynIndex();
		}

		if (source.getFixedIndex() != -1) dynIndex = source.getFixedIndex();
		if (target.getFixedIndex() != -1) dynIndex = target.getFixedIndex();

		try {
			// Lookup order: all forms, then name with index, then name without index (-1), then
			// the name and index mapped through getTaxData.
			Form page = mainModule().findFormInAllForms(pageName);

			if (page == null) {
				page = mainModule().findFormByName(pageName, pageIndex);
			}
			// If hasFormByName reports this name and index even though findFormByName found no
			// form, the link stays unresolved and null is returned at once, without trying other
			// indices.
			if (page == null && mainModule().hasFormByName(pageName, pageIndex)) {
				return null;
			}

			if (page == null) {
				page = mainModule().findFormByName(pageName, -1);
			}
			// Last resort: the tax data maps the name and the index. The mapped index wins when it
			// differs, then the mapped name without an index is tried; when mapName gives null,
			// page stays null.
			if (page == null) {
				page = mainModule().findFormInAllForms(pageName);
				if (page == null) {
					final int newIndex = mainModule().getTaxData().mapIndex(pageName, pageIndex);
					pageName = mainModule().getTaxData().mapName(pageName);
					if (pageName != null) {
						page = mainModule().findFormByName(pageName, pageIndex);
						if (newIndex != pageIndex) {
							page = mainModule().findFormByName(pageName, newIndex);
						}
						if (page == null) {
							page = mainModule().findFormByName(pageName, -1);
						}
					}
				}
			}
			if (page != null) {
				final FormTemplate pageTemplate =
						mainModule().findFormByName(page.getTemplateName(), page.getFormIndex());
				// The position of the target's element name in the template's element list becomes
				// the PageRef index; an element not found there falls back to the first element,
				// 0.
				int paeeIndex = pageTemplate.getElements().indexOf(target.getElementName());
				if (paeeIndex == -1) {
					paeeIndex = 0;
				}
				final String paeeName = pageTemplate.getElements().get(paeeIndex).getName();

				final PageRef ref = new PageRef(page, pageName, paeeIndex, ctrl, dynIndex);
				// The ref's page name is replaced by the name of that template element.
				ref.setPageName(paeeName);
				return ref;
			} else {
				if (AppConfig.getInstance().isLinkWarningEnabled()) {
					log.log(Level.WARNING, "Link to '"
							+ target.getTarget()
							+ "' cannot be resolved.");
				}
			}
		} catch (Throwable t) {
			// Any error raised during lookup or the template step is logged and treated as an
			// unresolved link.
			log.log(Level.WARNING, "Navigator.linkToString: " + t);
		}
		return null;
	}

	/**
	 * Each raw link from linkResolver is first resolved against the source and then checked with
	 * resolveLink. Only links that resolve are kept; they are labelled with their PageRef text and
	 * sorted. Returns an empty list, not null, when nothing resolves.
	 */
	public List<Link> findLinks(final Link source) {
		final java.util.List links = linkResolver.getLinks(source);
		final java.util.List targets = new ArrayList();
		final Iterator iter = links.iterator();
		while (iter.hasNext()) {
			final Link target = (Link) iter.next();
			final Link resolvedTarget = linkResolver.resolve(source, target);
			final PageRef ref = resolveLink(source, resolvedTarget);
			if (ref != null) {
				resolvedTarget.setText(ref.toString());
				targets.add(resolvedTarget);
			}
		}
		Link.sort(targets);
		return targets;
	}

	/**
	 * Unsaved attachments are saved first. If the ref's form is the one displayed, only the
	 * control and the page change, through gotoPage, which pushes an entry unless recording is
	 * off. Otherwise the form list shows the form at the ref's control.
	 */
	public void showLocation(final PageRef ref) {
		flushAttachments();

		final FormLayout2 fl =
				mainModule().getFormList();

		if (ref.getPage().equals(fl.getDisplayedForm())) {
			if (ref.getCtrl().length() > 0) {
				fl.selectControl(ref.getCtrl());
			}
			gotoPage(ref.getIndex());
		} else {
			fl.showFormControl(ref.getPage(), ref.getIndex(), ref.getCtrl(), ref.getDynIndex());
		}
	}

	/**
	 * The link string is split into page and control names, and nothing happens when no form is
	 * found. Unlike resolveLink, a differing mapped index also replaces pageIndex, which is then
	 * stored in the pushed PageRef; dynIndex only goes to the display.
	 */
	public void navigateToLink(String link, int pageIndex, int dynIndex) {
		String pageName = Element2.pageNameOf(link);
		String ctrl = Element2.controlNameOf(link);

		Form page = mainModule().findFormByName(pageName, pageIndex);
		if (page == null) {
			page = mainModule().findFormByName(pageName, -1);
			if (page == null) {
				page = mainModule().findFormInAllForms(pageName);
				if (page == null) {
					final int newIndex = mainModule().getTaxData().mapIndex(pageName, pageIndex);
					pageName = mainModule().getTaxData().mapName(pageName);
					if (pageName != null) {
						page = mainModule().findFormByName(pageName, pageIndex);
						if (newIndex != pageIndex) {
							pageIndex = newIndex;
							page = mainModule().findFormByName(pageName, pageIndex);
						}
						if (page == null) {
							page = mainModule().findFormByName(pageName, -1);
						}
					}
				}
			}
		}

		if (page != null) {
			final FormTemplate pageTemplate =
					mainModule().findFormByName(page.getTemplateName(), page.getFormIndex());
			int paeeIndex = pageTemplate.getElements().indexOf(link);
			if (paeeIndex == -1) {
				paeeIndex = 0;
			}
			flushAttachments();

			if (AppConfig.getInstance().isDialogMode() && page.isDialogForm()) {
				mainModule().openFormDialog(pageTemplate.getElements().get(paeeIndex).getName(), ctrl, dynIndex);
			} else {
				detachCurrent();
				push(new PageRef(page, pageName, paeeIndex,
						ctrl, pageIndex));
				attachCurrent();
				mainModule().getFormList().showFormControl(page, paeeIndex, ctrl, dynIndex);
				mainModule().setMode((byte) 2);

				updateActions();
			}
		}
	}

	public boolean canResolve(String link) {
		return resolvePage(link) != null;
	}

	/**
	 * Example: (2, 5) gives IndexCodec.encodeIndex(2, 5), (2, -1) gives 2, (-1, 5) gives 5 and
	 * (-1, -1) gives -1.
	 */
	public static int combinePageIndex(int pageIndex, int dynIndex) {
		int resultPageIndex = -1;
		if (pageIndex != -1 && dynIndex != -1) {
			resultPageIndex = IndexCodec.encodeIndex(pageIndex, dynIndex);
		} else if (pageIndex != -1) {
			resultPageIndex = pageIndex;
		} else if (dynIndex != -1) {
			resultPageIndex = dynIndex;
		}
		return resultPageIndex;
	}

	/**
	 * Names that DateFormats treats as dates never resolve. While an assistant step is active, its
	 * group and row indices are combined into one index, with the group first; otherwise the index
	 * is -1.
	 */
	private Form resolvePage(String link) {
		String pageName = Element2.pageNameOf(link);
		if (DateFormats.isDate(pageName)) {
			return null;
		}

		Form page = null;
		int pageIndex = -1;
		int dynIndex = -1;
		if (mainModule().getAssistantStep() != null) {
			dynIndex = mainModule().getAssistantStep().getGroupIndex();
			pageIndex = mainModule().getAssistantStep().getRowIndex();
		}
		dynIndex = combinePageIndex(dynIndex, pageIndex);

		page = mainModule().findFormByName(pageName, dynIndex);
		if (page == null) {
			page = mainModule().findFormByName(pageName, -1);
			if (page == null) {
				page = mainModule().findFormInAllForms(pageName);
				if (page == null) {
					final int newIndex = mainModule().getTaxData().mapIndex(pageName, dynIndex);
					pageName = mainModule().getTaxData().mapName(pageName);
					if (pageName != null) {
						page = mainModule().findFormByName(pageName, dynIndex);
						if (newIndex != dynIndex) {
							page = mainModule().findFormByName(pageName, newIndex);
						}
						if (page == null) {
							page = mainModule().findFormByName(pageName, -1);
						}
					}
				}
			}
		}
		return page;
	}

	/**
	 * Gives the resolved form with its element position, or 0 for an unknown element, and null
	 * when resolvePage finds no form.
	 */
	public PageRef linkFor(final String link) {
		final Form page = resolvePage(link);
		if (page != null) {
			final FormTemplate pageTemplate =
					mainModule().findFormByName(page.getTemplateName(), page.getFormIndex());
			int paeeIndex = pageTemplate.getElements().indexOf(link);
			if (paeeIndex == -1) {
				paeeIndex = 0;
			}
			return new PageRef(page, paeeIndex);
		}
		return null;
	}

	/**
	 * In dialog mode a dialog form opens the assistant root instead and records nothing. Unlike
	 * gotoPage, this also works on an empty history, so it can create the first entry.
	 */
	public void showPage(final Form pageContext, final int index) {

		flushAttachments();

		if (AppConfig.getInstance().isDialogMode() && pageContext.isDialogForm()) {
			mainModule().openAssistantRoot();
		} else {
			detachCurrent();
			push(new PageRef(pageContext, index));
			mainModule().getFormList().showForm(pageContext, index);
			attachCurrent();
			updateActions();
		}
	}

	/**
	 * Reopens the active form at the page number last recorded for it, or 0 if none was recorded.
	 */
	public void restoreLastPage() {
		currentPage = mainModule().getFormList().getActiveForm();
		showPage(currentPage, lastPageNumber);
	}

	/**
	 * The home form is fetched once and cached; it always opens at page 0.
	 */
	public void goHome() {
		if (homePage == null) {
			homePage = mainModule().getFormList().getHomeForm();
		}
		showPage(homePage, 0);
	}

	/**
	 * @exclude
	 */
	protected void forward() {
		setHistoryIndex(historyIndex + 1);
	}

	/**
	 * @exclude
	 */
	protected void back() {
		setHistoryIndex(historyIndex - 1);
	}

	/**
	 * Indices out of range are ignored, so back at the first entry and forward at the last do
	 * nothing. Recording is off only around showLocation, so the replayed entry is not pushed
	 * again and the forward entries survive.
	 */
	private void setHistoryIndex(final int index) {
		if (index >= 0 && index < history.size()) {
			detachCurrent();
			historyIndex = index;
			final PageRef ref = (PageRef) history.get(historyIndex);
			recordingEnabled = false;
			showLocation(ref);
			recordingEnabled = true;
			attachCurrent();
			updateActions();
		}
	}

	/**
	 * Compares only with the last entry. push calls this after discarding forward entries, so that
	 * entry is the current one. Names are compared ignoring case. Returns the last position, or -1
	 * when the ref differs.
	 */
	private int indexOfDuplicate(final PageRef ref) {
		if (history.size() > 0) {
			final PageRef last = (PageRef) history.get(history.size() - 1);
			if (ref.getPage().equals(last.getPage())
					&& ref.getName().equalsIgnoreCase(last.getName())
					&& ref.getIndex() == last.getIndex()) {
				return history.size() - 1;
			}
		}
		return -1;
	}

	/**
	 * Example: with five entries and historyIndex 2, entries 4 and 3 are removed and the new ref
	 * is appended at index 3. A duplicate of the last entry only moves historyIndex onto it.
	 * rememberPage runs in both cases.
	 */
	private void push(final PageRef ref) {

		if (!recordingEnabled) {
			return;
		}

		// erase branches which do not go back to indices
		// up to historyIndex.
		if (historyIndex != -1) {
			for (int i = history.size() - 1; i > historyIndex; i--) {
				history.remove(i);
			}
		}

		final int index = indexOfDuplicate(ref);
		rememberPage(ref);

		// add the ref only if it is not a redundancy
		if (index == -1) {
			trimHistory();
			history.add(ref);
			historyIndex = history.size() - 1;
			updateActions();
		} else {
			historyIndex = index;
		}
	}

	/**
	 * Runs only right before an append, so the history never passes 50 entries, and push
	 * recomputes historyIndex after the append.
	 */
	private void trimHistory() {
		if (history.size() == MAX_HISTORY_SIZE) {
			history.remove(0);
		}
	}

	/**
	 * Records the page number only for refs to the form currently active in the form list, for
	 * later use by restoreLastPage.
	 */
	private void rememberPage(PageRef ref) {
		currentPage = mainModule().getFormList().getActiveForm();
		if (ref.getPage().equals(currentPage)) {
			lastPageNumber = ref.getIndex();
		}
	}

	/**
	 * Nothing is connected when either end is blocked. Both links are built with -1 for their
	 * other two indices.
	 */
	public void navigateFromTo(boolean isvalid, String sourcePageName,
							   int sourceIndex, String targetPageName, int targetIndex, boolean passive, boolean silent) {

		if (isBlocked(sourcePageName, sourceIndex)
				|| isBlocked(targetPageName, targetIndex)) {
			return;
		}
		final Link source = new Link(sourcePageName,
				sourceIndex, -1, -1);
		final Link target = new Link(targetPageName,
				targetIndex, -1, -1);

		linkResolver.connect(isvalid, source, target, silent);
	}

	/**
	 * Dialog forms are never blocked. For every other name, the form found, or null when none is
	 * found, is passed to FormLayout2.isLocked.
	 */
	private boolean isBlocked(final String pageName, final int pageIndex) {
		String pageName2 = Element2.pageNameOf(pageName);
		final Form page = mainModule().findFormByName(pageName2, pageIndex);
		if (page != null && page.isDialogForm()) {
			return false;
		}
		return FormLayout2.isLocked(page);
	}

	/**
	 * @exclude The action that goes back to the last element in the history.
	 */
	public Action getBackAction() {
		return actionManager().getAction("navigateBack");
	}

	/**
	 * @exclude The action that goes forward to the next element in the history.
	 */
	public Action getForwardAction() {
		return actionManager().getAction("navigateForward");
	}

	/**
	 * @exclude The action registered as <code>navigateZurSTE</code>.
	 */
	public Action getZurSteAction() {
		return actionManager().getAction("navigateZurSTE");
	}

	/**
	 * @exclude Registers the action objects.
	 */
	private void registerActions() {
		actionManager().putAction("navigateBack",
				new NavigatorAction(this, "navigateBack"));
		actionManager().putAction("navigateForward",
				new NavigatorAction(this, "navigateForward"));
		actionManager().putAction("navigateHome",
				new NavigatorAction(this, "navigateHome"));
		actionManager().putAction("navigateZurSTE",
				new NavigatorAction(this, "navigateZurSTE"));

		actionManager().putAction("navigatePrevPage",
				new NavigatorAction(this, "navigatePrevPage"));
		actionManager().putAction("navigateNextPage",
				new NavigatorAction(this, "navigateNextPage"));

		actionManager().putAction("navigateFirstPage",
				new NavigatorAction(this, "navigateFirstPage"));
		actionManager().putAction("navigateLastPage",
				new NavigatorAction(this, "navigateLastPage"));
	}

	/**
	 * @exclude Updates the properties of the actions.
	 */
	public void updateActions() {
		// Example: with three entries at index 1, both back and forward are enabled; home needs at
		// least one entry, and zur STE is always enabled. The page actions compare the current
		// page number with the count: on page 0 of 4, previous and first are off while next and
		// last are on.
		final boolean hasHistory = (history.size() > 0);
		actionManager().getAction("navigateBack").setEnabled(hasHistory && historyIndex > 0);
		actionManager().getAction("navigateForward").setEnabled(hasHistory && historyIndex < history.size() - 1);
		actionManager().getAction("navigateHome").setEnabled(hasHistory);
		actionManager().getAction("navigateZurSTE")
				.setEnabled(true);

		actionManager().getAction("navigatePrevPage").setEnabled(getCurrentPageNumber() > 0);
		actionManager().getAction("navigateFirstPage").setEnabled(getCurrentPageNumber() > 0);

		actionManager().getAction("navigateNextPage").setEnabled(getCurrentPageNumber()
				< getContext().getPageNumbers().getCount() - 1);
		actionManager().getAction("navigateLastPage").setEnabled(getCurrentPageNumber()
				< getContext().getPageNumbers().getCount() - 1);
	}

	/**
	 * @exclude Disposes any references.
	 */
	public void dispose() {

		// Afterwards history, linkResolver and context are null, so no other method of this object
		// may be called. Each PageRef is disposed, along with the last remembered active form, and
		// the pending action is released.
		linkResolver.clear();
		linkResolver = null;

		for (int i = 0; i < history.size(); i++) {
			final PageRef ref = (PageRef) history.get(i);
			ref.dispose();
		}
		history.clear();
		history = null;

		if (currentPage != null) {
			currentPage.dispose();
			currentPage = null;
		}

		clearPending();

		context = null;
	}

	/**
	 * @exclude Suspends all navigation actions.
	 */
	public void suspend() {
		suspended = true;
	}

	/**
	 * @exclude Resumes the navigation and removes any
	 * pending action.
	 */
	public void resume() {
		suspended = false;
		clearPending();
	}

	/**
	 * @exclude Tests whether navigation is currently suspended.
	 */
	public boolean isSuspended() {
		return suspended;
	}

	/**
	 * @exclude Releases and removes the currently pending action.
	 */
	public void clearPending() {
		if (pendingAction != null) {
			pendingAction.release();
			pendingAction = null;
		}
	}

	/**
	 * @exclude Replaces the pending action with the given one.
	 */
	public void setPending(final PendingNavigation action) {
		clearPending();
		pendingAction = action;
	}

	private void flushAttachments() {
		// Saves only when attachments are enabled and something has changed; it runs before page
		// changes.
		if (AppConfig.getInstance().isAttachmentsEnabled()
				&& getContext().getAttachmentsManager().hasUnsavedChanges()) {
			getContext().getAttachmentsManager().saveChanges();
		}
	}

	public boolean isBusy() {
		return busy;
	}

	public void setBusy(boolean b) {
		busy = b;
	}

    public void showAssistant(Element2 element, int pageIndex) {

        DeclarationPanel declarationPanel =
                         mainModule().getDeclarationPanel();

        // Start the assistant if we have one
        AssistantStep step = declarationPanel.findAssistant(element, pageIndex);

        if ( step != null ) {
            declarationPanel.startAssistant(step, element.getName(), -1);
        } else {
	        // A page index of -1 is left out of the reported text.
	        Diagnostics.report("Unable to find an assistant for control: " + element.getName() +
	                (pageIndex != -1 ? "(" + pageIndex + ")" : ""));
        }
    }

	/**
	 * @exclude
	 */
	public boolean canNavigate(final Link source) {
		return linkResolver.isLinked(source);
	}

	/**
	 * @exclude
	 */
	public void updateLinks(final EntryRowBase resolver) {
		linkResolver.updateLinks(resolver);
	}

	/**
	 * @exclude
	 */
	public void removeLinks(final String target, final int index) {
		linkResolver.removeLinks(target, index);
	}

	// Members the module, the tool bars and the page renderer call.

	private int steTypeNumber = -1;
	private boolean restoringFocus = false;
	private boolean focusPending = false;

	public void goToPage(final int index) {
		gotoPage(index);
	}

	/**
	 * A page is about to take the focus: unless a history step waits for its focus, the saved
	 * focus is not restored.
	 */
	public void prepareFocus() {
		if (!focusPending) {
			restoringFocus = false;
		}
	}

	/** @return true while a step back or forward restores the focus the page had. */
	public boolean isRestoringFocus() {
		return restoringFocus;
	}

	public boolean isFocusPending() {
		return focusPending;
	}

	/**
	 * While true, prepareFocus keeps restoringFocus set. Clearing it lets the next prepareFocus
	 * end the restoration.
	 */
	public void setFocusPending(final boolean pending) {
		focusPending = pending;
	}

	/**
	 * Shows the given page of the form and records it in the history.
	 */
	public void showForm(final Form form, final int page) {
		if (form != null) {
			showPage(form, page);
		}
	}

	/**
	 * @return the form of the current history entry, or null.
	 */
	public Form getCurrentForm() {
		return getCurrentPage();
	}

	/**
	 * Resolves a form reference ("form/control") to the form and page it shows, or null. A
	 * reference that names the form shown and none of its pages is at the page shown.
	 */
	public NavigationTarget findTarget(final String reference) {
		final PageRef ref = linkFor(reference);
		// The form is compared by identity with the current form. The shown page number is used
		// only when the whole reference string is not in that form's element list; otherwise the
		// ref's element position is returned.
		if (ref != null && ref.getPage() == getCurrentForm() && ref.getPage().getElements().indexOf(reference) < 0) {
			return new NavigationTarget(ref.getPage(), getCurrentPageNumber());
		}
		return ref != null ? new NavigationTarget(ref.getPage(), ref.getIndex()) : null;
	}

	/**
	 * @return the history of visited pages, oldest first.
	 */
	public List getHistory() {
		// Returns the list itself, not a copy, so changes to it change the navigation state.
		return history;
	}

	/**
	 * Loads the link map of the given declaration type number, when it changed.
	 */
	public void setSteTypeNumber(final int number) {
		// steTypeNumber starts at -1, so the first real number always loads its link map;
		// repeating the same number reloads nothing.
		if (number != steTypeNumber) {
			steTypeNumber = number;
			linkResolver.clear();
			linkResolver.loadLinks(number);
		}
	}

	/**
	 * @return the action that leads from the assistant to the declaration's forms.
	 */
	public Action getNavigateAction() {
		return getZurSteAction();
	}

	/**
	 * Follows a change of the page numbers.
	 */
	public void update() {
		updateActions();
	}

	public boolean canBranch(final Link source) {
		return source != null && hasLinks(source);
	}

	public List<Link> getBranchTargets(final Link source) {
		return findLinks(source);
	}

	/**
	 * Connects a field of a form with a field of another form in the link map.
	 */
	public void link(boolean isvalid, String sourcePageName, int sourceIndex, String targetPageName,
			int targetIndex, boolean passive, boolean silent) {
		navigateFromTo(isvalid, sourcePageName, sourceIndex, targetPageName, targetIndex, passive, silent);
	}

	/**
	 * Starts the assistant that fills the given control of the current page.
	 */
	public void resolveLink(final Element2 control, final Object pageDefinition) {
		showAssistant(control, getCurrentPageNumber());
	}

	/**
	 * Runs one of the navigation commands of the NavigatorAction objects; without a declaration
	 * there is nowhere to go.
	 */
	void perform(final String command) {
		// Commands are ignored while suspended or when there is no document. Back and forward set
		// both focus flags so the page shown restores its former focus. Home and zur STE both
		// switch to mode 2 and go home. First and last need a current entry because gotoPage does
		// nothing without one; last uses count - 1.
		if (suspended || !mainModule().hasDocument()) {
			return;
		}
		if ("navigateBack".equals(command)) {
			restoringFocus = true;
			focusPending = true;
			back();
		} else if ("navigateForward".equals(command)) {
			restoringFocus = true;
			focusPending = true;
			forward();
		} else if ("navigateHome".equals(command) || "navigateZurSTE".equals(command)) {
			mainModule().setMode((byte) 2);
			goHome();
		} else if ("navigatePrevPage".equals(command)) {
			previousPage();
		} else if ("navigateNextPage".equals(command)) {
			nextPage();
		} else if ("navigateFirstPage".equals(command)) {
			if (historyIndex != -1) {
				gotoPage(0);
			}
		} else if ("navigateLastPage".equals(command)) {
			if (historyIndex != -1) {
				gotoPage(getContext().getPageNumbers().getCount() - 1);
			}
		}
	}
}
