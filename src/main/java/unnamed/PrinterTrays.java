package unnamed;

/**
 * The place and date stamped onto the signature fields of the forms printed next, as chosen in
 * the print dialogs; onlyIfEmpty keeps values already entered in the declaration.
 */
public final class PrinterTrays {
    private static Object owner;
    private static String place = "";
    private static String date = "";
    private static boolean onlyIfEmpty = true;

    private PrinterTrays() {
    }

    /** Sets the stamp for printing the given declaration. */
    public static synchronized void applyPlaceAndDate(AppContext declaration, String place, String date, boolean onlyIfEmpty) {
        set(declaration, place, date, onlyIfEmpty);
    }

    /** Sets the stamp for printing on originals for the given client. */
    public static synchronized void applyDateAndLocation(Object client, String location, String date, boolean onlyIfEmpty) {
        set(client, location, date, onlyIfEmpty);
    }

    private static void set(Object newOwner, String newPlace, String newDate, boolean newOnlyIfEmpty) {
        owner = newOwner;
        place = newPlace != null ? newPlace : "";
        date = newDate != null ? newDate : "";
        onlyIfEmpty = newOnlyIfEmpty;
    }

    /** The declaration or client the stamp was set for. */
    public static synchronized Object getOwner() {
        return owner;
    }

    public static synchronized String getPlace() {
        return place;
    }

    public static synchronized String getDate() {
        return date;
    }

    public static synchronized boolean isOnlyIfEmpty() {
        return onlyIfEmpty;
    }

    /** The text to print in a stamp field that holds the given value. */
    public static synchronized String stampFor(String currentValue, boolean isDateField) {
        if (onlyIfEmpty && currentValue != null && currentValue.trim().length() > 0) {
            return currentValue;
        }
        return isDateField ? date : place;
    }
}
