/*
 * Reads a local H2 copy of the Kursliste reference data for one product and turns the query rows
 * into list entries, title entries, valor entries, distribution entries and currencies. Each query
 * method passes isValid before it touches the database. On first use, isValid compares the
 * parameter table's mutation date with the program's version year, may warn the user, and caches
 * the verdict until close. All queries share one connection, opened lazily, and the table names
 * are fixed at construction from TableNames with a CHKL_ prefix. A failed query is logged, and the
 * method returns whatever it had collected, usually an empty list, so callers cannot tell an error
 * from no matches.
 */
package unnamed;

import com.beltavia.tm.model.CH.AusschuettungEntry;
import com.beltavia.tm.model.CH.ICHKursliste;
import com.beltavia.tm.model.CH.KLUtil;
import com.beltavia.tm.model.CH.ListEntry;
import com.beltavia.tm.model.CH.TitelEntry;
import com.beltavia.tm.model.CH.ValorEntry2;
import com.beltavia.tm.model.CH.Waehrung;

import java.awt.Frame;
import java.io.File;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Embedded H2 implementation of {@link ICHKursliste}.
 */
public final class KurslisteDatabase implements ICHKursliste {
    private static final Logger LOGGER = Logger.getLogger(KurslisteDatabase.class.getName());
    private final String driverClass = "org.h2.Driver";
    private final String adminUser = "KLDBAdmin";
    private final String databaseName = "kursliste";
    /**
     * Stored from the constructor argument only; the table names below come from TableNames, not
     * from these fields directly.
     */
    private int customerNumber;
    private int productNumber;
    private File databaseFile = null;
    private String databasePath = null;
    /**
     * Opened on the first call to getConnection and reused by every query until close sets it back
     * to null.
     */
    private Connection connection = null; // db connection
    private TableNames tableNames;
    // table/view names
    private String valorTable;
    private String gesellschaftTable;
    private String ausschuettungTable;
    private String titelgruppeTable;
    private String titelartTable;
    private String kategorieTable;
    private String eintragTable;
    private String bemerkungTable;
    private String waehrungTable;
    private String parameterTable;
    /**
     * Currencies keyed by ISO code, filled once by loadWaehrungen; callers synchronize on this
     * map, so it also serves as the lock for loading.
     */
    private HashMap<String, Waehrung> waehrungCache;
    /**
     * Rebuilt from the cache on every call to getWaehrungSortedList and kept only as the last
     * result.
     */
    private List<Waehrung> sortedWaehrungen;
    /**
     * validatedFlag says whether the outdated check has run since the last close; validFlag holds
     * its verdict. Both are reset by close so the check is repeated on the next query.
     */
    private boolean validatedFlag = false;
    private boolean validFlag = false;

    /**
     * Constructor.
     * Client number and product number select the table names.
     */
    public KurslisteDatabase(int clientNr, int productNr) {
        customerNumber = clientNr;
        productNumber = productNr;
        tableNames = new TableNames(clientNr, productNr);
        // Each SQL table name is "CHKL_" plus the TableNames name; for product 3 the valor table
        // becomes "CHKL_Valor_3".
        valorTable = "CHKL_" + tableNames.getValorTable().getName();
        gesellschaftTable = "CHKL_" + tableNames.getGesellschaftTable().getName();
        ausschuettungTable = "CHKL_" + tableNames.getAusschuettungTable().getName();
        titelgruppeTable = "CHKL_" + tableNames.getTitelgruppeTable().getName();
        titelartTable = "CHKL_" + tableNames.getTitelartTable().getName();
        kategorieTable = "CHKL_" + tableNames.getKategorieTable().getName();
        eintragTable = "CHKL_" + tableNames.getEintragTable().getName();
        bemerkungTable = "CHKL_" + tableNames.getBemerkungTable().getName();
        waehrungTable = "CHKL_" + tableNames.getWaehrungTable().getName();
        parameterTable = tableNames.getParameterTable().getName(); // no "CHKL_" prefix as with the other tables
        waehrungCache = new HashMap<>();
        sortedWaehrungen = null;
    }

