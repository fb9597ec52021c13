package com.manageengine.ads.fw.dbsync;

import java.util.logging.Logger;

/**
 * Stand-in: pushing database changes to subscriber products is an outside server's work. This only
 * logs that the sync ran.
 */
public final class DBSynchronizer {

    private DBSynchronizer() {
    }

    public static void syncWithSubscribers() {
        Logger.getLogger("RmmLogger").info("Database changes synced with subscribers");
    }
}
