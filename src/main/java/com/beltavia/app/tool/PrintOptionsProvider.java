package com.beltavia.app.tool;

import unnamed.PrintData;

/**
 * Supplies what the user chose to print and how.
 */
public interface PrintOptionsProvider {
    PrintData getPrintData();

    boolean isPreview();

    boolean isColorPrintDisabled();

    boolean isPdfPrint();

    boolean isTaxPayerCopy();

    boolean isSkipHeaderFooter();
}
