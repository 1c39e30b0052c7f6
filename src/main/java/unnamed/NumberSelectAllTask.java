/*
 * Selects all text of its NumberField when run on the event queue.
 */
package unnamed;

class NumberSelectAllTask implements Runnable {
	final NumberField owner;

	NumberSelectAllTask(final NumberField field) {
		owner = field;
	}

	public void run() {
		owner.selectAll();
	}

}
