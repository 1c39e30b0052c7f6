package unnamed;

/**
 * Reports a filled new AHV number that is not 756.xxxx.xxxx.xx with a valid EAN-13 check digit.
 */
public class AhvNumberCheck extends ValidationRule {

    public AhvNumberCheck(final StringColumn column) {
        super("Donn\u00e9es personnelles - Num\u00e9ro AVS non valable (756.XXXX.XXXX.XX)");
        addCheck(new AbstractChecker(column) {
            public boolean isValid() {
                return !isActive() || column.isEmpty() || isValidNumber(column.getTextOrEmpty());
            }
        });
    }

    /** True for 13 digits starting with 756, dotted as 756.xxxx.xxxx.xx or not, with a good check digit. */
    public static boolean isValidNumber(String number) {
        String digits = (number == null) ? "" : number.trim();
        if (!digits.matches("756\\.\\d{4}\\.\\d{4}\\.\\d{2}|756\\d{10}")) {
            return false;
        }
        digits = digits.replace(".", "");
        int sum = 0;
        for (int i = 0; i < 12; i++) {
            sum += (digits.charAt(i) - '0') * (i % 2 == 0 ? 1 : 3);
        }
        return (10 - sum % 10) % 10 == digits.charAt(12) - '0';
    }
}
