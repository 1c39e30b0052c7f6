/*
 * Runs main with the argument new_data_file_please under a temporary home folder. The test expects
 * an H2 data file below that home, no window showing afterwards, and a DECLARATION table in that
 * file with no rows.
 */
package com.beltavia.module.NE.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The start argument new_data_file_please: creates the module's H2 data file and ends. */
public class StartupClassTest {
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    private static String home;

    /**
     * user.home is switched before main runs so that the data file lands in the temporary folder,
     * and it is restored after the class so that later tests in the same JVM see the real home.
     */
    @BeforeClass
    public static void setHome() {
        home = System.getProperty("user.home");
        System.setProperty("user.home", tmp.getRoot().getPath());
    }

    @AfterClass
    public static void restoreHome() {
        System.setProperty("user.home", home);
    }

    @Test
    public void newDataFilePleaseCreatesTheEmptyDataFileWithoutWindow() throws Exception {
        File base = new File(tmp.getRoot(), "Beltavia/NE2012/NE2012");
        StartupClass.main(new String[]{"new_data_file_please"});
        // H2 stores the database in a file named after the URL's base path with ".mv.db" appended.
        assertTrue(new File(base.getPath() + ".mv.db").isFile());
        for (Window window : Window.getWindows()) {
            assertFalse("the program ends without booting", window.isShowing());
        }
        // IFEXISTS=TRUE makes the connection fail instead of creating an empty database, so a
        // successful count shows that main itself created the file and its table.
        try (Connection c = DriverManager.getConnection("jdbc:h2:file:" + base.getPath() + ";IFEXISTS=TRUE", "sa", "");
             ResultSet rs = c.createStatement().executeQuery("SELECT COUNT(*) FROM DECLARATION")) {
            rs.next();
            assertEquals(0, rs.getInt(1));
        }
    }
}
