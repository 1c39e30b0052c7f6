package unnamed;

/**
 * The checker of a declaration: it reports its problems to a problem list while it is active;
 * it is suspended while modules are compared or changed in bulk.
 */
public class TaxChecker {

	private final ProblemList problemList;
	private boolean active = true;

	public TaxChecker(ProblemList problemList) {
		this.problemList = problemList;
	}

	public ProblemList getProblemList() {
		return problemList;
	}

	public void suspend() {
		active = false;
	}

	public void setActive(boolean pActive) {
		active = pActive;
	}

	public boolean isActive() {
		return active;
	}

	@Override
	public String toString() {
		return "TaxChecker[" + (active ? "active" : "suspended") + "]";
	}
}
