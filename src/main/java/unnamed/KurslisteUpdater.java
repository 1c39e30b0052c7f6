package unnamed;

import com.beltavia.app.tool.MessageBox;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Creates and updates the price list database <databaseDirectory>/kl/kl that KurslisteDatabase
 * reads: the schema comes from kursliste.sql, the data from an update script (SQL statements on
 * the same tables, "{n}" standing for the list's number).
 */
public final class KurslisteUpdater {
    private static final String USER = "KLDBAdmin";
    private static final String PASSWORD = "kursliste";

    private KurslisteUpdater() {
    }

    static Connection open(File databaseDirectory) throws SQLException {
        return DriverManager.getConnection("jdbc:h2:file:" + databaseDirectory.getAbsolutePath() + "/kl/kl", USER, PASSWORD);
    }

    /** Creates the tables of list number n that do not exist yet. */
    public static void createDatabase(File databaseDirectory, int n) throws IOException, SQLException {
        try (Connection c = open(databaseDirectory)) {
            run(c, readSchema(), n);
        }
    }

    /** Creates missing tables, then runs the update script. */
    public static void update(File databaseDirectory, int n, File script) throws IOException, SQLException {
        String data = new String(Files.readAllBytes(script.toPath()), StandardCharsets.UTF_8);
        try (Connection c = open(databaseDirectory)) {
            c.setAutoCommit(false);
            run(c, readSchema(), n);
            run(c, data, n);
            c.commit();
        }
    }

    /**
     * Asks for an update script and applies it to the list of the program's tax year; tells the
     * user the outcome.
     */
    public static void update(Component parent) {
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle("Mise à jour de la liste des cours");
        chooser.setFileFilter(new FileNameExtensionFilter("Script SQL (*.sql)", "sql"));
        if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        try {
            update(AppConfig.getInstance().getDatabaseDirectory(), AppConfig.getInstance().getVersionYear(),
                chooser.getSelectedFile());
            MessageBox.showInfo("La liste des cours a été mise à jour.");
        } catch (Exception e) {
            MessageBox.showException(parent, "La mise à jour de la liste des cours a échoué.", e, true);
        }
    }

    private static String readSchema() throws IOException {
        try (InputStream in = KurslisteUpdater.class.getResourceAsStream("kursliste.sql")) {
            if (in == null) {
                throw new IOException("Missing resource kursliste.sql");
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Runs the statements of a script; lines starting with "--" are comments. */
    private static void run(Connection c, String script, int n) throws SQLException {
        StringBuilder sql = new StringBuilder();
        for (String line : script.split("\\r?\\n")) {
            if (!line.trim().startsWith("--")) {
                sql.append(line).append('\n');
            }
        }
        try (Statement stmt = c.createStatement()) {
            for (String statement : sql.toString().replace("{n}", String.valueOf(n)).split(";\\s*\\n")) {
                if (statement.trim().length() > 0) {
                    stmt.execute(statement.trim().replaceAll(";$", ""));
                }
            }
        }
    }
}
