// Stand-in of the install4j API (the installer is a host program): the installer's variables.
package com.install4j.api.context;

public interface InstallerContext {
    boolean getBooleanVariable(String name);
}