    /**
     * Opens the H2 file database under the configured directory on the first call only; later
     * calls return the same connection even if it has been closed elsewhere, until close resets
     * the field.
     */
    private Connection getConnection() throws ClassNotFoundException, SQLException {
        if (connection == null) {
            File databaseFile = null;
            // Loads the H2 driver class so DriverManager can resolve the jdbc:h2 URL; a missing
            // driver surfaces as ClassNotFoundException to the caller.
            Class.forName(driverClass);
            String dbPath = AppConfig.getInstance().getDatabaseDirectory().getAbsolutePath();
            // FILE_LOCK=NO and ACCESS_MODE_DATA=r tell H2 not to lock the database file and to
            // open its data read-only, so this class can only query.
            String connectionUrl = "jdbc:h2:file:" + dbPath + "/kl/kl;FILE_LOCK=NO;ACCESS_MODE_DATA=r";
            // The user and password arguments are taken from the two final fields of this class.
            connection = DriverManager.getConnection(connectionUrl, adminUser, databaseName);
        }
        return connection;
    }

    /**
     * Closes and forgets the shared connection and clears the validation flags, so the next query
     * reopens the database and repeats the outdated check.
     */
    public void close() {
        if (connection != null) {
            com.beltavia.app.tool.DbUtils.close(connection);
            connection = null;
        }
        validatedFlag = false;
        validFlag = false;
    }

    public boolean isValidated() {
        return validatedFlag;
    }

    /**
     * The Frame argument is not read here; the warning goes through MessageDialogs. The verdict is
     * computed once and then returned from validFlag until close.
     */
    public boolean isValid(Frame p) {
        if (!isValidated()) {
            // needNewVersion returns false when the parameter row is missing or the query fails,
            // so such a database counts as current.
            boolean outdated = needNewVersion();
            if (outdated) {
                com.beltavia.app.tool.MessageDialogs.showWarning(getOutOfDateMessage());
                // An outdated database still counts as valid when the application is activated;
                // otherwise every query returns empty until close.
                validFlag = AppConfig.getInstance().isActivated();
            } else {
                validFlag = true;
            }
            validatedFlag = true;
        }
        return validFlag;
    }

    public boolean isLicensed() {
        // Always licensed.
        return true;
    }

    /**
     * Returns one ListEntry per title group (id and name in the default locale's language),
     * excluding groups 9 and 10, which the TitelGruppe enum names DEVISEN and
     * GOLDMUENZEN_UND_EDELMETALLE.
     */
    public List getTitleGruppen() {
        List v = new ArrayList();
        if (!isValid(com.beltavia.app.tool.InputAlerts.getFrame())) {
            return v;
        }

        // getLanguageId only yields 1, 2 or 3, so exactly one name column is appended and the
        // select always has two columns.
        String sql = "select Titelgruppe_Id, ";

        // append title column by language
        switch (getLanguageId()) {
            case 1:
                sql += "Titelgruppe ";
                break;
            case 2:
                sql += "TitelgruppeF ";
                break;
            case 3:
                sql += "TitelgruppeI ";
                break;
        }

        // "not between 9 and 10" is inclusive on both ends, so ids 9 and 10 are both dropped.
        sql += " from " + titelgruppeTable + " where Titelgruppe_Id not between 9 and 10";

        try (Statement stmt = getConnection().createStatement();
             ResultSet rs = stmt.executeQuery(sql)) {

            while (rs.next()) {
                v.add(new ListEntry(rs.getInt(1), rs.getString(2)));
            }
        } catch (Exception exc) {
            LOGGER.log(Level.WARNING, "Kursliste.getTitleGruppen", exc);
        }

        return v;
    }// getTitleGruppen

