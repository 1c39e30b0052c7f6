package unnamed;

/**
 * Whether an assistant action runs on the declaration, with the comment it was started with;
 * while one runs, no other node may start one.
 */
public class AssistantState {

	private boolean running = false;
	private String comment = "";

	public void begin(String pComment) {
		running = true;
		comment = pComment != null ? pComment : "";
	}

	public void end() {
		running = false;
		comment = "";
	}

	public boolean isRunning() {
		return running;
	}

	public String getComment() {
		return comment;
	}

	/** @return true while no assistant action runs. */
	public boolean canProceed(AssistantNode node) {
		return !running;
	}
}
