// Stand-in of the install4j API (the installer is a host program): the uninstaller's variables.
package com.install4j.api.context;

public interface UninstallerContext {
    boolean getBooleanVariable(String name);
}
