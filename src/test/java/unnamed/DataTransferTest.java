package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beltavia.app.tool.MainModule;
import com.beltavia.module.NE.app.StartupClass;
import com.beltavia.module.NE.tax.data.Annexe020Keys;
import com.beltavia.module.NE.tax.data.TaxData;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Export, import, XML import and last year's import as the started program runs them from its
 * actions. The program runs in a second JVM; its file choosers and questions are answered there,
 * and what it ends with is written to a properties file.
 */
public class DataTransferTest {
    private static final String BANK = "ANNEXE100.BANK_NAME";
    private static final String FORTUNE = "SECURITIESMODULE.FORTUNE_TOTAL";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static MainModule module;
    private static String message;
    private static String unreached = "";

    /** The second JVM: args are the work folder and the result file. */
    public static void main(String[] args) throws Exception {
        File dir = new File(args[0]);
        Properties result = new Properties();
        StartupClass app = new StartupClass("test");
        app.editDocument(null);
        module = app.getMainModule();
        SwingUtilities.invokeAndWait(() -> {
            module.resetDocument();
            n003().setValue(800.0);
            set(BANK, "Banque Cantonale");
            set(FORTUNE, 1234.5);
        });
        run(app, "exportData", new File(dir, "export"));
        SwingUtilities.invokeAndWait(() -> {
            n003().setValue(1.0);
            set(BANK, "Autre banque");
        });
        run(app, "importData", new File(dir, "export.decl"));
        result.setProperty("imported", get(null) + " " + get(BANK));
        run(app, "importXml", new File(dir, "values.xml"));
        result.setProperty("xml", get(BANK) + " " + get(FORTUNE));
        run(app, "importData", new File(dir, "values.xml"));
        result.setProperty("refused", message);
        run(app, "save", null);
        File previous = new File(dir, "NE2011.mv.db");
        Files.copy(new File(System.getProperty("user.home"), "Beltavia/NE2012/NE2012.mv.db").toPath(), previous.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        run(app, "importLastYear", previous);
        result.setProperty("lastYear", get(null) + " " + get(FORTUNE));
        result.setProperty("unreached", unreached);
        try (FileOutputStream out = new FileOutputStream(args[1])) {
            result.store(out, null);
        }
        System.exit(0);
    }

    private static void set(String id, Object value) {
        module.getTaxData().findValue(id, -1).setValue(value);
    }

    /** Field n003 of Annexe 2, a value that its page makes when it shows. */
    private static DecimalCell n003() {
        return ((TaxData) module.getTaxData()).getAnnex2().getCell(Annexe020Keys.FIELD_N003);
    }

    /** The value with the id; null: field n003. */
    private static Object get(String id) throws Exception {
        Object[] value = new Object[1];
        SwingUtilities.invokeAndWait(() -> value[0] = id == null ? n003().getValue() : module.getTaxData().findValue(id, -1).getValue());
        return value[0];
    }

    /**
     * Runs the action from its menu item (the action itself when no menu offers it, noted as
     * unreached) and answers its dialogs: the chooser gets the file, a question its first button.
     */
    private static void run(StartupClass app, String action, File file) throws Exception {
        boolean[] done = new boolean[1];
        Action act = app.getContext().getActionManager().getAction(action);
        AbstractButton item = item(app.getContext().getMainFrame().getJMenuBar(), act);
        unreached += item == null ? action + " " : "";
        SwingUtilities.invokeLater(() -> {
            if (item != null) {
                item.doClick(0);
            } else {
                act.actionPerformed(new ActionEvent(app, 0, action));
            }
            done[0] = true;
        });
        for (int quiet = 0; quiet < 5; Thread.sleep(100)) {
            JDialog dialog = null;
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    dialog = (JDialog) w;
                }
            }
            quiet = dialog == null && done[0] ? quiet + 1 : 0;
            JFileChooser chooser = dialog == null ? null : find(dialog, JFileChooser.class);
            JOptionPane pane = dialog == null ? null : find(dialog, JOptionPane.class);
            if (chooser != null) {
                SwingUtilities.invokeAndWait(() -> {
                    chooser.setSelectedFile(file);
                    chooser.approveSelection();
                });
            } else if (pane != null) {
                message = String.valueOf(pane.getMessage());
                SwingUtilities.invokeAndWait(() -> pane.setValue(Integer.valueOf(JOptionPane.OK_OPTION)));
            }
        }
    }

    private static AbstractButton item(MenuElement menu, Action action) {
        for (MenuElement e : menu.getSubElements()) {
            AbstractButton item = e instanceof AbstractButton && ((AbstractButton) e).getAction() == action
                    ? (AbstractButton) e : item(e, action);
            if (item != null) {
                return item;
            }
        }
        return null;
    }

    private static <T> T find(Component c, Class<T> type) {
        if (type.isInstance(c)) {
            return type.cast(c);
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                T found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void exportedDataComesBackAndOtherFilesMapOrAreRefused() throws Exception {
        File dir = tmp.newFolder("work");
        Files.write(new File(dir, "values.xml").toPath(), ("<declaration><value id=\"" + BANK + "\">BCN</value>"
                + "<value id=\"" + FORTUNE + "\">99.5</value></declaration>").getBytes("UTF-8"));
        File results = new File(tmp.getRoot(), "result.properties");
        ProcessBuilder builder = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), "-Duser.home=" + tmp.newFolder("home"),
                DataTransferTest.class.getName(), dir.getPath(), results.getPath());
        builder.directory(tmp.newFolder("root"));
        builder.redirectErrorStream(true).redirectOutput(new File(tmp.getRoot(), "out.txt"));
        Process process = builder.start();
        assertTrue("program ended", process.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, process.exitValue());
        Properties result = new Properties();
        try (FileInputStream in = new FileInputStream(results)) {
            result.load(in);
        }

        // the menus offer every action run but the XML import (in the Debug menu, which is off)
        assertEquals("importXml ", result.getProperty("unreached"));
        // export, then import gives back the values exported
        assertEquals("800.0 Banque Cantonale", result.getProperty("imported"));
        // an XML file gives its values to the values of the same id
        assertEquals("BCN 99.5", result.getProperty("xml"));
        // a file that is no exported declaration is refused with the program's message
        assertEquals(Messages.getText("Framework", "Message.ImportFailed.text"), result.getProperty("refused"));
        // last year's declaration passes on what its forms take over (field n003), not its results
        assertEquals("800.0 0.0", result.getProperty("lastYear"));
    }
}
