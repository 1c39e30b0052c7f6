package unnamed;

import com.beltavia.app.tool.InstanceContext;

import java.lang.reflect.Constructor;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A factory for tax data objects that uses the
 * configuration provided by <code>AppConfig</code>.
 */
public final class TaxDataFactory {

	private static final Logger log = Logger.getLogger(TaxDataFactory.class.getName());

	/**
	 * Creates a new tax data instance and sets the given ste type on it.
	 * @param isUj <code>true</code> to load the <code>tax_uj</code> tax data class;
	 * <code>false</code> to load the <code>tax</code> tax data class.
	 * @param steType the ste type to set on the tax data
	 * @param useAppConfigMapping <code>true</code> to map the ste type
	 * through the tax data before setting it
	 */
	public static AppContext createConfiguredTaxData(final boolean isUj, SteType steType, final boolean useAppConfigMapping, InstanceContext context) {

		final AppContext taxData = instantiateTaxData(isUj, context);
		if (taxData != null) {
			// The ste type is mapped before it is set, and init runs only after the type is set.
			if (useAppConfigMapping) {
				steType = taxData.mapSteType(steType);
			}
			taxData.setSteType(steType);
			taxData.init();
		}
		return taxData;
	}

	public static AppContext createTaxData(final boolean isUj, InstanceContext context) {
		return instantiateTaxData(isUj, context);
	}

	/**
	 * The class name is built from the configured module name. isUj selects the tax_uj package
	 * instead of tax. The class needs a public constructor that takes an InstanceContext.
	 */
	public static AppContext instantiateTaxData(final boolean isUj, InstanceContext context) {

		String name = null;

		if (isUj) {
			name = "com.beltavia.module."
					+ AppConfig.getInstance().getModuleName()
					+ ".tax_uj.data.TaxData";
		} else {
			name = "com.beltavia.module."
					+ AppConfig.getInstance().getModuleName()
					+ ".tax.data.TaxData";
		}

		try {
			final Class c = Class.forName(name);
			Constructor co = c.getConstructor(InstanceContext.class);
			return (AppContext) co.newInstance(context);
		} catch (Throwable t) {
			log.log(Level.WARNING, "failed to instantiate class '" + name + "'. " + t);
		}

		return null;
	}

	/**
	 * Example: module "x" loads com.beltavia.tax.metadata.provider.module.x.TaxDataCollector. It needs
	 * a public no-argument constructor, and failure returns null.
	 */
	public static ActionHandler createCollector(final String module) {

		String name = null;
		name = "com.beltavia.tax.metadata.provider.module." + module + ".TaxDataCollector";

		try {
			final Class c = Class.forName(name);
			return (ActionHandler) c.newInstance();
		} catch (Throwable t) {
			log.log(Level.WARNING, "failed to instantiate class '" + name + "'. " + t);
		}

		return null;
	}
}
