package com.beltavia.tax.data;

/**
 * A municipality (Gemeinde) of the canton: its id (BFS number), name and postal code.
 */
public interface IVGemeinde {

    String getId();

    String getName();

    String getPlz();
}
