/*
 * Selects all text of its DateField2 when run on the event queue.
 */
package unnamed;

class DateSelectAllTask implements Runnable {
	final DateField2 owner;

	DateSelectAllTask(final DateField2 field) {
		owner = field;
	}

	public void run() {
		owner.selectAll();
	}

}
