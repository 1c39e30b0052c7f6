/*
 * Counts prints and submissions per tax-data statistics key, both in total across runs and for the
 * current session, and reports the sums with an installation id as URL query text. The object is
 * kept in Java serialized form as a byte array in the app preferences under the current version
 * string, so each version keeps its own counts and id. get restores the object or creates and
 * stores a new one, and each increment stores it again. Session counts are transient, so they
 * start empty for every restored or new object.
 */
package com.beltavia.app.tool;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import unnamed.AppContext;

public class Statistics implements Serializable {

    /** serialVersionUID for Serializable */
    private static final long serialVersionUID = 3L;

    /** Logger for this class */
    private static final Logger LOGGER = Logger.getLogger(Statistics.class
            .getName());

    /**
     * Created once in the constructor; later runs of the same version get it back with the
     * serialized object.
     */
    private String m_installationId;

    private Map<String, Integer> m_countPrints = new HashMap<String, Integer>();

    private Map<String, Integer> m_countSubmissions = new HashMap<String, Integer>();

    /**
     * Transient, so store never writes it; after deserialization it is null until
     * initTransientMembers runs, which fromBytes does.
     */
    private transient Map<String, Integer> m_sessionCountPrints;

    private transient Map<String, Integer> m_sessionCountSubmissions;

    /**
     * Reached only through get, when nothing is stored or restoring fails with an IOException;
     * storing at once keeps the new id for later runs of the same version.
     */
    private Statistics() {
        InstallationId dsi = new InstallationId();

        this.m_installationId = dsi.toString();

        this.initTransientMembers();
        this.store();
        return;
    }

    public String getInstallationId() {
        return this.m_installationId;
    }

    public void incrementCounterPrints(InstanceContext context) {
        AppContext taxData = context.getMainModule().getTaxData();
        this.incrementCounterPrints(taxData);
    }

    /**
     * Example: key "K" stored at 2 and absent from the session becomes 3 in total and 1 in the
     * session. Each call writes the whole object to preferences.
     */
    public void incrementCounterPrints(AppContext taxData) {
        String key = taxData.getStatisticsKey();

        int value = 0;

        if (this.m_countPrints.containsKey(key)) {
            value = this.m_countPrints.get(key).intValue();
        }

        value++;

        this.m_countPrints.put(key, new Integer(value));
        this.m_sessionCountPrints.put(key, new Integer(this.m_sessionCountPrints.containsKey(key)
                ? this.m_sessionCountPrints.get(key).intValue() + 1 : 1));
        this.store();
        return;
    }

    public void incrementCounterSubmissions(InstanceContext context) {
        AppContext taxData = context.getMainModule().getTaxData();
        this.incrementCounterSubmissions(taxData);
    }

    /**
     * Same scheme as prints, kept in the separate submission maps.
     */
    public void incrementCounterSubmissions(AppContext taxData) {
        String key = taxData.getStatisticsKey();

        int value = 0;

        if (this.m_countSubmissions.containsKey(key)) {
            value = this.m_countSubmissions.get(key).intValue();
        }

        value++;

        this.m_countSubmissions.put(key, new Integer(value));
        this.m_sessionCountSubmissions.put(key, new Integer(this.m_sessionCountSubmissions.containsKey(key)
                ? this.m_sessionCountSubmissions.get(key).intValue() + 1 : 1));
        this.store();
        return;
    }

    /**
     * Sums over all keys; with no keys the result is 0.
     */
    public int getOverallCountPrints() {
        int sum = 0;

        for (Integer value : this.m_countPrints.values()) {
            sum += value.intValue();
        }

        return sum;
    }

    public int getOverallCountSubmissions() {
        int sum = 0;

        for (Integer value : this.m_countSubmissions.values()) {
            sum += value.intValue();
        }

        return sum;
    }

    /**
     * Covers only increments made since this object was created or restored.
     */
    public int getSessionCountPrints() {
        int sum = 0;

        for (Integer value : this.m_sessionCountPrints.values()) {
            sum += value.intValue();
        }

        return sum;
    }

    public int getSessionCountSubmissions() {
        int sum = 0;

        for (Integer value : this.m_sessionCountSubmissions.values()) {
            sum += value.intValue();
        }

        return sum;
    }

    private void initTransientMembers() {
        this.m_sessionCountPrints = new HashMap<String, Integer>();
        this.m_sessionCountSubmissions = new HashMap<String, Integer>();
        return;
    }

    private byte[] toBytes() throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(
                byteArrayOutputStream);
        objectOutputStream.writeObject(this);
        // Closing before toByteArray flushes data still buffered in the object stream into the
        // byte array.
        objectOutputStream.close();
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * A ClassNotFoundException is logged and gives null, which get passes back unchanged; an
     * IOException propagates to get.
     */
    private static Statistics fromBytes(byte[] bytes) throws IOException {
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
                bytes);
        ObjectInputStream objectOutputStream = new ObjectInputStream(
                byteArrayInputStream);
        Statistics ret = null;

        try {
            ret = (Statistics) objectOutputStream.readObject();
        }
        catch (ClassNotFoundException e) {
            LOGGER.log(Level.WARNING, "Failed to restore object.", e);
        }

        objectOutputStream.close();

        if (ret != null) {
            ret.initTransientMembers();
        }

        return ret;
    }

    /**
     * Each call overwrites the bytes stored earlier for this version.
     */
    public void store() {
        Preferences prefs = MainFrameHolder.getPreferences();
        String versionKey = String.valueOf(unnamed.AppConfig.getInstance().getVersion());

        try {
            prefs.putByteArray(versionKey, this.toBytes());
        }
        catch (IOException e) {
            LOGGER.log(Level.WARNING, "Failed to store.", e);
        }

        return;
    }

    /**
     * Falls back to a new object when no bytes are stored or reading them throws an IOException.
     */
    public static Statistics get() {
        Preferences prefs = MainFrameHolder.getPreferences();
        String versionKey = String.valueOf(unnamed.AppConfig.getInstance().getVersion());
        byte[] bytes = prefs.getByteArray(versionKey, null);

        if (bytes != null) {
            try {
                return Statistics.fromBytes(bytes);
            }
            catch (IOException e) {
                LOGGER.log(Level.WARNING, "Failed to restore.", e);
            }
        }

        return new Statistics();
    }

    /**
     * Example: id "X", 3 prints in total, 1 submission and 1 print this session give
     * "id=X&cp=3&cs=1&scp=1&scs=0". Values are appended as they are, without URL encoding.
     */
    public String buildUrlPart() {
        StringBuffer sb = new StringBuffer();
        sb.append("id=" + this.getInstallationId());
        sb.append("&cp=" + this.getOverallCountPrints());
        sb.append("&cs=" + this.getOverallCountSubmissions());
        sb.append("&scp=" + this.getSessionCountPrints());
        sb.append("&scs=" + this.getSessionCountSubmissions());
        return sb.toString();
    }
}
