package unnamed;

import java.awt.Component;

import javax.swing.JFrame;

import com.jgoodies.splash.SplashProvider;

/**
 * Shows the start's progress as a glass pane over the main window instead of a splash window;
 * the window's own glass pane comes back when the splash closes.
 */
public class MainFrameSplashProvider extends ProgressGlassPane implements SplashProvider {
    private static final long serialVersionUID = 1L;

    private final JFrame frame;
    private Component previousGlassPane;

    public MainFrameSplashProvider(JFrame frame) {
        this.frame = frame;
    }

    public void openSplash() {
        if (frame.getGlassPane() != this) {
            previousGlassPane = frame.getGlassPane();
            frame.setGlassPane(this);
        }
        setProgress(0);
        setVisible(true);
    }

    public void closeSplash() {
        setVisible(false);
        if (frame.getGlassPane() == this && previousGlassPane != null)
            frame.setGlassPane(previousGlassPane);
    }
}
