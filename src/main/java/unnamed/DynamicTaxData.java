package unnamed;

import com.beltavia.app.tool.InstanceContext;

/**
 * Tax data whose forms come from templates it holds; reload reads them again and tells whether
 * it did.
 */
public abstract class DynamicTaxData extends TaxData {

	protected DynamicTaxData(byte io, InstanceContext context) {
		super(io, context);
	}

	/**
	 * @param values reload the values as well
	 * @param templates reload the templates
	 * @param silent reload without asking
	 * @return true when something was reloaded
	 */
	public abstract boolean reload(boolean values, boolean templates, boolean silent);
}
