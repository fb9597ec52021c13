/*
 * Reads conf/product.conf under server.home on the first getInstance call; a missing file is only
 * logged, so getValue then returns null.
 */
package com.me.devicemanagement.framework.webclient.common;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stand-in for the framework's product settings: conf/product.conf under the system property
 * server.home (default: the working directory), read once.
 */
public final class ProductUrlLoader {

    private static ProductUrlLoader instance;

    private final Properties properties = new Properties();

    private ProductUrlLoader() {
        try (Reader reader = new FileReader(new File(System.getProperty("server.home", "."), "conf/product.conf"))) {
            properties.load(reader);
        } catch (IOException e) {
            Logger.getLogger("RmmLogger").log(Level.SEVERE, "Error in reading conf/product.conf", e);
        }
    }

    public static synchronized ProductUrlLoader getInstance() {
        if (instance == null) {
            instance = new ProductUrlLoader();
        }
        return instance;
    }

    public String getValue(String key) {
        return properties.getProperty(key);
    }
}
