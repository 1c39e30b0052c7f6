package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.ToDoubleFunction;

/**
 * The functions a user may call in the formula of an amount field, e.g. "=ARRONDI(1234.56)".
 */
public class FormulaFunctions {

	public Map<String, ToDoubleFunction<double[]>> getFunctions() {
		Map<String, ToDoubleFunction<double[]>> functions = new LinkedHashMap<String, ToDoubleFunction<double[]>>();
		functions.put("SOMME", args -> {
			double sum = 0;
			for (double a : args) {
				sum += a;
			}
			return sum;
		});
		functions.put("MIN", args -> {
			double min = args.length > 0 ? args[0] : 0;
			for (double a : args) {
				min = Math.min(min, a);
			}
			return min;
		});
		functions.put("MAX", args -> {
			double max = args.length > 0 ? args[0] : 0;
			for (double a : args) {
				max = Math.max(max, a);
			}
			return max;
		});
		functions.put("ABS", args -> args.length > 0 ? Math.abs(args[0]) : 0);
		// ARRONDI(x) to francs, ARRONDI(x; n) to n decimals
		functions.put("ARRONDI", args -> {
			if (args.length == 0) {
				return 0;
			}
			double factor = Math.pow(10, args.length > 1 ? (int) args[1] : 0);
			return Math.round(args[0] * factor) / factor;
		});
		return functions;
	}
}
