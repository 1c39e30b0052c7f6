package unnamed;

/**
 * Records, for the declaration it belongs to, the assistant steps taken and the current page.
 */
public class StorageHandler {

	private final TaxDataInfo info;

	public StorageHandler(TaxDataInfo info) {
		this.info = info;
	}

	public void addAssistantEntry(AssistantStep step) {
		info.addAssistantEntry(step.getFullName());
	}

	public void setCurrentPage(int page) {
		info.setCurrentPage(page);
	}

	public int getCurrentPage() {
		return info.getCurrentPage();
	}
}
