/*
 * Builds the main window, whose centre uses a CardLayout to switch between a start card and a
 * declaration card, the latter a split pane holding the module's tree and navigator. The
 * constructor registers the window and its description in the MainFrameHolder singleton, and
 * closing the window is handed to the application. After the module exists, layoutComponents fills
 * the window and subscribes it to module property events, which either rearrange the split or
 * switch to the declaration card. Bounds are saved to and restored from the module's preference
 * node, and the menu-builder accessors forward to the current module.
 */
package com.beltavia.app.tool;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.prefs.Preferences;

import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.WindowConstants;

import com.jgoodies.splash.Splash;

import unnamed.AppSettings;
import unnamed.ApplicationFramework;
import unnamed.AssistantTree;
import unnamed.FormList;
import unnamed.ParentFrame;
import unnamed.SelectStePanel;
import unnamed.TaxData;

/**
 * The main window: menu bar, tool bar and two cards, the start page (declarations and data folder)
 * and the declaration view (tree beside the editor). It also gives the menu builder the module
 * state it shows.
 */
public class MainFrame extends ParentFrame implements PropertyChangeListener {

    private static final String CARD_MAIN = "main";
    private static final String CARD_DECLARATION = "declaration";

    private final ApplicationFramework application;
    private final CardLayout cards = new CardLayout();
    private final JPanel cardPanel = new JPanel(cards);
    private final JSplitPane declarationSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    private SelectStePanel startPanel;
    private String shownCard = CARD_MAIN;
    private boolean laidOut = false;

