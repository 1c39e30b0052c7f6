package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.beltavia.app.tool.MainFrameHolder;
import com.beltavia.app.tool.MainModule;
import com.beltavia.module.NE.app.StartupClass;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Page navigation, zoom and notes of a new declaration, through the actions of the running program.
 */
public class NavigatorTest {

	private static MainModule module;

	@BeforeClass
	public static void startWithNewDeclaration() throws Exception {
		System.setProperty("user.home", Files.createTempDirectory("nav").toString());
		// the program folder holds the form templates, as in the README's start command
		System.setProperty("dm.root", new java.io.File(NavigatorTest.class.getResource("/NE/forms/STE.frm").toURI()).getParentFile().getParentFile().getParent());
		StartupClass.main(new String[0]);
		for (int i = 0; i < 200 && !ready(); i++) {
			Thread.sleep(100);
		}
		module = MainFrameHolder.getInstance().getMainFrame().getContext().getMainModule();
		onEdt(() -> assertTrue(module.getPageActions().prepareTaxData()));
		onEdt(() -> { }); // the new declaration's own tasks
		// the first form shown is laid out at once, in the fitted zoom
		onEdt(() -> navigator().showForm(module.getFormList().getForm(1), 0));
		assertTrue("first form laid out", find(module.getNavigator(), PageViewPanel.class).getPageComponent().getWidth() > 0);
	}

	private static boolean ready() {
		return MainFrameHolder.getInstance().getMainFrame() != null && MainFrameHolder.getInstance().getMainFrame().isShowing();
	}

	@AfterClass
	public static void close() throws Exception {
		onEdt(() -> module.closeModule());
		System.clearProperty("dm.root");
	}

