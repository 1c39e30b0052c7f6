package unnamed;

/**
 * Configuration a module runs with, named after the module it belongs to.
 */
public class ModuleConfig
{
	private final String moduleName;

	public ModuleConfig(String moduleName) { this.moduleName = moduleName; }
	public String getModuleName() { return moduleName; }
}
