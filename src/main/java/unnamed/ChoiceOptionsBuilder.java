/*
 * Builds the choice lists offered for expense fields. Each result is a list of two parallel String
 * arrays, display texts first and values second: position 0 is a blank entry, and each later
 * position pairs a label with a rate taken from CalculationRates. getOptions picks a
 * canton-specific builder by canton id and falls back to the shared builder when that builder does
 * not handle the requested type. Rates are formatted with two decimals; a few labels follow the
 * default locale's language, while the rest are fixed text.
 */
package unnamed;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.logging.Logger;

/**
 * Builds the choice options (titles and values) for the expense calculations.
 */
public class ChoiceOptionsBuilder {

	private static final Logger log = Logger.getLogger(ChoiceOptionsBuilder.class.getName());

	/**
	 * Type names are matched ignoring case. Returns null when neither the canton-specific builder
	 * nor the shared fallback knows the type. For example, canton id 13 with type "BA.Fahrzeugtyp"
	 * gets null from getMehrkostenOneTwoOptions and so receives the vehicle choices from
	 * getBaOptions.
	 */
	public List getOptions(final CalculationRates calc, final String typ) {

		List temp = null;

		// Canton ids not listed here leave temp null and go straight to the shared fallback.
		switch (calc.getCantonId()) {
			case 7:
				temp = getFullMehrkostenOptions(calc, typ);
				break;
			case 13:
				temp = getMehrkostenOneTwoOptions(calc, typ);
				break;
			case 14:
				temp = getMahlzeitOptions(calc, typ);
				break;
			case 15:
				temp = getAbzugOptions(calc, typ);
				break;
			// getNoOptions always returns null, so for canton 22 every type is answered by the
			// shared choices.
			case 22:
				temp = getNoOptions(calc, typ);
				break;
			case 26:
				temp = getMehrkostenOptions(calc, typ);
				break;
		}

		if (temp == null) {
			temp = getBaOptions(calc, typ);
		}

		return temp;
	}

	/**
	 * Starts from the integer format of the default locale and widens it to exactly two fraction
	 * digits. Under an English locale 12 prints as "12.00" and 7.456 rounds to "7.46"; grouping
	 * and separators follow the default locale. A new instance is made for each value.
	 */
	private static NumberFormat createNumberFormat() {
		final NumberFormat format = NumberFormat.getIntegerInstance();
		format.setMaximumFractionDigits(2);
		format.setMinimumFractionDigits(2);
		return format;
	}

	/**
	 * Compares only the language of the default locale, so French of any region matches; isItalian
	 * works the same way.
	 */
	private boolean isFrench() {
		return Locale.getDefault().getLanguage().equals(
				Locale.FRENCH.getLanguage());
	}

	private boolean isItalian() {
		return Locale.getDefault().getLanguage().equals(
				Locale.ITALIAN.getLanguage());
	}

	private List getBaOptions(final CalculationRates calc, final String typ) {
		if (typ.equalsIgnoreCase("BA.FahrradPauschale")) {
			final String[] value = new String[2];
			value[0] = "";
			// The bicycle flat rate is cut to an int, not rounded or formatted, so 700.9 shows as
			// "700".
			value[1] = String.valueOf((int) calc.getBicycleFlatRate());
			final String[] title = new String[2];
			title[0] = "";
			// The German label is the default and is replaced only when the default language is
			// French or Italian.
			title[1] = "Pauschal";
			if (isFrench())
				title[1] = "Forfaitaire";
			else if (isItalian())
				title[1] = "Complessiva";
			final List options = new ArrayList();
			options.add(title);
			options.add(value);
			return options;
		} else if (typ.equalsIgnoreCase("BA.Fahrzeugtyp")) {
			final VehicleRates v = calc.getVehicleRates();

			final String[] value = new String[3];
			value[0] = "";
			// Only the car rate at index 0 is offered as a choice.
			value[1] = createNumberFormat().format(v.getCarRate(0));
			value[2] = createNumberFormat().format(v.getMotorcycleRate());
			final String[] text = new String[3];
			text[0] = "";
			text[1] = "Auto";
			text[2] = "Motorrad";
			if (this.isFrench()) {
				text[1] = "Automobile";
				text[2] = "Motocycle";
			} else if (isItalian()) {
				text[1] = "Automobile";
				text[2] = "Motocicletta";
			}

			ArrayList options = new ArrayList();
			options.add(text);
			options.add(value);
			return options;
		} else if (typ.equalsIgnoreCase("BA.MehrkostenDefault")) {
			final String[] value = new String[3];
			value[0] = " ";
			value[1] = createNumberFormat().format(calc.getMealReducedRate());
			value[2] = createNumberFormat().format(calc.getMealFullRate());
			final String[] title = new String[3];
			title[0] = " ";
			title[1] = "bei Verbilligung oder Kantinenverpflegung";
			title[2] = "ohne Verbilligung";
			List options = new ArrayList();
			options.add(title);
			options.add(value);
			return options;
		} else if (typ.equalsIgnoreCase("BA.MehrkostenWochenaufenthalt")) {
			final String[] value = new String[3];
			value[0] = " ";
			value[1] = createNumberFormat().format(calc.getWeeklyStayReducedRate());
			value[2] = createNumberFormat().format(calc.getWeeklyStayFullRate());
			final String[] title = new String[3];
			title[0] = " ";
			title[1] = "bei Verbilligung der Hauptmahlzeit";
			title[2] = "ohne Verbilligung";
			List options = new ArrayList();
			options.add(title);
			options.add(value);
			return options;
		}

		// Unknown types give null, which getOptions passes on to its caller.
		return null;
	}

