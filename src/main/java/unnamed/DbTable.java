package unnamed;

/**
 * A table of the price list database, known by its name.
 */
public class DbTable {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