    /**
     * Returns the title kinds of one group as ListEntry objects, with the name column chosen by
     * language as in getTitleGruppen.
     */
    public List getTitleArten(int titleGroupId) {
        List v = new ArrayList();
        if (!isValid(com.beltavia.app.tool.InputAlerts.getFrame())) {
            return v;
        }

        String sql = "select Titelart_Id, ";

        // append title column by language
        switch (getLanguageId()) {
            case 1:
                sql += "Titelart ";
                break;
            case 2:
                sql += "TitelartF ";
                break;
            case 3:
                sql += "TitelartI ";
                break;
        }

        sql += " from " + titelartTable + " where Titelgruppe_Id = " + titleGroupId;

        try (Statement stmt = getConnection().createStatement();
             ResultSet rs = stmt.executeQuery(sql)) {

            while (rs.next()) {
                v.add(new ListEntry(rs.getInt(1), rs.getString(2)));
            }
        } catch (Exception exc) {
            LOGGER.log(Level.WARNING, "Kursliste.getTitleArten", exc);
        }

        return v;
    }


    /**
     * Finds issuers (Gesellschaft rows) by valor number, ISIN or name text, optionally restricted
     * to a title group and kind. It returns TitelEntry objects sorted by name, sub-fund and place,
     * or an empty list when the database is invalid or the search text is rejected.
     */
    public List getTitelList(String isin, int titleGroupId, int titleArtId) {
        List v = new ArrayList();
        if (!isValid(com.beltavia.app.tool.InputAlerts.getFrame())) {
            return v;
        }

        // Text that fails isValidSearchText ends the search before any SQL is built.
        if (!com.beltavia.app.tool.DateFormats.isValidSearchText(isin)) {
            return v;
        }

        StringBuffer strb = new StringBuffer();

        // Number branch: the issuer must own at least one valor row whose number or ISIN matches,
        // checked with an IN subquery so each issuer appears once.
        if (KLUtil.isValorOrIsinNumber(isin)) {
            strb.append("select distinct ");
            strb.append(gesellschaftTable + ".Gesellschafts_Id, ");
            strb.append(gesellschaftTable + ".Bezeichnung, ");
            strb.append(gesellschaftTable + ".KurBez, ");
            strb.append(gesellschaftTable + ".Sub_Fonds, ");
            strb.append(gesellschaftTable + ".Ort ");
            strb.append("from " + gesellschaftTable + " ");

            strb.append("where " + gesellschaftTable + ".Gesellschafts_Id in ");
            strb.append("(select " + valorTable + ".Gesellschafts_Id ");
            strb.append("from " + valorTable + " ");
            strb.append("where ");

            // A valor number may carry a sequence number; getValorCriteria splits it, and the
            // second part, when present, also filters on Sequenznummer.
            if (KLUtil.isValorNumber(isin)) {
                String parts[] = KLUtil.getValorCriteria(isin);

                if (parts.length > 0) {
                    strb.append(valorTable + ".Valornummer = " + parts[0]);
                }

                if (parts.length > 1) {
                    strb.append(" and " + valorTable + ".Sequenznummer = " + parts[1]);
                }
            } else {
                // Anything accepted as valor-or-ISIN but not as a valor number is matched as an
                // exact ISIN string, escaped for the quoted literal; unlike getOneValor, the text
                // is not upper-cased here.
                strb.append(valorTable + ".ISIN = '" + KLUtil.escapeSqlStringParameter(isin) + "'");
            }

            // An id of 0 or less means no filter; each active filter is joined with " and "
            // because the valor condition always precedes it.
            if (titleGroupId > 0) {
                strb.append(" and " + valorTable + ".Titelgruppe_Id = ");
                strb.append(titleGroupId);
                strb.append(" ");
            }

            if (titleArtId > 0) {
                strb.append(" and " + valorTable + ".Titelart_Id = ");
                strb.append(titleArtId);
                strb.append(" ");
            }

            strb.append(") ");

            strb.append("order by ");
            strb.append(gesellschaftTable + ".Bezeichnung, ");
            strb.append(gesellschaftTable + ".Sub_Fonds, ");
            strb.append(gesellschaftTable + ".Ort");
        } else {
            // Text branch: case-insensitive substring match on the issuer name or sub-fund name.
            // The inner join with the valor table keeps only issuers that have at least one valor,
            // and "distinct" collapses the one row per valor that the join produces.
            strb.append("select distinct ");
            strb.append(gesellschaftTable + ".Gesellschafts_Id, ");
            strb.append(gesellschaftTable + ".Bezeichnung, ");
            strb.append(gesellschaftTable + ".KurBez, ");
            strb.append(gesellschaftTable + ".Sub_Fonds, ");
            strb.append(gesellschaftTable + ".Ort ");
            strb.append("from " + gesellschaftTable + " ");

            strb.append("inner join " + valorTable + " on ");
            strb.append(gesellschaftTable + ".Gesellschafts_Id = ");
            strb.append(valorTable + ".gesellschafts_id ");
            // The search text is lower-cased and escaped once per column; for "zurich" the
            // conditions become lower(Bezeichnung) like '%zurich%' or lower(Sub_Fonds) like
            // '%zurich%'.
            strb.append("where (lower(" + gesellschaftTable + ".Bezeichnung) like '%");
            strb.append(KLUtil.escapeSqlStringParameter(isin.toLowerCase()));
            strb.append("%' or lower(" + gesellschaftTable + ".Sub_Fonds) like '%");
            strb.append(KLUtil.escapeSqlStringParameter(isin.toLowerCase()));
            strb.append("%') ");

            // The group and kind filters go into a separate subquery, which is added only when at
            // least one id is positive, so an empty "where" is never produced here.
            if ((titleGroupId > 0) || (titleArtId > 0)) {
                strb.append(
                        "and " + gesellschaftTable + ".Gesellschafts_Id in " +
                                "(select distinct " + valorTable + ".gesellschafts_id " +
                                "from " + valorTable + " where ");

                if (titleGroupId > 0) {
                    strb.append(valorTable + ".Titelgruppe_Id = ");
                    strb.append(titleGroupId);
                    strb.append(" ");
                }

                if (titleArtId > 0) {
                    // The " and " is needed only when the group condition was written before; with
                    // only a kind id the subquery starts directly with Titelart_Id.
                    if (titleGroupId > 0) {
                        strb.append(" and ");
                    }

                    strb.append(valorTable + ".Titelart_Id = ");
                    strb.append(titleArtId);
                    strb.append(" ");
                }

                strb.append(") ");
            }

            strb.append("order by ");
            strb.append(gesellschaftTable + ".Bezeichnung, ");
            strb.append(gesellschaftTable + ".Sub_Fonds, ");
            strb.append(gesellschaftTable + ".Ort");
        }

        String sql = strb.toString();

        try (Statement stmt = getConnection().createStatement();
             ResultSet rs = stmt.executeQuery(sql)) {

            while (rs.next()) {
                v.add(new TitelEntry(rs.getInt(1), rs.getString(2), rs.getString(3),
                        rs.getString(4), rs.getString(5)));
            }

            stmt.close();
        } catch (Exception exc) {
            LOGGER.log(Level.WARNING, "Kursliste.getTitelList", exc);
        }

        return v;
    }

