package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A table of a form of the legacy (VB) data: one row per line of the fields text, each row given
 * as "code=value" pairs separated by "|", e.g. "A001=Bank X|A002=1200.50".
 */
public class VbTable {
    private final String name;
    private final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();

    public VbTable(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Reads the rows; false if the text holds no row. */
    public boolean parseFields(String text) {
        rows.clear();
        if (text != null) {
            for (String line : text.split("\\r?\\n")) {
                Map<String, String> row = parseRecord(line);
                if (!row.isEmpty()) {
                    rows.add(row);
                }
            }
        }
        return !rows.isEmpty();
    }

    /** Reads one line of "code=value" pairs; pairs without "=" are left out. */
    static Map<String, String> parseRecord(String line) {
        Map<String, String> record = new LinkedHashMap<String, String>();
        for (String pair : line.split("\\|")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                record.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
        return record;
    }

    public int getRowCount() {
        return rows.size();
    }

    /** The value of a field in a row, or null when the row has no such field. */
    public String getValue(int row, String code) {
        return rows.get(row).get(code);
    }
}
