package unnamed;

/**
 * A country of bank accounts, with its IBAN prefix and length.
 */
public enum Country {
    CH("CH", 21);

    private final String code;
    private final int ibanLength;

    Country(String code, int ibanLength) {
        this.code = code;
        this.ibanLength = ibanLength;
    }

    public String getCode() {
        return code;
    }

    public int getIbanLength() {
        return ibanLength;
    }
}
