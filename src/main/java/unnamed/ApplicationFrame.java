package unnamed;

import com.beltavia.app.tool.InputAlerts;
import com.beltavia.app.tool.MainFrameHolder;

import javax.swing.JFrame;

/**
 * Base of the program's own top level windows: titled like the application and carrying the main
 * window's icons.
 */
public class ApplicationFrame extends JFrame {
    private static final long serialVersionUID = 1L;

    public ApplicationFrame() {
        super(MainFrameHolder.getInstance().getTitle());
        if (InputAlerts.getMainFrame() != null)
            setIconImages(InputAlerts.getMainFrame().getIconImages());
    }
}
