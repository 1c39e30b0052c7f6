/*
 * Builds the ten unprefixed table names of the Kursliste database for one product, each as
 * "<Base>_<productNumber>", for example "Valor_3" for product 3. Each DbTable is created and named
 * in the constructor, kept in its own field for the typed getters, and also stored in a map keyed
 * by its name. The customer number is stored but is not used in any of the names;
 * KurslisteDatabase adds the CHKL_ prefix when it reads them.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Holds the Kursliste table names.
 */
public class TableNames {
    /**
     * The logger and the customerNumber field are not read anywhere in this class.
     */
    private static final Logger LOGGER = Logger.getLogger(TableNames.class.getName());

    /** Customer number. */
    private final int customerNumber;

    /** Product number within customer. */
    private final int productNumber;

    // tables by name
    private Map<String, DbTable> tables;

    private DbTable valorTable;

    private DbTable gesellschaftTable;
    private DbTable ausschuettungTable;
    private DbTable titelgruppeTable;
    private DbTable titelartTable;
    private DbTable kategorieTable;
    private DbTable eintragTable;
    private DbTable bemerkungTable;
    private DbTable waehrungTable;

    private DbTable parameterTable;

    public TableNames(int clientNr, int productNr) {
        customerNumber = clientNr;
        productNumber = productNr;

        // Holds the ten tables built below, keyed by their final names, so each name is present
        // once.
        tables = new HashMap<String, DbTable>(11);

        // initialize tables;
        DbTable table;

        // Every block follows the same order: create the table, set its name, assign the typed
        // field, then register it in the map under that name. Registering reads getName, so the
        // name must be set before the put.
        table = new DbTable();
        table.setName("Ausschuettung_" + getProductNumber());
        ausschuettungTable = table;
        tables.put(table.getName(), table);

        table = new DbTable();
        table.setName("Bemerkung_" + getProductNumber());
        bemerkungTable = table;
        tables.put(table.getName(), table);

        table = new DbTable();
        table.setName("Eintrag_" + getProductNumber());
        eintragTable = table;
        tables.put(table.getName(), table);

        table = new DbTable();
        table.setName("Gesellschaft_" + getProductNumber());
        gesellschaftTable = table;
        tables.put(table.getName(), table);

        table = new DbTable();
        table.setName("Kategorie_" + getProductNumber());
        kategorieTable = table;
        tables.put(table.getName(), table);

        // The parameter table follows the same "_<productNumber>" pattern, whereas
        // KurslisteDatabase builds its version-year parameter table name on its own.
        table = new DbTable();
        table.setName("Parameter_" + getProductNumber());
        parameterTable = table;
        tables.put(table.getName(), table);

        table = new DbTable();
        table.setName("Titelart_" + getProductNumber());
        titelartTable = table;
        tables.put(table.getName(), table);

        table = new DbTable();
        table.setName("Titelgruppe_" + getProductNumber());
        titelgruppeTable = table;
        tables.put(table.getName(), table);

        table = new DbTable();
        table.setName("Valor_" + getProductNumber());
        valorTable = table;
        tables.put(table.getName(), table);

        table = new DbTable();
        table.setName("Waehrung_" + getProductNumber());
        waehrungTable = table;
        tables.put(table.getName(), table);
    }

    public int getProductNumber() {
        return productNumber;
    }

    public DbTable getValorTable() {
        return valorTable;
    }

    public DbTable getGesellschaftTable() {
        return gesellschaftTable;
    }

    public DbTable getAusschuettungTable() {
        return ausschuettungTable;
    }

    public DbTable getTitelgruppeTable() {
        return titelgruppeTable;
    }

    public DbTable getTitelartTable() {
        return titelartTable;
    }

    public DbTable getKategorieTable() {
        return kategorieTable;
    }

    public DbTable getEintragTable() {
        return eintragTable;
    }

    public DbTable getBemerkungTable() {
        return bemerkungTable;
    }

    public DbTable getWaehrungTable() {
        return waehrungTable;
    }

    public DbTable getParameterTable() {
        return parameterTable;
    }
}
