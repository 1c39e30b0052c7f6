/*
 * Runs NeuchatelAnnexTable's main in a child JVM whose working folder is a temporary folder and
 * checks the file it writes there. One test lays out the source path below that folder with a
 * small source file and expects exit code 0 and A51EN_Holder.java beside it. The other starts in
 * an empty folder and expects a failing exit code and no folder created.
 */
package com.beltavia.module.NE.tax.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * NeuchatelAnnexTable.main writes A51EN_Holder.java from the source below the working folder; it
 * runs in a second JVM started in a temporary folder.
 */
public class NeuchatelAnnexTableTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Starts the child with this JVM's java binary and class path, sends its merged output to
     * out.txt in the temporary root and fails the test after 30 seconds; the result is the child's
     * exit code.
     */
    private int generate(File workDir) throws Exception {
        Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), NeuchatelAnnexTable.class.getName())
                .directory(workDir).redirectErrorStream(true).redirectOutput(new File(tmp.getRoot(), "out.txt")).start();
        assertTrue(process.waitFor(30, TimeUnit.SECONDS));
        return process.exitValue();
    }

    @Test
    public void writesHolderFromItsSource() throws Exception {
        File dir = tmp.newFolder("src", "main", "java", "com", "beltavia", "module", "NE", "tax", "data");
        // The source ends in a non-ASCII character, so the comparison below also checks that it
        // survives as UTF-8.
        String source = "/* Formular A51EN */ public final class NeuchatelAnnexTable { NeuchatelAnnexTable() { } } // é";
        Files.write(new File(dir, "NeuchatelAnnexTable.java").toPath(), source.getBytes(StandardCharsets.UTF_8));

        assertEquals(0, generate(tmp.getRoot()));
        String holder = new String(Files.readAllBytes(new File(dir, "A51EN_Holder.java").toPath()), StandardCharsets.UTF_8);
        // Each NeuchatelAnnexTable in the source, the class name and its constructor, becomes
        // A51EN_Holder, and everything else stays as it was.
        assertEquals("/* Formular A51EN */ public final class A51EN_Holder { A51EN_Holder() { } } // é", holder);
    }

    @Test
    public void failsWithoutSource() throws Exception {
        File empty = tmp.newFolder("empty");
        assertNotEquals(0, generate(empty));
        assertFalse(new File(empty, "src").exists());
    }
}
