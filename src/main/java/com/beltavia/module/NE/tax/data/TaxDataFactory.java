package com.beltavia.module.NE.tax.data;

import unnamed.StartupOptions;

/**
 * The start options of the Neuchâtel module; its tax data class (TaxData of this package) is
 * found by the module name.
 */
public final class TaxDataFactory {

	private static final StartupOptions OPTIONS = new StartupOptions() {
		@Override
		public String toString() {
			return "NE";
		}
	};

	private TaxDataFactory() {
	}

	public static StartupOptions create() {
		return OPTIONS;
	}
}
