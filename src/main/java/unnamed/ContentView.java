/*
 * Builds the start page's middle panel: an enlarged title from the main frame above the given
 * settings component. In the advanced view, a label below them shows the tax payable and is
 * refreshed on every property change of that amount.
 */
package unnamed;

import com.beltavia.app.tool.MainFrameHolder;
import com.beltavia.app.tool.MainModule;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The middle of the start page: the program's title over the settings, and in the advanced view
 * the tax payable of the open declaration.
 */
public class ContentView {

	private final MainModule module;
	private final boolean advanced;

	public ContentView(MainModule module, boolean advanced) {
		this.module = module;
		this.advanced = advanced;
	}

	public JPanel buildView(JComponent settings) {
		JPanel view = new JPanel(new BorderLayout(0, 12));
		view.setOpaque(false);
		view.setBorder(BorderFactory.createEmptyBorder(24, 32, 24, 32));
		JLabel title = new JLabel(MainFrameHolder.getInstance().getTitle());
		// The title is 1.8 times the label's default font size.
		title.setFont(title.getFont().deriveFont(title.getFont().getSize2D() * 1.8f));
		view.add(title, BorderLayout.NORTH);
		view.add(settings, BorderLayout.CENTER);
		if (advanced) {
			final JLabel payable = new JLabel(" ");
			Runnable showPayable = () ->
					payable.setText(String.format("Impôt estimé : %,.2f", module.getTaxPayable().getAmount()));
			// Run once here, so the amount shows before any change arrives.
			showPayable.run();
			module.getTaxPayable().addPropertyChangeListener(e -> showPayable.run());
			view.add(payable, BorderLayout.SOUTH);
		}
		return view;
	}
}
