package unnamed;

/**
 * What the configuration tells about the running module: its name and tax year.
 */
public final class ModuleInfo2 {

	private static final ModuleInfo2 INSTANCE = new ModuleInfo2();

	private ModuleInfo2() {
	}

	public static ModuleInfo2 getInstance() {
		return INSTANCE;
	}

	public String getModuleName() {
		return AppConfig.getInstance().getModuleName();
	}

	public int getTaxYear() {
		return AppConfig.getInstance().getTaxYear();
	}

	@Override
	public String toString() {
		return getModuleName() + " " + getTaxYear();
	}
}