	private List getMehrkostenOptions(final CalculationRates calc, final String typ) {
		if (typ.equalsIgnoreCase("BA.Mehrkosten")) {
			final String[] value = new String[3];
			value[0] = " ";
			value[1] = createNumberFormat().format(calc.getWeeklyStayReducedRate());
			value[2] = createNumberFormat().format(calc.getWeeklyStayFullRate());
			final String[] title = new String[3];
			title[0] = " ";
			title[1] = "bei Verbilligung der Hauptmahlzeit";
			title[2] = "ohne Verbilligung";

			final List options = new ArrayList();
			options.add(title);
			options.add(value);
			return options;
		}

		return null;
	}

	/**
	 * Builds five positions: blank, meal reduced, meal full, weekly-stay reduced and weekly-stay
	 * full. The display texts add a "Fr." prefix and a per-day suffix, in French when the default
	 * language is French and in German otherwise, Italian included. Example: a reduced meal rate
	 * of 10 gives the value "10.00" and the text "Fr. 10.00 pro Tag".
	 */
	private List getFullMehrkostenOptions(final CalculationRates calc, final String typ) {
		if (typ.equalsIgnoreCase("BA.Mehrkosten")) {
			final String[] value = new String[5];
			// wegen auswärtigen Verpflegung und Auswärtsverpflegung oder Wochenaufenthalt
			value[0] = " ";
			value[1] = createNumberFormat().format(calc.getMealReducedRate());
			value[2] = createNumberFormat().format(calc.getMealFullRate());
			value[3] = createNumberFormat().format(calc.getWeeklyStayReducedRate());
			value[4] = createNumberFormat().format(calc.getWeeklyStayFullRate());
			final String value2[] = new String[5];
			value2[0] = " ";

			// Reuses the already formatted value, so each text shows exactly the digits of its
			// value.
			value2[1] = "Fr. " + value[1] + (isFrench() ? " par jour" : " pro Tag");
			value2[2] = "Fr. " + value[2] + (isFrench() ? " par jour" : " pro Tag");
			value2[3] = "Fr. " + value[3] + (isFrench() ? " par jour (s\u00e9jour hors du domicile)" : " pro Tag (Wochenaufenthalt)");
			value2[4] = "Fr. " + value[4] + (isFrench() ? " par jour (s\u00e9jour hors du domicile)" : " pro Tag (Wochenaufenthalt)");

			final List options = new ArrayList();
			// The texts array is added first, keeping the texts-then-values order the other
			// builders use.
			options.add(value2);
			options.add(value);
			return options;
		}

		return null;
	}

	/**
	 * Answers two types, _1 built mainly from reduced rates and _2 from full rates, each offering
	 * one or two meals. The texts are always French, whatever the locale.
	 */
	private List getMehrkostenOneTwoOptions(final CalculationRates calc, final String typ) {
		if (typ.equalsIgnoreCase("BA.Mehrkosten_1")) {
			final String[] value = new String[3];
			value[0] = " ";
			value[1] = createNumberFormat().format(calc.getMealReducedRate());
			value[2] = createNumberFormat().format(calc.getWeeklyStayReducedRate());

			final String value2[] = new String[3];
			value2[0] = " ";

			value2[1] = "1 repas midi CHF " + value[1];
			value2[2] = "2 repas midi CHF " + value[1] + " et soir CHF " + createNumberFormat().format(calc.getMealFullRate());

			final List options = new ArrayList();
			options.add(value2);
			options.add(value);
			return options;
		} else if (typ.equalsIgnoreCase("BA.Mehrkosten_2")) {
			final String[] value = new String[3];
			value[0] = " ";
			value[1] = createNumberFormat().format(calc.getMealFullRate());
			value[2] = createNumberFormat().format(calc.getWeeklyStayFullRate());

			final String value2[] = new String[3];
			value2[0] = " ";

			value2[1] = "1 repas midi CHF " + value[1];
			value2[2] = "2 repas midi CHF " + value[1] + " et soir CHF " + createNumberFormat().format(calc.getWeeklyStayFullRate());

			final List options = new ArrayList();
			options.add(value2);
			options.add(value);
			return options;
		}

		return null;
	}

	/**
	 * Answers only HA.Mahlzeitwert, built from the weekly-stay rates; every other type falls back
	 * to the shared choices.
	 */
	private List getMahlzeitOptions(final CalculationRates calc, final String typ) {
		if (typ.equalsIgnoreCase("HA.Mahlzeitwert")) {
			final String[] value = new String[3];
			value[0] = " ";
			value[1] = createNumberFormat().format(calc.getWeeklyStayReducedRate());
			value[2] = createNumberFormat().format(calc.getWeeklyStayFullRate());
			final String[] title = new String[3];
			title[0] = " ";
			title[1] = "bei Verbilligung der Hauptmahlzeit";
			title[2] = "ohne Verbilligung";

			final List options = new ArrayList();
			options.add(title);
			options.add(value);
			return options;
		}

		return null;
	}

	/**
	 * Answers only BA.AbzugMittagessen, built from the meal rates; every other type falls back to
	 * the shared choices.
	 */
	private List getAbzugOptions(final CalculationRates calc, final String typ) {
		if (typ.equalsIgnoreCase("BA.AbzugMittagessen")) {
			final String[] value = new String[3];
			value[0] = " ";
			value[1] = createNumberFormat().format(calc.getMealReducedRate());
			value[2] = createNumberFormat().format(calc.getMealFullRate());
			final String[] title = new String[3];
			title[0] = " ";
			title[1] = "Mittagessen mit Verbilligung";
			title[2] = "Mittagessen ohne Verbilligung";

			final List options = new ArrayList();
			options.add(title);
			options.add(value);
			return options;
		}

		return null;
	}

	private List getNoOptions(final CalculationRates calc, final String typ) {
		return null;
	}
}