    /**
     * Lists the valors of one issuer, optionally filtered by title group and kind (0 or less means
     * no filter), joined with their category and title group names and ordered by valor number.
     */
    public List getValoren(int gesellschaftsId, int titleGroupId, int titleArtId) {
        List v = new ArrayList();
        if (!isValid(com.beltavia.app.tool.InputAlerts.getFrame())) {
            return v;
        }

        StringBuffer strb = new StringBuffer();

        strb.append("select ");
        strb.append(valorTable + ".Valornummer, " + valorTable + ".Waehrungscode, ");
        strb.append(valorTable + ".Nominalwert, " + valorTable + ".Zins, ");
        strb.append(valorTable + ".Rueckzahlungsdatum, " + valorTable + ".Steuerwert, ");
        strb.append(valorTable + ".Sequenznummer, " + valorTable + ".Emissionsjahr, ");
        strb.append(valorTable + ".Isocode, ");
        strb.append(kategorieTable + ".Kategorie, ");
        strb.append(titelgruppeTable + ".Titelgruppe_Id, ");
        strb.append(titelgruppeTable + ".Titelgruppe, ");
        strb.append(valorTable + ".ISIN ");
        strb.append("from " + valorTable + " ");
        strb.append("inner join " + kategorieTable + " on ");
        strb.append(valorTable + ".Kategorie_Id = ");
        strb.append(kategorieTable + ".Kategorie_Id ");
        strb.append("inner join " + titelgruppeTable + " on ");
        strb.append(valorTable + ".Titelgruppe_Id = ");
        strb.append(titelgruppeTable + ".Titelgruppe_Id ");
        strb.append("where ");
        strb.append(valorTable + ".Gesellschafts_Id = ");
        strb.append(gesellschaftsId);

        // The filters follow the mandatory Gesellschafts_Id condition, so each one starts with "
        // and ".
        if (titleGroupId > 0) {
            strb.append(" and " + valorTable + ".Titelgruppe_Id = ");
            strb.append(titleGroupId);
            strb.append(" ");
        }

        if (titleArtId > 0) {
            strb.append(" and " + valorTable + ".Titelart_Id = ");
            strb.append(titleArtId);
            strb.append(" ");
        }

        strb.append(" order by " + valorTable + ".Valornummer");

        String sql = strb.toString();

        try (Statement stmt = getConnection().createStatement();
             ResultSet rs = stmt.executeQuery(sql)) {

            // Thirteen columns map by position onto the ValorEntry2 constructor, so the select
            // order above must match the order of these arguments.
            while (rs.next()) {
                v.add(
                        new ValorEntry2(
                                rs.getInt(1), rs.getString(2), rs.getDouble(3), // Valornummer, Waehrungscode, Nominalwert
                                rs.getDouble(4), rs.getDate(5), rs.getDouble(6), // Zins, Rueckzahlungsdatum, Steuerwert
                                rs.getInt(7), rs.getInt(8), rs.getString(9), // Sequenznummer, Emissionsjahr, Isocode
                                rs.getString(10), rs.getInt(11), rs.getString(12), // Kategorie, Titelgruppe_Id, Titelgruppe
                                rs.getString(13))); // ISIN
            }
        } catch (Exception exc) {
            LOGGER.log(Level.WARNING, "Kursliste.getValoren", exc);
        }

        return v;
    }// getValoren


