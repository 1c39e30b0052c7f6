package unnamed;

import com.beltavia.dm.model.IPropertyBag;

import java.util.Date;

/**
 * The client of the declaration as the host knows it: the namespace of its values, the place of
 * signature, the manager and clerk chosen in the host and when missing documents were requested.
 */
public class ClientInfo {

	private final String name;
	private String location = "";
	private IPropertyBag mandantsleiter;
	private IPropertyBag sachbearbeiter;
	private Date fuRequestedDate;

	public ClientInfo(String name) {
		this.name = name;
	}

	/** @return the namespace of the client's values. */
	public String getName() {
		return name;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String pLocation) {
		location = pLocation != null ? pLocation : "";
	}

	public IPropertyBag getMandantsleiter() {
		return mandantsleiter;
	}

	public void setMandantsleiter(IPropertyBag bag) {
		mandantsleiter = bag;
	}

	public IPropertyBag getSachbearbeiter() {
		return sachbearbeiter;
	}

	public void setSachbearbeiter(IPropertyBag bag) {
		sachbearbeiter = bag;
	}

	public Date getFuRequestedDate() {
		return fuRequestedDate;
	}

	public void setFuRequestedDate(Date date) {
		fuRequestedDate = date;
	}
}
