package com.beltavia.tm.model.CH;

import java.util.List;

/**
 * The list of missing documents of a declaration.
 */
public interface IFehlendeUnterlagen extends List<IFehlendeUnterlage> {
    /** A new, empty document of the list's kind (not yet added). */
    IFehlendeUnterlage createNew();
}
