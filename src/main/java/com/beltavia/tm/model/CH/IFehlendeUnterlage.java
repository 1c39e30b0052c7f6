package com.beltavia.tm.model.CH;

/**
 * A document missing from the declaration, and whether it has been received since.
 */
public interface IFehlendeUnterlage {
    String getText();

    void setText(String text);

    boolean isReceived();

    void setReceived(boolean received);
}
