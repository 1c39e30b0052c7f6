/*
 * Lists the forms of the main module's declaration in the declaration's module order, with a check
 * mark before those holding data. The list is filled once, at construction, and nothing later
 * refills it.
 */
package unnamed;

import com.beltavia.app.tool.InstanceContext;

import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Overview of a declaration: its forms in order, those holding data marked.
 */
public class TaxDataPanel extends JPanel
{
	private final DefaultListModel<String> forms = new DefaultListModel<String>();

	public TaxDataPanel(InstanceContext context)
	{
		super(new BorderLayout());
		add(new JLabel("Formulaires de la d\u00e9claration"), BorderLayout.NORTH);
		add(new JScrollPane(new JList<String>(forms)), BorderLayout.CENTER);
		AppContext data = context.getMainModule().getAppContext();
		if (data != null)
			fill(data);
	}

	private void fill(AppContext data)
	{
		for (byte type : data.getModuleOrder())
		{
			FormModule module = data.getModule(type);
			// Module types without a module are skipped; forms without data get blanks so their
			// captions line up with the marked ones.
			if (module != null)
				forms.addElement((module.hasData() ? "\u2713 " : "   ") + data.getModuleCaption(type));
		}
	}
}