    /**
     * Looks up valors by valor number (optionally with a sequence number) or by ISIN. It returns
     * ValorEntry2 objects like getValoren, possibly several rows, or an empty list when the input
     * is neither form.
     */
    public List getOneValor(String isin) {
        List v = new ArrayList();
        if (!isValid(com.beltavia.app.tool.InputAlerts.getFrame())) {
            return v;
        }
        // Rejecting other input here means the where clause below always gets at least one
        // condition from a valid number or ISIN.
        if (!KLUtil.isValorOrIsinNumber(isin)) {
            return v;
        }

        StringBuffer strb = new StringBuffer();

        strb.append("select ");
        strb.append(valorTable + ".Valornummer, " + valorTable + ".Waehrungscode, ");
        strb.append(valorTable + ".Nominalwert, " + valorTable + ".Zins, ");
        strb.append(valorTable + ".Rueckzahlungsdatum, " + valorTable + ".Steuerwert,");
        strb.append(valorTable + ".Sequenznummer, " + valorTable + ".Emissionsjahr, ");
        strb.append(valorTable + ".Isocode, ");
        strb.append(kategorieTable + ".Kategorie, ");
        strb.append(titelgruppeTable + ".Titelgruppe_Id, ");
        strb.append(titelgruppeTable + ".Titelgruppe, ");
        strb.append(valorTable + ".ISIN ");
        strb.append("from " + valorTable + " ");
        strb.append("inner join " + kategorieTable + " on ");
        strb.append(valorTable + ".Kategorie_Id = ");
        strb.append(kategorieTable + ".Kategorie_Id ");
        strb.append("inner join " + titelgruppeTable + " on ");
        strb.append(valorTable + ".Titelgruppe_Id = ");
        strb.append(titelgruppeTable + ".Titelgruppe_Id ");
        strb.append("where ");

        if (KLUtil.isValorNumber(isin)) {
            String parts[] = KLUtil.getValorCriteria(isin);

            if (parts.length > 0) {
                strb.append(valorTable + ".Valornummer = " + parts[0]);
            }

            if (parts.length > 1) {
                strb.append(" and " + valorTable + ".Sequenznummer = " + parts[1]);
            }
        } else {
            // The ISIN is upper-cased before the comparison, so lower-case input still matches an
            // upper-case stored ISIN.
            strb.append(valorTable + ".ISIN = '" + KLUtil.escapeSqlStringParameter(isin.toUpperCase()) + "'");
        }

        strb.append(";");

        String sql = strb.toString();

        try (Statement stmt = getConnection().createStatement();
             ResultSet rs = stmt.executeQuery(sql)) {

            while (rs.next()) {
                v.add(
                        new ValorEntry2(
                                rs.getInt(1),
                                rs.getString(2), // Valornummer, Waehrungscode
                                rs.getDouble(3),
                                rs.getDouble(4), // Nominalwert, Zins
                                rs.getDate(5),
                                rs.getDouble(6), // Rueckzahlungsdatum, Steuerwert
                                rs.getInt(7),
                                rs.getInt(8), // Sequenznummer, Emissionsjahr
                                rs.getString(9),
                                rs.getString(10), // Isocode, Kategorie
                                rs.getInt(11),
                                rs.getString(12), // Titelgruppe_Id, Titelgruppe
                                rs.getString(13))); // ISIN
            }
        } catch (Exception exc) {
            LOGGER.log(Level.WARNING, "Kursliste.getOneValor", exc);
        }

        return v;
    }