	private static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
		SwingUtilities.invokeAndWait(() -> { });
	}

	private static void perform(String action) throws Exception {
		onEdt(() -> module.getContext().getActionManager().getAction(action).actionPerformed(new ActionEvent(module, 0, action)));
	}

	private static Navigator navigator() {
		return module.getContext().getNavigator();
	}

	@Test
	public void pageStepsAndHistory() throws Exception {
		perform("navigateZurSTE");
		Form home = module.getFormList().getHomeForm();
		int count = module.getContext().getPageNumbers().getCount();
		assertSame(home, navigator().getCurrentPage());
		assertTrue(count > 1);
		assertFalse(module.getContext().getActionManager().getAction("navigatePrevPage").isEnabled());

		perform("navigateNextPage");
		assertEquals(1, navigator().getCurrentPageNumber());
		assertEquals(1, module.getContext().getPageNumbers().getCurrentPage());
		// a form shown as itself, from its tab, steps on from the page shown
		onEdt(() -> new PageAction(module.getFormList().getForm(1)).actionPerformed(new ActionEvent(module, 0, "")));
		perform("navigateNextPage");
		assertEquals(1, module.getContext().getPageNumbers().getCurrentPage());
		perform("navigateZurSTE");
		perform("navigateNextPage");
		perform("navigateBack");
		assertEquals(0, navigator().getCurrentPageNumber());
		perform("navigateForward");
		assertEquals(1, navigator().getCurrentPageNumber());
		perform("navigateLastPage");
		assertEquals(count - 1, navigator().getCurrentPageNumber());
		assertFalse(module.getContext().getActionManager().getAction("navigateNextPage").isEnabled());
		perform("navigatePrevPage");
		assertEquals(count - 2, navigator().getCurrentPageNumber());
		// a number past the last page typed into the page counter shows the last page
		PageNumberField counter = find(MainFrameHolder.getInstance().getMainFrame(), PageNumberField.class);
		onEdt(() -> { counter.setText(String.valueOf(count + 5)); counter.postActionEvent(); });
		assertEquals(count - 1, navigator().getCurrentPageNumber());
		perform("navigateFirstPage");
		assertEquals(0, navigator().getCurrentPageNumber());

		// a link between fields of two forms leads to the other form, and back returns
		Form source = module.getFormList().getForm(1);
		Form target = module.getFormList().getForm(3);
		onEdt(() -> {
			navigator().link(true, source.getName() + "/FIELD", -1, target.getName() + "/FIELD", -1, true, false);
			navigator().navigateFrom(new Link(source.getName() + "/FIELD", -1, -1, -1), null, false);
		});
		assertSame(target, navigator().getCurrentPage());
		perform("navigateBack");
		assertSame(home, navigator().getCurrentPage());

		// the master data are the form of the taxpayer's data
		perform("navigateLastPage");
		perform("showStammdaten");
		assertEquals("PD", navigator().getCurrentPage().getName());
		assertEquals(0, navigator().getCurrentPageNumber());
		// Tab leads from a text field of the page to the next one
		PageRenderer2 page = find(module.getNavigator(), PageViewPanel.class).getPageComponent();
		TextPainter first = find(page, TextPainter.class);
		assertTrue(page.getFocusTraversalPolicy().getComponentAfter(page, first) instanceof TextPainter);
	}

	@Test
	public void nextPageBeforeAnyPageIsRecordedDoesNothing() throws Exception {
		onEdt(() -> navigator().reset()); // an empty history, as after closing a declaration
		perform("navigateNextPage");
		assertNull(navigator().getCurrentPage());
		perform("navigateZurSTE");
	}

	@Test
	public void zoomFitsWindowOrWidth() throws Exception {
		perform("navigateZurSTE");
		PageViewPanel view = find(module.getNavigator(), PageViewPanel.class);
		JScrollPane pane = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, view);
		ZoomModel zoom = module.getContext().getZoom();

		perform("viewFitWindow");
		assertEquals(ZoomModel.MODE_FIT_WINDOW, zoom.getMode());
		assertEquals(view.computeFitPercent(pane.getSize()), zoom.getPercent());
		assertTrue(view.getPreferredSize().height <= pane.getViewport().getHeight());
		int window = zoom.getPercent();

		perform("viewFitWidth");
		assertEquals(ZoomModel.MODE_FIT_WIDTH, zoom.getMode());
		assertEquals(view.computeFitWidthPercent(pane.getSize()), zoom.getPercent());
		assertTrue(zoom.getPercent() != window);
	}

	@Test
	public void noteInsertedThenDeleted() throws Exception {
		perform("navigateZurSTE");
		Form form = navigator().getCurrentPage();
		// in the assistant's mode a new declaration starts in, the forms menu shows the second page
		onEdt(() -> module.setMode((byte) 1));
		onEdt(() -> new PageAction(form, 2).actionPerformed(new ActionEvent(module, 0, "")));
		assertFalse(form.isPageNoted(1));

		// the page's context menu puts a note on it, the note's own menu deletes it
		PageRenderer2 page = find(module.getNavigator(), PageViewPanel.class).getPageComponent();
		onEdt(() -> menuItem(page, "Ins\u00e9rer une note").doClick());
		assertTrue(form.isPageNoted(1));
		onEdt(() -> { }); // the page shows the note after the module has put it on
		PageNote note = find(page, PageNote.class);

		onEdt(() -> menuItem(note, "Supprimer la note").doClick());
		assertFalse(form.isNoted());
		assertNull(find(page, PageNote.class));
		perform("navigateZurSTE");
	}

	@Test
	public void aProblemLeadsToThePageOfItsFieldOrTable() throws Exception {
		com.beltavia.module.NE.tax.data.TaxData data = (com.beltavia.module.NE.tax.data.TaxData) module.getTaxData();
		onEdt(() -> { // a maintenance row of a building outside the canton without its cost column
			data.getAnnex5Commercial().getTable().addRow();
			Table costs = ((com.beltavia.module.NE.tax.data.Annexe5HorsCantonBuilding) data.getAnnex5Commercial().getRow(0))
					.field(com.beltavia.module.NE.tax.data.HorsCantonFields.MAINTENANCE_TABLE);
			costs.addRow();
			costs.cell(0, com.beltavia.module.NE.tax.data.HorsCantonFields.MAINTENANCE_AMOUNT).setValue(6000.0);
			// a rent of a stay away from home without its months: a rule made of conditions only
			data.getAnnex2().cell(com.beltavia.module.NE.tax.data.Annexe020Keys.TP_MONTHLY_RENT).setValue(1200.0);
		});
		TableCallback checker = module.getContext().getTaxChecker();
		StringBuilder reached = new StringBuilder();
		onEdt(() -> {
			checker.connect(data.getTaxChecker());
			for (int i = 0; i < checker.getResults().getProblemCount(); i++) {
				checker.performProblemAction(i, true);
				reached.append(navigator().getCurrentPage().getName()).append(navigator().getCurrentPageNumber()).append(' ');
			}
		});
		// the taxpayer's name in the master data, the questions of annex 10, the cost table on the
		// second page of annex 5 and the months of the stay on the second page of annex 2
		assertTrue(reached.toString(), reached.toString().startsWith("PD0 ") && reached.toString().contains("A100 ")
				&& reached.toString().contains("A51 ") && reached.toString().contains("BA1 "));
	}

	@Test
	public void preferencesMoveTheTreeAndFitTheWholePage() throws Exception {
		boolean left = module.isTreeAtLeft();
		SwingUtilities.invokeLater(() -> module.getContext().getActionManager().getAction("openPreferences")
				.actionPerformed(new ActionEvent(module, 0, "openPreferences")));
		JDialog dialog = null;
		for (int i = 0; i < 200 && dialog == null; i++, Thread.sleep(50))
			for (Window window : Window.getWindows())
				if (window instanceof JDialog && window.isShowing() && "Pr\u00e9f\u00e9rences".equals(((JDialog) window).getTitle()))
					dialog = (JDialog) window;
		JDialog shown = dialog;
		onEdt(() -> {
			find(shown, JCheckBox.class).setSelected(!left);
			find(shown, JRadioButton.class).setSelected(true);
			for (JButton b = find(shown, JButton.class); b != null; b = null)
				b.doClick();
		});
		assertEquals(!left, module.isTreeAtLeft());
		assertEquals(ZoomModel.MODE_FIT_WINDOW, module.getContext().getZoom().getMode());
		assertEquals(!left, MainFrameHolder.getPreferences().getBoolean("main_page_tree_at_left", left));
		onEdt(() -> module.toggleTreePosition());
	}

	/** Right-clicks the component and returns the item of the context menu shown. */
	private static JMenuItem menuItem(Component on, String text) {
		for (MouseListener l : on.getMouseListeners()) {
			l.mousePressed(new MouseEvent(on, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, true, MouseEvent.BUTTON3));
		}
		JMenuItem item = find((Container) MenuSelectionManager.defaultManager().getSelectedPath()[0], JMenuItem.class);
		assertEquals(text, item.getText());
		return item;
	}

	private static <T> T find(Container parent, Class<T> type) {
		for (Component c : parent.getComponents()) {
			if (type.isInstance(c)) {
				return type.cast(c);
			}
			T found = c instanceof Container ? find((Container) c, type) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
