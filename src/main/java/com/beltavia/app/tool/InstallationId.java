package com.beltavia.app.tool;

import java.io.Serializable;
import java.util.UUID;

/**
 * A new random id that tells one installation from another (its text form is stored).
 */
public class InstallationId implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String id = UUID.randomUUID().toString();

    @Override
    public String toString() {
        return id;
    }
}