    /**
     * Returns the distributions of one valor and sequence number as AusschuettungEntry objects
     * ordered by distribution id. All remarks of a distribution are gathered into its single
     * entry.
     */
    public List getAusschuettung(int valorNumber, int sequenceNumber) {
        List v = new ArrayList();
        if (!isValid(com.beltavia.app.tool.InputAlerts.getFrame())) {
            return v;
        }

        StringBuffer strb = new StringBuffer();

        strb.append("select ");
        strb.append(ausschuettungTable + ".Ausschuettungs_Id, ");
        strb.append(ausschuettungTable + ".EX_Datum, ");
        strb.append(bemerkungTable + ".Bemerkung, ");
        strb.append(ausschuettungTable + ".Valornummer, ");
        strb.append(ausschuettungTable + ".Zahlbar_bis, ");
        strb.append(ausschuettungTable + ".Coupon, ");
        strb.append(ausschuettungTable + ".Bruttobetrag_CHF, ");
        strb.append(ausschuettungTable + ".Steuerbetrag, ");
        strb.append(ausschuettungTable + ".Sequenznummer, ");
        strb.append(ausschuettungTable + ".Abkuerzung, ");
        strb.append(ausschuettungTable + ".Zinssatz21, ");
        strb.append(ausschuettungTable + ".ZinsDat21, ");
        strb.append(ausschuettungTable + ".withHoldingTax, ");
        strb.append(ausschuettungTable + ".paymentAscertained, ");
        strb.append(ausschuettungTable + ".taxEvent, ");
        strb.append(ausschuettungTable + ".capitalGain ");
        // The inner join requires an entry row matching on issuer, valor, sequence, entry number
        // and year, so distributions without such an entry are not returned.
        strb.append("from " + eintragTable + " ");
        strb.append("inner join " + ausschuettungTable + " on ");
        strb.append("    (" + eintragTable + ".Gesellschafts_Id = ");
        strb.append(ausschuettungTable + ".Gesellschafts_Id) ");
        strb.append("AND (" + eintragTable + ".Valornummer = ");
        strb.append(ausschuettungTable + ".Valornummer) ");
        strb.append("AND (" + eintragTable + ".Sequenznummer = ");
        strb.append(ausschuettungTable + ".Sequenznummer) ");
        strb.append("AND (" + eintragTable + ".Eintragsnummer = ");
        strb.append(ausschuettungTable + ".Eintragsnummer) ");
        strb.append("AND (" + eintragTable + ".Jahr = ");
        strb.append(ausschuettungTable + ".Jahr) ");
        // The left join keeps distributions without remarks (the remark column is then null) and
        // repeats a distribution once per remark when it has several.
        strb.append("left join " + bemerkungTable + " on ");
        strb.append("    (" + eintragTable + ".Gesellschafts_Id = ");
        strb.append(bemerkungTable + ".Gesellschafts_Id) ");
        strb.append("AND (" + eintragTable + ".Valornummer = ");
        strb.append(bemerkungTable + ".Valornummer) ");
        strb.append("AND (" + eintragTable + ".Sequenznummer = ");
        strb.append(bemerkungTable + ".Sequenznummer) ");
        strb.append("AND (" + eintragTable + ".Eintragsnummer = ");
        strb.append(bemerkungTable + ".Eintragsnummer) ");
        strb.append("AND (" + eintragTable + ".Jahr = ");
        strb.append(bemerkungTable + ".Jahr) ");
        strb.append("where ");

        strb.append(eintragTable + ".Valornummer = ");
        strb.append(valorNumber);
        strb.append(" AND " + eintragTable + ".Sequenznummer = ");
        strb.append(sequenceNumber);
        // Ordering by id puts all rows of one distribution next to each other, which the grouping
        // loop below depends on; without it, the same id could produce separate entries.
        strb.append(" order by " + ausschuettungTable + ".Ausschuettungs_Id");

        String sql = strb.toString();

        try (Statement stmt = getConnection().createStatement();
             ResultSet rs = stmt.executeQuery(sql)) {

            // Starts at -1 so the first row always opens a new entry. Example: rows with ids 7, 7,
            // 8 give one entry for 7 carrying both remarks, then a new entry for 8.
            int lastId = -1;
            AusschuettungEntry se = null;

            while (rs.next()) {
                // build group of bemerkungen
                if (rs.getInt(1) != lastId) {
                    // Only the first row of each id builds the entry, taking its remark from
                    // column 3; later rows with the same id contribute only their remark.
                    se = new AusschuettungEntry(
                            rs.getInt(1),
                            rs.getString(2), //ex date and bemerkung
                            rs.getString(3),
                            rs.getInt(4),
                            rs.getString(5), //valor number, payable date
                            rs.getString(6),
                            rs.getDouble(7),
                            rs.getDouble(8), //coupon, bruttobetr. Chf
                            rs.getInt(9),
                            rs.getString(10), //steuerbetr, sequenznr, abkürzung
                            rs.getDouble(11),
                            rs.getString(12), //zinssatz21, zinsdat21
                            rs.getBoolean(13),
                            rs.getBoolean(14), //withHoldingTax, paymentAscertained
                            rs.getBoolean(15),
                            rs.getBoolean(16)); //taxEvent,capitalGain

                    v.add(se);
                    lastId = se.getid();
                } else {
                    // se is always set once the first row has been read, because lastId starts at
                    // -1; the null check guards only that first row.
                    if (se != null) {
                        se.addComment(rs.getString(3));
                    }
                }
            }
        } catch (Exception exc) {
            LOGGER.log(Level.WARNING, "Kursliste.getAusschuettung", exc);
        }

        return v;
    }

