// Stand-in of the install4j API (the installer is a host program): an action the installer runs.
package com.install4j.api.actions;

public interface InstallAction {
}
