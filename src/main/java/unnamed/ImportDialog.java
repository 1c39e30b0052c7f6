package unnamed;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Asks for the file to import values from and confirms that they replace the open declaration's.
 */
public class ImportDialog {

	private final Component owner;
	private final DataExchange exchange;
	private boolean canceled = true;

	public ImportDialog(Component owner, DataExchange exchange) {
		this.owner = owner;
		this.exchange = exchange;
	}

	public void showDialog() {
		canceled = !exchange.chooseFile() || JOptionPane.showConfirmDialog(owner,
				Messages.getText("Framework", "Message.Question.Import.text"), Messages.getText("Framework", "MainMenu.word.File.text"),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.OK_OPTION;
	}

	public boolean isCanceled() {
		return canceled;
	}
}
