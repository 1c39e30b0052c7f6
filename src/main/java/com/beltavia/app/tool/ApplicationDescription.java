/*
 * Holds twelve text values fixed once in the constructor and handed out unchanged by one getter
 * each; nothing here checks, trims or derives them, so a null passed in comes back as null.
 */
package com.beltavia.app.tool;

/**
 * Names, version, help and contact data of the running application, given to the framework at boot.
 */
public final class ApplicationDescription {

    private final String name;
    private final String prefix;
    private final String version;
    private final String fullVersion;
    private final String title;
    private final String copyright;
    private final String vendor;
    private final String resourceRoot;
    private final String helpSetPath;
    private final String tipsPath;
    private final String url;
    private final String email;

    /**
     * All twelve parameters are Strings taken by position, so swapping two arguments (say version
     * and fullVersion) still compiles and stores each value in the other's field; keep call sites
     * in this exact order.
     */
    public ApplicationDescription(String name, String prefix, String version, String fullVersion, String title,
                                  String copyright, String vendor, String resourceRoot, String helpSetPath,
                                  String tipsPath, String url, String email) {
        this.name = name;
        this.prefix = prefix;
        this.version = version;
        this.fullVersion = fullVersion;
        this.title = title;
        this.copyright = copyright;
        this.vendor = vendor;
        this.resourceRoot = resourceRoot;
        this.helpSetPath = helpSetPath;
        this.tipsPath = tipsPath;
        this.url = url;
        this.email = email;
    }

    /**
     * Plain accessors; the fields are final and Strings are immutable, so an instance can be
     * shared between threads once constructed.
     */
    public String getName() { return name; }
    public String getPrefix() { return prefix; }
    public String getVersion() { return version; }
    public String getFullVersion() { return fullVersion; }
    public String getTitle() { return title; }
    public String getCopyright() { return copyright; }
    public String getVendor() { return vendor; }
    public String getResourceRoot() { return resourceRoot; }
    public String getHelpSetPath() { return helpSetPath; }
    public String getTipsPath() { return tipsPath; }
    public String getUrl() { return url; }
    public String getEmail() { return email; }
}
