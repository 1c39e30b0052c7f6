// Example that plays the installer's part (the installer is a host program): it loads the two
// privilege scripts by name, gives each a context whose variable requestPrivileges is set as asked
// on the command line (true or false), evaluates it and prints the answer.
package com.install4j.runtime.installer.helper;

import com.install4j.api.actions.InstallAction;
import com.install4j.api.actions.UninstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UninstallerContext;

import java.util.HashMap;
import java.util.Map;

public class InstallerExample implements InstallerContext, UninstallerContext, InstallAction, UninstallAction {
    private final Map<String, Object> variables = new HashMap<>();

    public InstallerExample(boolean requestPrivileges) {
        variables.put("requestPrivileges", Boolean.valueOf(requestPrivileges));
    }

    @Override
    public boolean getBooleanVariable(String name) {
        return Boolean.TRUE.equals(variables.get(name));
    }

    /** Evaluates the named script the way the installer does: context first, then the action. */
    public static Object evaluate(String scriptClass, boolean requestPrivileges) throws Exception {
        Script script = (Script) Class.forName(scriptClass).getDeclaredConstructor().newInstance();
        InstallerExample installer = new InstallerExample(requestPrivileges);
        return script.evaluate(new Object[] { installer, installer });
    }

    public static void main(String[] args) throws Exception {
        boolean requestPrivileges = args.length == 0 || Boolean.parseBoolean(args[0]);
        for (String name : new String[] { "I4jScript_Internal_35", "I4jScript_Internal_51" }) {
            System.out.println(name + " (requestPrivileges=" + requestPrivileges + "): "
                    + evaluate(name, requestPrivileges));
        }
    }
}
