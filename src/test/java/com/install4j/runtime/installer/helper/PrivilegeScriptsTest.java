package com.install4j.runtime.installer.helper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The installer and uninstaller scripts answer whether privileges are to be requested. */
public class PrivilegeScriptsTest {
    @Test
    public void scriptsFollowTheRequestPrivilegesVariable() throws Exception {
        for (String script : new String[] { "I4jScript_Internal_35", "I4jScript_Internal_51" }) {
            assertEquals(script, Boolean.TRUE, InstallerExample.evaluate(script, true));
            assertEquals(script, Boolean.FALSE, InstallerExample.evaluate(script, false));
        }
    }
}
