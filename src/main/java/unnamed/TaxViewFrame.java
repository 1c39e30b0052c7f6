/*
 * Opens a closable window that lists the data it is given, in a fixed-width font that cannot be
 * edited. A Map gives one "key = value" line per entry, in the map's own iteration order; any
 * other object shows as its String.valueOf text.
 */
package unnamed;

import com.beltavia.app.tool.InstanceContext;
import com.beltavia.app.tool.MainFrameHolder;

import java.awt.Font;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows the tax data of the declaration as the program passes it on (one value a line).
 */
public class TaxViewFrame extends JFrame {

	public TaxViewFrame(InstanceContext context, Object viewData) {
		super(MainFrameHolder.getInstance().getTitle() + " - données fiscales");
		JTextArea text = new JTextArea(30, 80);
		text.setEditable(false);
		text.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		if (viewData instanceof Map) {
			StringBuilder lines = new StringBuilder();
			for (Object entry : ((Map<?, ?>) viewData).entrySet()) {
				Map.Entry<?, ?> e = (Map.Entry<?, ?>) entry;
				lines.append(e.getKey()).append(" = ").append(e.getValue()).append('\n');
			}
			text.setText(lines.toString());
		} else {
			text.setText(String.valueOf(viewData));
		}
		// Puts the caret back at the start so the view opens scrolled to the first line.
		text.setCaretPosition(0);
		getContentPane().add(new JScrollPane(text));
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		// Centres the window over the program's main frame.
		setLocationRelativeTo(context.getMainFrame());
	}
}
