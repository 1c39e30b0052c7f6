package unnamed;

import javax.swing.JFrame;

/**
 * The main window as the page actions and print dialogs know it.
 */
public abstract class ParentFrame extends JFrame {
    public abstract void bringToFront();

    public abstract boolean isDeclarationShown();

    public abstract void closeDeclarationView();

    public abstract void showMainPage();
}
