package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One form of a declaration of the legacy (VB) data: its records (one per line of the fields
 * text, "code=value" pairs separated by "|") and its tables by name.
 */
public class VbFormData implements SourceBlock, FormSection {
    private final String name;
    private final List<Map<String, String>> records = new ArrayList<Map<String, String>>();
    private final Map<String, VbTable> tables = new LinkedHashMap<String, VbTable>();

    public VbFormData(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Reads the records of the form; lines without any pair are left out. */
    public void parseFields(String text) {
        records.clear();
        if (text != null) {
            for (String line : text.split("\\r?\\n")) {
                Map<String, String> record = VbTable.parseRecord(line);
                if (!record.isEmpty()) {
                    records.add(record);
                }
            }
        }
    }

    public void addTable(VbTable table) {
        tables.put(table.getName(), table);
    }

    /** The table of that name, or null. */
    public VbTable getTable(String tableName) {
        return tables.get(tableName);
    }

    public int getRecordCount() {
        return records.size();
    }

    /** The value of a field in a record, or null when there is no such record or field. */
    public String getValue(int record, String code) {
        return record >= 0 && record < records.size() ? records.get(record).get(code) : null;
    }
}
