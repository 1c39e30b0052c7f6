// Stand-in of the install4j runtime (the installer is a host program): base of a compiled
// installer script, which the installer evaluates with its context and the current action.
package com.install4j.runtime.installer.helper;

import java.io.Serializable;

public abstract class Script implements Serializable {
    protected abstract Object evaluate(Object[] contexts) throws Exception;
}
