package com.adventnet.i18n;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Stand-in for the framework's message lookup: reads the messages bundle on the classpath.
 */
public final class I18N {

    private I18N() {
    }

    /**
     * The message for the key formatted with the args; a key the bundle lacks comes back as itself.
     */
    public static String getMsg(String key, Object[] args) {
        ResourceBundle bundle = ResourceBundle.getBundle("messages");
        return bundle.containsKey(key) ? MessageFormat.format(bundle.getString(key), args) : key;
    }
}
