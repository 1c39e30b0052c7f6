package unnamed;

import java.math.BigInteger;

/**
 * Checks an IBAN: country prefix and length of the given country, then the mod-97 check sum.
 * Blanks are ignored and letters may be lower case.
 */
public class IbanChecker {

    private static final BigInteger NINETY_SEVEN = BigInteger.valueOf(97);

    private final String iban;
    private final Country country;

    public IbanChecker(String iban, Country country) {
        this.iban = normalize(iban);
        this.country = country;
    }

    /** The IBAN without blanks, in upper case; "" for null. */
    public static String normalize(String iban) {
        return iban == null ? "" : iban.replaceAll("\\s", "").toUpperCase();
    }

    public boolean isValid() {
        if (!iban.matches("[A-Z]{2}\\d{2}[A-Z0-9]{11,30}")) {
            return false;
        }
        if (country != null && (!iban.startsWith(country.getCode()) || iban.length() != country.getIbanLength())) {
            return false;
        }
        StringBuilder digits = new StringBuilder();
        for (char c : (iban.substring(4) + iban.substring(0, 4)).toCharArray()) {
            digits.append(Character.digit(c, 36));
        }
        return new BigInteger(digits.toString()).mod(NINETY_SEVEN).intValue() == 1;
    }
}
