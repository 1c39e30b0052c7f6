package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.ToDoubleFunction;

/**
 * Evaluates arithmetic formulas: numbers (with '.' or the locale's decimal separator), + - * /,
 * parentheses, unary signs, names resolved to values and registered functions called as
 * name(a; b). A leading {@link FormulaSyntax#PREFIX} is skipped. Syntax errors and division by
 * zero throw a {@link FormulaError}.
 */
public class FormulaEvaluator {
	/** Looks up the value of a name used in a formula; null when the name is unknown. */
	public interface Resolver {
		Object resolve(String name);
	}

	/** The outcome of an evaluation. */
	public static final class Result {
		private final Double value;

		Result(Double value) {
			this.value = value;
		}

		public Object getValue() {
			return value;
		}
	}

	/** A formula that cannot be evaluated; the message tells why, in French. */
	public static class FormulaError extends Error {
		public FormulaError(String message) {
			super(message);
		}
	}

	static final Map<String, ToDoubleFunction<double[]>> functions = new ConcurrentHashMap<>();

	private static final Map<Formula, Binding> bindings = new WeakHashMap<>();

	/**
	 * @param text     the formula, with or without the prefix
	 * @param resolver the values of names, or null when the formula may hold numbers only
	 * @param lenient  whether an unknown or empty name counts as 0 instead of an error
	 */
	public Result evaluate(String text, Resolver resolver, boolean lenient) {
		String s = text == null ? "" : text.trim();
		if (s.startsWith(FormulaSyntax.PREFIX)) {
			s = s.substring(FormulaSyntax.PREFIX.length());
		}
		Parser p = new Parser(s, resolver, lenient);
		double v = p.expression();
		p.skipSpaces();
		if (p.pos < s.length()) {
			throw p.error();
		}
		return new Result(Double.valueOf(v));
	}

	/**
	 * Binds a formula of a module to its target cell and sets the target to the formula's value;
	 * names are looked up in the module at the formula's entry index.
	 */
	public static void apply(AppContext host, FormModule module, Cell target, Formula formula) {
		Binding binding = new Binding(module, target, formula);
		synchronized (bindings) {
			bindings.put(formula, binding);
		}
		binding.recalculate();
	}

	/**
	 * Lets a bound formula follow the values it depends on: the host tells the binding about their
	 * changes, and the target is recalculated each time.
	 */
	public static void apply(AppContext host, Formula formula, boolean calculated) {
		Binding binding;
		synchronized (bindings) {
			binding = bindings.get(formula);
		}
		if (binding != null && host instanceof FormulaContext) {
			((FormulaContext) host).attachListener(formula, binding);
			if (calculated) {
				binding.recalculate();
			}
		}
	}

	/** Keeps a module formula's target in step with the formula. */
	private static final class Binding implements PropertyChangeListener {
		private final WeakReference<FormModule> module;
		private final WeakReference<Cell> target;
		private final WeakReference<Formula> formula;

		Binding(FormModule module, Cell target, Formula formula) {
			this.module = new WeakReference<>(module);
			this.target = new WeakReference<>(target);
			this.formula = new WeakReference<>(formula);
		}

		void recalculate() {
			FormModule module = this.module.get();
			Cell target = this.target.get();
			Formula formula = this.formula.get();
			if (module == null || target == null || formula == null) {
				return;
			}
			Resolver resolver = name -> {
				Cell cell = module.findValue(name, formula.getEntryIndex());
				return cell != null ? cell.getValue() : null;
			};
			target.setValue(new FormulaEvaluator().evaluate(formula.getExpression(), resolver, true).getValue());
		}

		public void propertyChange(PropertyChangeEvent evt) {
			recalculate();
		}
	}

	private static final class Parser {
		private final String s;
		private final Resolver resolver;
		private final boolean lenient;
		private final char decimal = DecimalFormatSymbols.getInstance().getDecimalSeparator();
		int pos = 0;

		Parser(String s, Resolver resolver, boolean lenient) {
			this.s = s;
			this.resolver = resolver;
			this.lenient = lenient;
		}

		FormulaError error() {
			if (pos >= s.length()) {
				return new FormulaError("Expression incompl\u00e8te.");
			}
			return new FormulaError("Caract\u00e8re inattendu '" + s.charAt(pos) + "' \u00e0 la position " + (pos + 1) + ".");
		}

		void skipSpaces() {
			while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) {
				pos++;
			}
		}

		boolean take(char c) {
			skipSpaces();
			if (pos < s.length() && s.charAt(pos) == c) {
				pos++;
				return true;
			}
			return false;
		}

		double expression() {
			double v = term();
			while (true) {
				if (take('+')) {
					v += term();
				} else if (take('-')) {
					v -= term();
				} else {
					return v;
				}
			}
		}

		double term() {
			double v = factor();
			while (true) {
				if (take('*')) {
					v *= factor();
				} else if (take('/')) {
					double d = factor();
					if (d == 0) {
						throw new FormulaError("Division par z\u00e9ro.");
					}
					v /= d;
				} else {
					return v;
				}
			}
		}

		double factor() {
			if (take('+')) {
				return factor();
			}
			if (take('-')) {
				return -factor();
			}
			if (take('(')) {
				double v = expression();
				if (!take(')')) {
					throw error();
				}
				return v;
			}
			skipSpaces();
			int start = pos;
			if (pos < s.length() && (Character.isDigit(s.charAt(pos)) || s.charAt(pos) == '.' || s.charAt(pos) == decimal)) {
				while (pos < s.length() && (Character.isDigit(s.charAt(pos)) || s.charAt(pos) == '.' || s.charAt(pos) == decimal)) {
					pos++;
				}
				try {
					return Double.parseDouble(s.substring(start, pos).replace(decimal, '.'));
				} catch (NumberFormatException e) {
					pos = start;
					throw new FormulaError("Nombre invalide \u00e0 la position " + (start + 1) + ".");
				}
			}
			if (pos < s.length() && Character.isLetter(s.charAt(pos))) {
				while (pos < s.length() && (Character.isLetterOrDigit(s.charAt(pos)) || "_.:$".indexOf(s.charAt(pos)) >= 0)) {
					pos++;
				}
				String name = s.substring(start, pos);
				return take('(') ? call(name) : lookup(name);
			}
			throw error();
		}

		double call(String name) {
			ToDoubleFunction<double[]> f = functions.get(name.toUpperCase());
			if (f == null) {
				throw new FormulaError("Fonction inconnue : " + name + ".");
			}
			List<Double> args = new ArrayList<>();
			if (!take(')')) {
				do {
					args.add(expression());
				} while (take(FormulaSyntax.ARGUMENT_SEPARATOR));
				if (!take(')')) {
					throw error();
				}
			}
			double[] a = new double[args.size()];
			for (int i = 0; i < a.length; i++) {
				a[i] = args.get(i);
			}
			return f.applyAsDouble(a);
		}

		double lookup(String name) {
			Object v = resolver != null ? resolver.resolve(name) : null;
			if (v instanceof Number) {
				return ((Number) v).doubleValue();
			}
			if (v instanceof String) {
				try {
					return Double.parseDouble(((String) v).trim());
				} catch (NumberFormatException e) {
					// not a number: handled as an unknown value below
				}
			}
			if (lenient) {
				return 0;
			}
			throw new FormulaError("Nom inconnu : " + name + ".");
		}
	}
}
