/*
 * Checks that the help actions of the started program hand their files and addresses to the system
 * opener. The test runs the program in a child JVM whose PATH begins with a temporary bin folder.
 * That folder holds an executable "xdg-open" shell script that appends each argument it gets as
 * one line of opened.txt. The test lays out a document root holding two PDFs, starts this class's
 * own main in the child with its home, root and web base set to test values, and expects exit code
 * 0. It then polls opened.txt until five lines have arrived and compares them, as a set, with the
 * expected paths and addresses.
 */
package com.beltavia.app.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beltavia.module.NE.app.StartupClass;

import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The help actions of the started program hand their file or address to the desktop opener. The
 * program runs in a second JVM whose PATH holds a stand-in "xdg-open" that writes down what it gets.
 */
public class DesktopOpenerTest {
    /**
     * JUnit gives each test a fresh temporary folder and deletes it afterwards, so opened.txt and
     * the script never carry over between runs.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The second JVM: starts the program on its own and runs the help actions. */
    public static void main(String[] args) throws Exception {
        StartupClass app = new StartupClass("test");
        app.editDocument(null);
        // invokeAndWait runs the actions on the event dispatch thread and blocks main until all of
        // them have been performed.
        SwingUtilities.invokeAndWait(() -> {
            ActionEvent event = new ActionEvent(app, ActionEvent.ACTION_PERFORMED, "");
            // The first help action of the main module is fired directly and four more are fired
            // by name, which makes five calls for the five expected lines.
            app.getMainModule().getHelpActions()[0].actionPerformed(event);
            for (String name : new String[]{"helpTaxInstructions", "helpSteueramt", "helpOnlineSupport", "showUsageHelp"}) {
                app.getContext().getActionManager().getAction(name).actionPerformed(event);
            }
        });
        // An empty invokeAndWait returns only after the events queued by the actions have run, and
        // System.exit then ends the JVM even if Swing threads are still alive.
        SwingUtilities.invokeAndWait(() -> { });
        System.exit(0);
    }

    @Test
    public void helpActionsOpenTheirDocumentOrAddress() throws Exception {
        File root = tmp.newFolder("root");
        File docs = new File(root, "NE/docs");
        docs.mkdirs();
        // The script records only the path it is given, so one byte of content is enough for these
        // files.
        Files.write(new File(docs, "notice1.pdf").toPath(), new byte[]{'%'});
        Files.write(new File(docs, "instructions_2012.pdf").toPath(), new byte[]{'%'});
        File bin = tmp.newFolder("bin");
        File opened = new File(tmp.getRoot(), "opened.txt");
        File opener = new File(bin, "xdg-open");
        // "$1" is double-quoted so that a path with spaces still lands on one line, and the output
        // file is single-quoted into the script.
        Files.write(opener.toPath(), ("#!/bin/sh\necho \"$1\" >> '" + opened + "'\n").getBytes());
        opener.setExecutable(true);

        ProcessBuilder builder = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), "-Duser.home=" + tmp.newFolder("home"),
                "-Ddm.root=" + root, "-Ddm.webBase=http://127.0.0.1:9/ne", DesktopOpenerTest.class.getName());
        // Putting bin before the inherited PATH makes the child find this script ahead of any
        // installed xdg-open.
        builder.environment().put("PATH", bin + File.pathSeparator + System.getenv("PATH"));
        // The child's merged output goes to a file rather than a pipe, so the child cannot block
        // on a full pipe that nobody reads.
        builder.redirectErrorStream(true).redirectOutput(new File(tmp.getRoot(), "out.txt"));
        Process process = builder.start();
        assertTrue("program ended", process.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, process.exitValue());

        List<String> expected = Arrays.asList(new File(docs, "notice1.pdf").getCanonicalPath(),
                new File(docs, "instructions_2012.pdf").getCanonicalPath(),
                "http://127.0.0.1:9/ne/service-contributions/", "http://127.0.0.1:9/ne/support/",
                "http://127.0.0.1:9/ne/aide/service-contributions/");
        List<String> lines = null;
        // The openers may still be writing after the child has exited, so this polls up to 50
        // times 100 ms, about 5 seconds, and stops as soon as five or more lines are there.
        for (int i = 0; i < 50 && (lines == null || lines.size() < expected.size()); i++) {
            Thread.sleep(100);
            lines = opened.exists() ? Files.readAllLines(opened.toPath()) : null;
        }
        // the openers run side by side, so they may write in any order
        assertEquals(new TreeSet<>(expected), new TreeSet<>(lines));
    }
}
