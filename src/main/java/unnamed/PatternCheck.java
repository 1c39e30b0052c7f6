package unnamed;

import java.util.regex.Pattern;

/**
 * Fails while its text value is filled and does not match the whole pattern.
 */
public class PatternCheck extends AbstractChecker {

    private final Pattern pattern;

    public PatternCheck(StringColumn value, String regex) {
        super(value);
        pattern = Pattern.compile(regex);
    }

    public boolean isValid() {
        CellValue value = getValue();
        return !isActive() || value.isEmpty() || pattern.matcher(((StringColumn) value).getTextOrEmpty()).matches();
    }
}
