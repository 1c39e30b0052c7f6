/*
 * Keeps a declaration's state apart from its values: the last form position, page flags per form
 * page, assistant steps and the current page. Forms push flags in with updatePageState and get
 * them back with applyPageStates. writeTo and readFrom save and load every field in one fixed
 * order, so a field added to one must be added to the other at the same place.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * What the program keeps about a declaration besides its values: the last position, the page
 * flags (marks and notes) of the forms, the assistant steps taken and the current page.
 */
public class TaxDataInfo {

	private String lastFormName = "";
	private int lastFormIndex = -1;
	private byte lastPage = 0;
	private boolean showMainPage = false;
	private int currentPage = 0;
	// "name|index|page" -> flags
	private final Map<String, Integer> pageStates = new TreeMap<String, Integer>();
	private final List<String> assistantEntries = new ArrayList<String>();

	public String getLastFormName() {
		return lastFormName;
	}

	public int getLastFormIndex() {
		return lastFormIndex;
	}

	public byte getLastPage() {
		return lastPage;
	}

	public boolean hasLastPosition() {
		// An empty name means no position; both the initial state and clearLastPosition give it.
		return lastFormName.length() > 0;
	}

	public void setLastPosition(Form form, int page) {
		if (form != null) {
			lastFormName = form.getName();
			lastFormIndex = form.getIndex();
			// A null form leaves the old position. Negative pages are stored as 0, and the byte
			// cast keeps only the low eight bits, so page 300 is stored as 44.
			lastPage = (byte) Math.max(0, page);
		}
	}

	public void clearLastPosition() {
		lastFormName = "";
		lastFormIndex = -1;
		lastPage = 0;
	}

	public boolean isShowMainPage() {
		return showMainPage;
	}

	public void setShowMainPage(boolean show) {
		showMainPage = show;
	}

	private static String key(String name, int index, int page) {
		// Form "A" with index 2, page 3 gives the key "A|2|3".
		return name + "|" + index + "|" + page;
	}

	/**
	 * Records the flags the page of the form has now.
	 */
	public void updatePageState(Form form, int page) {
		pageStates.put(key(form.getName(), form.getIndex(), page), Integer.valueOf(form.getPageFlags(page)));
	}

	/**
	 * Gives the recorded page flags back to the form.
	 */
	public void applyPageStates(Form form) {
		for (int i = 0; i < form.getPageCount(); i++) {
			Integer flags = pageStates.get(key(form.getName(), form.getIndex(), i));
			// Pages with no recorded flags keep the flags the form already has.
			if (flags != null) {
				form.setPageFlags(i, flags.intValue(), false);
			}
		}
	}

	public void addAssistantEntry(String stepName) {
		// Removing first moves a repeated step to the end, so each name appears once, ordered by
		// its last use.
		assistantEntries.remove(stepName);
		assistantEntries.add(stepName);
	}

	public List<String> getAssistantEntries() {
		return assistantEntries;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int page) {
		currentPage = page;
	}

	public void writeTo(DataOutputStream out) throws IOException {
		out.writeUTF(lastFormName);
		out.writeInt(lastFormIndex);
		out.writeByte(lastPage);
		out.writeBoolean(showMainPage);
		out.writeInt(currentPage);
		// Each collection's size is written before its entries so readFrom knows how many to read;
		// the TreeMap writes the keys in sorted order.
		out.writeInt(pageStates.size());
		for (Map.Entry<String, Integer> e : pageStates.entrySet()) {
			out.writeUTF(e.getKey());
			out.writeInt(e.getValue().intValue());
		}
		out.writeInt(assistantEntries.size());
		for (String entry : assistantEntries) {
			out.writeUTF(entry);
		}
	}

	public void readFrom(DataInputStream in) throws IOException {
		lastFormName = in.readUTF();
		lastFormIndex = in.readInt();
		lastPage = in.readByte();
		showMainPage = in.readBoolean();
		currentPage = in.readInt();
		// Loading replaces the page flags and assistant steps; it does not merge them.
		pageStates.clear();
		int count = in.readInt();
		for (int i = 0; i < count; i++) {
			pageStates.put(in.readUTF(), Integer.valueOf(in.readInt()));
		}
		assistantEntries.clear();
		count = in.readInt();
		for (int i = 0; i < count; i++) {
			assistantEntries.add(in.readUTF());
		}
	}
}
