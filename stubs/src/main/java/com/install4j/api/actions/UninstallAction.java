// Stand-in of the install4j API (the installer is a host program): an action the uninstaller runs.
package com.install4j.api.actions;

public interface UninstallAction {
}