    /**
     * Maps the JVM default locale to a column variant: French gives 2, Italian 3, and any other
     * language, German included, gives 1.
     */
    private static int getLanguageId() {
        int languageId = 1;

        String language = Locale.getDefault().getLanguage();

        if ("fr".equalsIgnoreCase(language)) {
            languageId = 2;
        } else if ("it".equalsIgnoreCase(language)) {
            languageId = 3;
        }

        return languageId;
    }

    /**
     * Every "#" in the bundle text is replaced with the year after the program's version year; for
     * version year 2024 the message shows 2025.
     */
    public static String getOutOfDateMessage() {
        return ResourceBundles.getString("Framework", "Kursliste.OutOfDate.text").
                replaceAll("#", String.valueOf(AppConfig.getInstance().getVersionYear() + 1));
    }

    /**
     * Releases the database connection.
     */
    public void dispose() {
        close();
    }

    /**
     * Loads the currency cache on the first call while holding its lock, so concurrent callers
     * wait instead of loading twice. If the database is invalid or the load fails, the cache stays
     * empty and the next call tries again.
     */
    public Waehrung getWaehrung(String isoCode) {
        synchronized (waehrungCache) {
            if (waehrungCache.size() == 0) {
                loadWaehrungen();
            }

            if (waehrungCache.containsKey(isoCode)) {
                return waehrungCache.get(isoCode);
            }
        }

        // Reached for unknown codes, and for every code while the cache is empty; the caller
        // receives null.
        LOGGER.warning("Kursliste.getWaehrung. Unable to find currecy with code: " + isoCode);
        return null;
    }

