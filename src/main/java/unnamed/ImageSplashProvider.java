package unnamed;

import com.jgoodies.splash.SplashProvider;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * A splash made of an image, with a progress bar at given bounds over it and a note below.
 */
public class ImageSplashProvider implements SplashProvider {

	private final Frame owner;
	private final ImageIcon image;
	private final boolean noteVisible;
	private final JProgressBar progress = new JProgressBar(0, 100);
	private final JLabel note = new JLabel(" ");
	private Rectangle progressBounds;
	private JWindow window;

	/**
	 * @param owner the frame of the splash window, or null
	 * @param noteVisible whether the notes of the start are shown below the image
	 */
	public ImageSplashProvider(Frame owner, ImageIcon image, boolean noteVisible) {
		this.owner = owner;
		this.image = image;
		this.noteVisible = noteVisible;
		progress.setVisible(false);
	}

	public void setProgressVisible(boolean visible) {
		progress.setVisible(visible);
	}

	/** Places the progress bar over the image, in image coordinates. */
	public void setProgressBounds(int x, int y, int width, int height) {
		progressBounds = new Rectangle(x, y, width, height);
	}

	public void openSplash() {
		if (window != null || image == null) {
			return;
		}
		window = new JWindow(owner);
		JLabel picture = new JLabel(image);
		JLayeredPane layers = new JLayeredPane();
		layers.setPreferredSize(new java.awt.Dimension(image.getIconWidth(), image.getIconHeight()));
		picture.setBounds(0, 0, image.getIconWidth(), image.getIconHeight());
		layers.add(picture, JLayeredPane.DEFAULT_LAYER);
		if (progressBounds != null) {
			progress.setBounds(progressBounds);
			layers.add(progress, JLayeredPane.PALETTE_LAYER);
		}
		window.getContentPane().add(layers, BorderLayout.CENTER);
		if (noteVisible) {
			window.getContentPane().add(note, BorderLayout.SOUTH);
		}
		window.pack();
		window.setLocationRelativeTo(null);
		window.setVisible(true);
	}

	public void closeSplash() {
		if (window != null) {
			window.dispose();
			window = null;
		}
	}

	public void setNote(final String text) {
		SwingUtilities.invokeLater(() -> note.setText(text != null ? text : " "));
	}

	public void setProgress(final int percent) {
		SwingUtilities.invokeLater(() -> progress.setValue(percent));
	}
}
