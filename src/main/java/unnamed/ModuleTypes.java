package unnamed;

/**
 * Tells the kinds of modules apart.
 */
public final class ModuleTypes {

	private ModuleTypes() {
	}

	/**
	 * @return true for modules that have no stored form document: virtual, helper and system modules.
	 */
	public static boolean isDocumentless(Object module) {
		return module instanceof VirtualModule || module instanceof HelperModule || module instanceof SystemModule;
	}
}
