package com.beltavia.dm.model;

/**
 * The user working with the document manager.
 */
public interface IIdentity {
    String getUserName();
}
