package com.me.devicemanagement.framework.server.license;

/**
 * Stand-in for the licence server: always answers as an unpaid trial (licence type T). Nothing
 * changes that.
 */
public final class LicenseProvider {

    private static final LicenseProvider INSTANCE = new LicenseProvider();

    private LicenseProvider() {
    }

    public static LicenseProvider getInstance() {
        return INSTANCE;
    }

    public String getProductType() {
        return "Standard";
    }

    public String getLicenseType() {
        return "T";
    }

    public String getLicenseVersion() {
        return "1";
    }
}
