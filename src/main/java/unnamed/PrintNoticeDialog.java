package unnamed;

import com.beltavia.app.tool.MainFrameHolder;

import javax.swing.JOptionPane;

/**
 * The notice shown before printing (paper, signature); the user goes on or cancels.
 */
public class PrintNoticeDialog {

	private final ParentFrame frame;
	private boolean cancelled = true;

	public PrintNoticeDialog(ParentFrame frame) {
		this.frame = frame;
	}

	public void showDialog() {
		cancelled = JOptionPane.showConfirmDialog(frame, Messages.getText("Framework", "Message.PrintNotice.text"),
				MainFrameHolder.getInstance().getTitle(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE)
				!= JOptionPane.OK_OPTION;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
