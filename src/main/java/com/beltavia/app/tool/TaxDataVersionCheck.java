/*
 * Compares the version stamped on loaded tax data with the running program's version and shows an
 * error when the data is newer. The dotted-version comparison is static, and UpdateCheckThread
 * also uses it.
 */
package com.beltavia.app.tool;

import unnamed.AppConfig;
import unnamed.AppContext;
import unnamed.Messages;

/**
 * Refuses tax data written by a newer version of the program than the running one.
 */
class TaxDataVersionCheck {
    private final MainModule module;
    private final AppContext data;

    TaxDataVersionCheck(MainModule module, AppContext data) {
        this.module = module;
        this.data = data;
    }

    boolean check() {
        // Without data or without a module context, the data is refused.
        if (data == null || module.getContext() == null) {
            return false;
        }
        String dataVersion = data.getVersion();
        // Data without a version stamp is accepted.
        if (dataVersion == null || dataVersion.length() == 0) {
            return true;
        }
        // Only a strictly newer data version is refused; an equal or older one passes.
        if (compare(dataVersion, AppConfig.getInstance().getVersion()) > 0) {
            ErrorDialogs.showError(Messages.getText("Framework", "Message.NewerDataVersion.text") + " (" + dataVersion + ")");
            return false;
        }
        return true;
    }

    /**
     * Compares dotted versions number by number: "12.3.29" is before "12.10.1".
     */
    static int compare(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            // A missing part counts as 0, so "12.3" equals "12.3.0".
            int na = i < pa.length ? number(pa[i]) : 0;
            int nb = i < pb.length ? number(pb[i]) : 0;
            if (na != nb) {
                return na < nb ? -1 : 1;
            }
        }
        return 0;
    }

    private static int number(String part) {
        // Non-digits are stripped, so "3b" reads as 3 and "b" reads as 0.
        String digits = part.replaceAll("[^0-9]", "");
        return digits.length() > 0 ? Integer.parseInt(digits) : 0;
    }
}
