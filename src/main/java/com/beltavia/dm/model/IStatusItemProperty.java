package com.beltavia.dm.model;

/**
 * A property that belongs to a status item: named statusKey + "_" + standardName.
 */
public interface IStatusItemProperty extends IProperty {
    String getStandardName();

    String getStatusKey();
}
