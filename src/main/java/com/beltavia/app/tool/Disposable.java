package com.beltavia.app.tool;

/**
 * An object that holds resources or references which are released by dispose().
 */
public interface Disposable {

    void dispose();
}
