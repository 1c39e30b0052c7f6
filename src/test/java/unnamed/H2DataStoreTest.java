/*
 * Starts the standalone program once, with user.home pointing at a temporary folder so that its H2
 * data file is created there, and drives it the way a user would. Helpers run code on the event
 * thread and rethrow its exceptions, drain queued event tasks, poll the open windows to answer
 * dialogs or pick a file, and search component trees. Actions that open modal dialogs are posted
 * with invokeLater, so the test thread stays free to answer those dialogs. The tests share one
 * program and one store, so each test closes its declaration, and stored counts are compared to
 * the count taken before.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beltavia.app.tool.MainFrame;
import com.beltavia.app.tool.MainFrameHolder;
import com.beltavia.app.tool.MainModule;
import com.beltavia.module.NE.app.StartupClass;
import com.beltavia.module.NE.tax.data.PersonNode;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * New, save, save as, close, open and password of declarations in the H2 data file, with an
 * attachment of a field, through the actions of the standalone program's menus and its dialogs.
 */
public class H2DataStoreTest {
    /**
     * One temporary folder serves the whole class, because the program and its data file are
     * started once for all tests.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    private static String home;
    private static MainFrame frame;
    private static MainModule module;

    /**
     * The real user.home is saved for stop and replaced before startup, so the program's files go
     * to the temporary folder.
     */
    @BeforeClass
    public static void start() {
        home = System.getProperty("user.home");
        System.setProperty("user.home", tmp.getRoot().getPath());
        StartupClass.main(new String[0]);
        frame = MainFrameHolder.getInstance().getMainFrame();
        module = frame.getContext().getMainModule();
    }

