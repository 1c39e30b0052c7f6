package unnamed;

import java.util.Map;
import java.util.function.ToDoubleFunction;

/**
 * The application's formula evaluator; functions registered here can be called by name in every
 * formula.
 */
public class FormulaEngine extends FormulaEvaluator {
	/** Registers functions by name (case does not matter); each takes its arguments as an array. */
	public void register(Map<String, ? extends ToDoubleFunction<double[]>> named) {
		for (Map.Entry<String, ? extends ToDoubleFunction<double[]>> e : named.entrySet()) {
			functions.put(e.getKey().toUpperCase(), e.getValue());
		}
	}
}