    /**
     * Fills the cache if needed and returns a freshly sorted list under the same lock, so the list
     * reflects the cache at the moment of the call.
     */
    public List getWaehrungSortedList() {
        synchronized (waehrungCache) {
            if (waehrungCache.size() == 0) {
                loadWaehrungen();
            }

            sortedWaehrungen = Waehrung.getSortedArray(waehrungCache);

            return sortedWaehrungen;
        }
    }

    /**
     * Must run while the caller holds the waehrungCache lock, as both callers do, because it
     * writes into the map without locking it itself.
     */
    private void loadWaehrungen() {
        if (!isValid(com.beltavia.app.tool.InputAlerts.getFrame())) {
            return;
        }

        // Rows are read in code order; a repeated code would overwrite the earlier entry in the
        // map.
        String sql = "select * from " + waehrungTable + " order by Waehrungscode;";

        try (Statement stmt = getConnection().createStatement();
             ResultSet rs = stmt.executeQuery(sql)) {

            String waehrungsCode;
            String land;
            String currency;
            double kurs;
            int pro;

            while (rs.next()) {
                waehrungsCode = rs.getString("Waehrungscode");
                kurs = rs.getDouble("Kurs");
                pro = rs.getInt("Pro");
                land = rs.getString("Land");
                currency = rs.getString("Name");
                waehrungCache.put(waehrungsCode, new Waehrung(waehrungsCode, currency, land, kurs, pro));
            }

            // Adds the local currency from Waehrung.prepareLocal only when the table has no row
            // with its code, so a table row takes precedence.
            Waehrung local = Waehrung.prepareLocal();

            if (!waehrungCache.containsKey(local.getCode())) {
                waehrungCache.put(local.getCode(), local);
            }
        } catch (Exception exc) {
            LOGGER.log(Level.WARNING, "Kursliste.loadWaehrungMap", exc);
        }
    }


    /**
     * Reads the mutation date of parameter row 1 from the table for the program's version year. It
     * reports outdated when programVersionYear > fileYear - 1, that is when the program year is at
     * least the file's year: file 2025 with program 2024 is current, while file 2024 with program
     * 2024 is outdated.
     */
    private boolean needNewVersion() {
        Statement stmt = null;

        ResultSet rs = null;

        try {
            // createStatement2 logs the failure and returns null when no statement can be created.
            stmt = createStatement2();

            // getParameterTableName receives the version year, so for 2024 the query reads
            // "CHKL_Parameter_2024".
            String sql =
                    "select LMutDat from " + getParameterTableName(AppConfig.getInstance().getVersionYear())
                            + " where ParaNr = 1";
            rs = stmt.executeQuery(sql);

            // No row means the method falls through to false, so the database counts as current.
            if (rs.next()) {
                Date d = rs.getDate(1);

                GregorianCalendar gc = new GregorianCalendar();
                gc.setTime(d);

                int fileYear = gc.get(GregorianCalendar.YEAR);
                int programVersionYear = AppConfig.getInstance().getVersionYear();

                return programVersionYear > (fileYear - 1);
            }
        } catch (SQLException sqlException) {
            LOGGER.log(Level.SEVERE, "Kursliste.needNewVersion", sqlException);
        } finally {
            // Closing the statement also closes its result set under JDBC, so rs needs no close of
            // its own.
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException closeException) {
            }

            rs = null;
        }

        return false;
    }

    /**
     * Wraps getConnection so the driver and SQL exceptions are logged here instead of being thrown
     * to needNewVersion.
     */
    private Statement createStatement2() {
        try {
            return getConnection().createStatement();
        } catch (Exception exc) {
            LOGGER.log(Level.SEVERE, "Kursliste. Unable to create statement", exc);
        }

        return null;
    }

    /**
     * Builds "CHKL_Parameter_" plus the given number; the only caller in this class passes the
     * program's version year.
     */
    public String getParameterTableName(int customerNumber) {
        return "CHKL_Parameter_" + customerNumber;
    }
}