    /**
     * The module is closed and every window disposed on the event thread, and only then is
     * user.home restored.
     */
    @AfterClass
    public static void stop() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            module.closeModule();
            for (Window window : Window.getWindows()) {
                window.dispose();
            }
        });
        System.setProperty("user.home", home);
    }

    /**
     * Runs the call synchronously on the event thread and carries its result back to the test
     * thread. An exception thrown by the call is stored and rethrown here, so assertions see it on
     * the test thread.
     */
    private static <T> T onEdt(Callable<T> call) throws Exception {
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> failure = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    /**
     * The action is fired with a null event; settle then lets the work the action queued finish.
     */
    private static void action(String name) throws Exception {
        onEdt(() -> { frame.getContext().getActionManager().getAction(name).actionPerformed(null); return null; });
        settle();
    }

    /** Lets the tasks that the last step queued on the event thread run. */
    private static void settle() throws Exception {
        // Each empty round trip waits for everything queued before it. Five of them let tasks that
        // queue further tasks run, up to that depth.
        for (int i = 0; i < 5; i++) {
            onEdt(() -> null);
        }
    }

    /** Waits for a shown dialog holding the given kind of component, then clicks its button. */
    private static void answer(Class<?> kind, String password, String button) throws Exception {
        // Retries for up to 200 × 50 ms, about 10 seconds.
        for (int i = 0; i < 200; i++) {
            for (Window window : Window.getWindows()) {
                // A window matches if it is of the given kind itself, such as PasswordDialog, or
                // if it contains one, such as the JOptionPane inside a plain dialog.
                if (window.isShowing() && (kind.isInstance(window) || find(window, kind) != null)) {
                    onEdt(() -> {
                        if (password != null) {
                            ((JPasswordField) find(window, JPasswordField.class)).setText(password);
                        }
                        // The loop body runs at most once: the button is clicked only if one with
                        // exactly that text is found, and otherwise nothing is clicked.
                        for (Component c = find(window, AbstractButton.class, button); c != null; c = null) {
                            ((AbstractButton) c).doClick();
                        }
                        return null;
                    });
                    // Only the first matching window is answered; the method returns without
                    // waiting for that window to close.
                    return;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog " + kind.getSimpleName());
    }

    /** Waits for the shown file chooser, then chooses the file in it. */
    private static void choose(File file) throws Exception {
        for (int i = 0; i < 200; i++) {
            for (Window window : Window.getWindows()) {
                // Hidden windows are skipped, so a chooser that was already closed is not picked
                // again.
                JFileChooser chooser = window.isShowing() ? (JFileChooser) find(window, JFileChooser.class) : null;
                if (chooser != null) {
                    onEdt(() -> { chooser.setSelectedFile(file); chooser.approveSelection(); return null; });
                    // Approving the selection queues the work that uses the file; settle lets that
                    // work run before the caller goes on.
                    settle();
                    return;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no file chooser");
    }

    private static Component find(Container root, Class<?> kind) {
        return find(root, kind, null);
    }

    /**
     * Depth-first search that returns the first match. When text is given, the match is cast to
     * AbstractButton to compare labels, so text may be passed only with a button kind.
     */
    private static Component find(Container root, Class<?> kind, String text) {
        for (Component c : root.getComponents()) {
            if (kind.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) {
                return c;
            }
            Component inner = c instanceof Container ? find((Container) c, kind, text) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /**
     * Returns the first personal-data module of the open declaration, and fails the test if there
     * is none.
     */
    private static PersonNode person() {
        for (FormModule m : module.getTaxData().getModules()) {
            if (m instanceof PersonNode) {
                return (PersonNode) m;
            }
        }
        throw new AssertionError("no personal data");
    }

    private static List<H2DataStore.StoredDeclaration> stored() {
        return ((H2DataStore) module.getDataStore()).getStoredDeclarations();
    }

    /** File > new declaration, with the type chosen in its dialog. */
    private static Declaration newDeclaration() throws Exception {
        // Posted with invokeLater because the action shows the type dialog, which answer then
        // confirms from the test thread.
        SwingUtilities.invokeLater(() -> frame.getContext().getActionManager().getAction("newDocument").actionPerformed(null));
        answer(SteTypeSelectionDialog.class, null, "Continuer");
        // Waits up to about 10 seconds for the declaration to be shown, reading the flag on the
        // event thread.
        for (int i = 0; i < 200 && !onEdt(() -> frame.isDeclarationShown()); i++) {
            Thread.sleep(50);
        }
        settle();
        return onEdt(() -> module.getDocumentModel());
    }

    /** Opens a stored declaration as the start page does; the dialogs are answered by the caller. */
    private static AtomicReference<Boolean> open(int id) {
        AtomicReference<Boolean> opened = new AtomicReference<Boolean>();
        // Posted with invokeLater because opening may ask for a password; the reference stays null
        // until openStoredDeclaration returns.
        SwingUtilities.invokeLater(() -> opened.set(module.openStoredDeclaration(id)));
        return opened;
    }

    private static boolean result(AtomicReference<Boolean> opened) throws Exception {
        // Polls on the event thread until the open call has stored its outcome, for about 10
        // seconds at most.
        for (int i = 0; i < 200 && onEdt(() -> opened.get()) == null; i++) {
            Thread.sleep(50);
        }
        settle();
        return opened.get();
    }

    /** Types the text into the field of the master data's page as a user does, then leaves the page. */
    private static void typeOnMasterData(int page, String id, String text) throws Exception {
        // The master-data form is read from the test classpath.
        File file = new File(H2DataStoreTest.class.getResource("/NE/forms/PD.frm").toURI());
        onEdt(() -> {
            PageRenderer2 renderer = new PageRenderer2(module.getContext(), false);
            // The page is bound to the open tax data, the text is set on each painter whose
            // definition id matches, and showing no page then stands for leaving it.
            PageFields.show(renderer, FormTemplate.load(file, null).getLayout().getPage(page), module.getTaxData());
            for (Component c : renderer.getComponents()) {
                if (c instanceof TextPainter && id.equals(((TextPainter) c).getDefinition().getId())) {
                    ((TextPainter) c).setText(text);
                }
            }
            PageFields.show(renderer, null, null);
            return null;
        });
    }

    @Test
    public void newDeclarationSavedClosedAndOpenedAgainKeepsItsValues() throws Exception {
        assertTrue("the program opens its main window", frame.isShowing());
        int before = stored().size();
        // 86400000 ms is one day, so this is 3650 days before the epoch, about ten years before
        // 1970.
        Date born = new Date(-86400000L * 3650);
        Declaration created = newDeclaration();
        assertEquals(SteType.type_NP, created.getAppContext().getSteType());
        assertTrue(frame.isDeclarationShown());
        typeOnMasterData(0, "PD.Name_ST", "Muller");
        typeOnMasterData(0, "PD.Beruf_ST", "Horloger");
        typeOnMasterData(1, "PD.Post_Strasse", "Rue du Lac");
        onEdt(() -> {
            person().getTaxpayerFirstName().setText("Anne");
            person().getTaxpayerBirthDate().setDate(born);
            return null;
        });
        File receipt = tmp.newFile("receipt.pdf");
        // The file holds the 8 bytes of "%PDF-1.4", which is the length checked after reopening.
        Files.write(receipt.toPath(), "%PDF-1.4".getBytes());
        // Posted with invokeLater because adding an attachment shows a file chooser, which choose
        // then fills in.
        SwingUtilities.invokeLater(() -> frame.getContext().getAttachmentsManager().addAttachment(person().getTaxpayerLastName()));
        choose(receipt);
        action("save");
        action("closeDocument");
        assertFalse(frame.isDeclarationShown());
        assertNull(module.getDocumentModel());
        assertEquals(before + 1, stored().size());
        // The title is the last name followed by the first name, and the declaration just saved is
        // expected at index 0 of the stored list.
        assertEquals("Muller Anne", stored().get(0).getTitle());

        assertTrue(result(open(created.getId())));
        assertTrue(frame.isDeclarationShown());
        // Reopening must read a new object from the data file; the assertions that follow show
        // every value survived the round trip.
        assertNotEquals("a new object read from the data file", created, module.getDocumentModel());
        assertEquals("Muller", module.getTaxData().getLastName());
        assertEquals("Anne", module.getTaxData().getFirstName());
        assertEquals(born, person().getTaxpayerBirthDate().getDate());
        assertEquals("Horloger", person().getBeruf().getText());
        assertEquals("Rue du Lac", person().getPostStrasse().getText());
        assertEquals("the attachment is kept", 1, module.getTaxData().getAttachments().size());
        Attachment attached = module.getTaxData().getAttachments().get(0);
        assertEquals("receipt.pdf", attached.getName());
        // After reopening, the attachment is counted once on its field, not once for the saved
        // copy and again for the read copy.
        assertEquals("the field's badge counts it once", 1, person().getTaxpayerLastName().getAttachmentCount());
        assertEquals(8, module.loadAttachmentData(attached.getId()).getLength());

        // save as: a copy of its own in the data file becomes the open declaration
        action("saveAs");
        // Save as adds a second stored entry with a new id and the same title, and the open
        // declaration becomes that copy.
        assertEquals(before + 2, stored().size());
        assertNotEquals(created.getId(), module.getDocumentModel().getId());
        assertEquals("Muller Anne", stored().get(0).getTitle());
        action("closeDocument");
    }

    @Test
    public void protectedDeclarationRefusesTheWrongPasswordAndOpensWithTheRightOne() throws Exception {
        int id = newDeclaration().getId();
        SwingUtilities.invokeLater(() -> frame.getContext().getActionManager().getAction("setPassword").actionPerformed(null));
        // The password dialog is answered with "Secret1", then the declaration is closed so that
        // it is stored as protected.
        answer(PasswordDialog.class, "Secret1", "OK");
        action("closeDocument");
        assertTrue(stored().stream().anyMatch(d -> d.getId() == id && d.isProtected()));

        AtomicReference<Boolean> refused = open(id);
        // The wrong case, "secret1", is refused. The error message is confirmed, the password
        // dialog shown again is cancelled, and open must then report false with nothing shown.
        answer(PasswordDialog.class, "secret1", "OK");
        answer(JOptionPane.class, null, "OK");
        answer(PasswordDialog.class, null, "Annuler");
        assertFalse(result(refused));
        assertNull(module.getDocumentModel());
        assertFalse(frame.isDeclarationShown());

        AtomicReference<Boolean> opened = open(id);
        answer(PasswordDialog.class, "Secret1", "OK");
        assertTrue(result(opened));
        assertEquals(id, module.getDocumentModel().getId());
        assertTrue(module.getDocumentModel().hasPassword());
        action("closeDocument");
    }

    @Test
    public void aProtectedDeclarationWrittenToADataFileOpensWithItsPassword() throws Exception {
        newDeclaration();
        SwingUtilities.invokeLater(() -> frame.getContext().getActionManager().getAction("setPassword").actionPerformed(null));
        answer(PasswordDialog.class, "Secret1", "OK");
        File file = tmp.newFile("export.dat");
        // as the export writes the declarations of the store to a data file
        onEdt(() -> {
            // The export storage takes the store's password, so the written file is protected the
            // same way as the declarations.
            DataStorage export = DataStorage.create(module.getContext(), false);
            export.setPassword(module.getDataStore().getPassword());
            return export.save(file.getPath(), false);
        });
        action("closeDocument");

        AtomicReference<DataStorage> opened = new AtomicReference<DataStorage>();
        // Opening asks for the password in a dialog, so it is posted with invokeLater and the test
        // thread answers it.
        SwingUtilities.invokeLater(() -> opened.set(DataStorage.open(module.getContext(), file.getPath(), false)));
        answer(PasswordDialog.class, "Secret1", "OK");
        // Waits up to 100 × 50 ms, about 5 seconds, for the open call to return the storage.
        for (int i = 0; i < 100 && opened.get() == null; i++) {
            Thread.sleep(50);
        }
        assertNotNull(opened.get());
    }

    @Test
    public void aDeclarationStartedAgainTellsTheMenusOfItsCheckOnce() throws Exception {
        newDeclaration();
        // Starting the declaration again must not add a second menu listener to its problem list.
        onEdt(() -> { module.resetDeclaration(); return null; });
        settle();
        // The listener list is private, so it is read through reflection, and only MainMenuBuilder
        // entries are counted.
        java.lang.reflect.Field listeners = ProblemList.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        List<?> told = (List<?>) listeners.get(module.getTaxData().getProblemList());
        assertEquals(1, told.stream().filter(l -> l instanceof MainMenuBuilder).count());
        action("closeDocument");
    }
}