    /**
     * Registering in the holder first lets InputAlerts and ModuleWorkDialog find this window as
     * their owner while the constructor is still running.
     */
    public MainFrame(ApplicationFramework pApplication, ApplicationDescription description) {
        application = pApplication;
        MainFrameHolder.getInstance().setDescription(description);
        MainFrameHolder.getInstance().setMainFrame(this);
        setTitle(description.getTitle());
        // The window never closes by itself: the close button only calls closeDocument, and the
        // application decides what happens next.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                application.closeDocument();
            }
        });
    }

    public InstanceContext getContext() {
        return application.getContext();
    }

    /**
     * The module is looked up again on each call, so the frame keeps no reference to a module the
     * application has replaced or dropped.
     */
    private MainModule module() {
        return application.getMainModule();
    }

    /**
     * Sets the size the window has before any state is restored.
     */
    public void prepare(boolean visible) {
        // Each side is at least 800 by 600; a stored default width of 640 yields 800, while 1024
        // stays 1024.
        setSize(new Dimension(Math.max(AppSettings.getInstance().getDefaultWindowWidth(), 800),
                Math.max(AppSettings.getInstance().getDefaultWindowHeight(), 600)));
        setLocationRelativeTo(null);
        setVisible(visible);
    }

    public void setSplashVisible(boolean visible) {
        if (visible) {
            Splash.open();
        } else {
            Splash.close();
        }
    }

    /**
     * Puts menu bar, tool bar, start page and declaration view into the window.
     */
    public void layoutComponents() {
        MainModule module = module();
        setJMenuBar(module.getMenuBar());
        // Clearing first makes a repeated call replace the tool bar and card panel instead of
        // adding them a second time.
        getContentPane().removeAll();
        getContentPane().setLayout(new BorderLayout());
        if (module.getToolBar() != null) {
            getContentPane().add(module.getToolBar(), BorderLayout.NORTH);
        }
        // The two cards are created and added only once; later calls reuse them and only refill
        // the split.
        if (startPanel == null) {
            startPanel = new SelectStePanel(getContext());
            cardPanel.add(startPanel.buildPanel(), CARD_MAIN);
            cardPanel.add(declarationSplit, CARD_DECLARATION);
        }
        arrangeDeclarationView();
        getContentPane().add(cardPanel, BorderLayout.CENTER);
        // The flag stops repeated layout calls from subscribing this frame again, which would
        // deliver each module event several times.
        if (!laidOut) {
            module.addPropertyChangeListener("toggle_tree_position", this);
            module.addPropertyChangeListener("new_tax_declaration", this);
            module.addPropertyChangeListener("open_tax_declaration", this);
            laidOut = true;
        }
        validate();
    }

    private void arrangeDeclarationView() {
        MainModule module = module();
        Component tree = module.getAssistantTreePanel();
        Component editor = module.getNavigator();
        // A resize weight of 0.0 gives extra width to the right component and 1.0 gives it to the
        // left one, so in both arrangements the editor takes the extra space.
        if (module.isTreeAtLeft()) {
            declarationSplit.setLeftComponent(tree);
            declarationSplit.setRightComponent(editor);
            declarationSplit.setResizeWeight(0.0);
        } else {
            declarationSplit.setLeftComponent(editor);
            declarationSplit.setRightComponent(tree);
            declarationSplit.setResizeWeight(1.0);
        }
        declarationSplit.resetToPreferredSizes();
    }

    public void refreshMenus() {
        if (module().getToolBar() != null) {
            module().refreshMenus();
        }
        if (getJMenuBar() != null) {
            getJMenuBar().revalidate();
            getJMenuBar().repaint();
        }
    }

    /**
     * Restores bounds and state of the window from the preferences.
     */
    public void restoreState() {
        Preferences prefs = MainFrameHolder.getPreferences();
        // A value of -1 means nothing is stored, and bounds are restored only when both sides are
        // positive; otherwise a window that has no size yet gets the default size without being
        // shown.
        int width = prefs.getInt("main_frame_width", -1);
        int height = prefs.getInt("main_frame_height", -1);
        if (width > 0 && height > 0) {
            setBounds(prefs.getInt("main_frame_x", 0), prefs.getInt("main_frame_y", 0), width, height);
        } else if (getWidth() == 0) {
            prepare(false);
        }
        // Only the full MAXIMIZED_BOTH mask is restored; a state stored as horizontally maximized
        // only is left normal.
        if ((prefs.getInt("main_frame_state", Frame.NORMAL) & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH) {
            setExtendedState(Frame.MAXIMIZED_BOTH);
        }
    }

    /**
     * Stores bounds and state of the window in the preferences.
     */
    public void saveState() {
        Preferences prefs = MainFrameHolder.getPreferences();
        // The state is always stored, but bounds only when the window is not maximized, so the
        // stored bounds keep the last normal size for restoreState.
        prefs.putInt("main_frame_state", getExtendedState());
        if (!isMaximized()) {
            prefs.putInt("main_frame_x", getX());
            prefs.putInt("main_frame_y", getY());
            prefs.putInt("main_frame_width", getWidth());
            prefs.putInt("main_frame_height", getHeight());
        }
    }

    public void showMainPanel() {
        showCard(CARD_MAIN);
        if (!isVisible()) {
            setVisible(true);
        }
    }

    private void showCard(String name) {
        // The name is recorded because CardLayout cannot report which card is shown;
        // isDeclarationShown relies on it.
        shownCard = name;
        cards.show(cardPanel, name);
        if (CARD_MAIN.equals(name) && startPanel != null) {
            startPanel.refresh();
        }
    }

    /**
     * Brings the ready window to the front and starts the first-run message.
     */
    public void finishLaunch() {
        validate();
        toFront();
        module().showFirstRunMessage();
    }

    public void showWindow() {
        setVisible(true);
        toFront();
    }

    public void hideWindow() {
        setVisible(false);
    }

    public boolean isMaximized() {
        return (getExtendedState() & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH;
    }

    public void bringToFront() {
        // Only the iconified bit is cleared and the maximized bits are kept; a state of 7
        // (iconified 1, maximized both 6) becomes 6.
        if ((getExtendedState() & Frame.ICONIFIED) != 0) {
            setExtendedState(getExtendedState() & ~Frame.ICONIFIED);
        }
        showWindow();
    }

    public boolean isDeclarationShown() {
        return CARD_DECLARATION.equals(shownCard);
    }

    public void showDeclarationView() {
        showCard(CARD_DECLARATION);
    }

    public void closeDeclarationView() {
        showCard(CARD_MAIN);
    }

    /** Shows the page of the form just put into the page view (see PageViewPanel.setDocument). */
    public void showMainPage() {
        showCard(CARD_DECLARATION);
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if ("toggle_tree_position".equals(evt.getPropertyName())) {
            arrangeDeclarationView();
            declarationSplit.revalidate();
        } else {
            showDeclarationView();
        }
    }

    // The module state the menu builder shows.

    public void addListener(String property, PropertyChangeListener listener) {
        module().addPropertyChangeListener(property, listener);
    }

    public void removeListener(String property, PropertyChangeListener listener) {
        module().removePropertyChangeListener(property, listener);
    }

    public AssistantTree getDeclarationPanel() {
        return module().getDeclarationPanel();
    }

    public void setAssistantMenu(JMenu menu) {
        module().setAssistantMenu(menu);
    }

    public void setFormsMenu(JMenu menu) {
        module().setFormsMenu(menu);
    }

    public FormList getFormList() {
        return module().getFormList();
    }

    public boolean isTreeAtLeft() {
        return module().isTreeAtLeft();
    }

    public boolean isAssistantActive() {
        return module().isAssistantActive();
    }

    public TaxData getTaxData() {
        return module().getTaxData();
    }

}
