/*
 * Asks the user to put the originals into the printer and confirm, then prints on them. It prints
 * either the page reference currently shown or, in the all-forms variant, every form that is
 * marked printable on originals and not excluded by FormLayout2.
 */
package unnamed;

import com.beltavia.app.tool.InstanceContext;
import com.beltavia.app.tool.MainFrameHolder;
import com.beltavia.app.tool.MainModule;

import javax.swing.JOptionPane;

/**
 * Prints on the original (pre-printed) forms: the form shown, or all forms that have an original.
 * The user puts the originals into the printer and confirms.
 */
public class PrintTemplateDialog {

	private final InstanceContext context;
	private final boolean allForms;

	public PrintTemplateDialog(InstanceContext context) {
		this(context, false);
	}

	public PrintTemplateDialog(InstanceContext context, boolean allForms) {
		this.context = context;
		this.allForms = allForms;
	}

	public void showDialog() {
		MainModule module = context.getMainModule();
		// Any answer other than OK, including closing the dialog, ends here without printing.
		if (JOptionPane.showConfirmDialog(context.getMainFrame(), Messages.getText("Framework", "Message.PrintOnOriginals.text"),
				MainFrameHolder.getInstance().getTitle(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE)
				!= JOptionPane.OK_OPTION) {
			return;
		}
		// The all-forms job gets no page reference, and its forms come from the selection set just
		// below.
		PrintJob job = allForms ? new PrintJob(module.getTaxData(), false, false)
				: new PrintJob(module.getTaxData(), module.createCurrentPageRef(), false, false);
		if (allForms) {
			java.util.List<Form> originals = new java.util.ArrayList<Form>();
			for (Form form : module.getFormList().getAllForms()) {
				if (form.isOriginalPrintable() && !FormLayout2.isExcludedForm(form)) {
					originals.add(form);
				}
			}
			job.setSelection(originals);
		}
		job.printAll(true);
	}
}
