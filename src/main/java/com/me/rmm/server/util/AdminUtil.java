package com.me.rmm.server.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AdminUtil {

    private static Logger logger = Logger.getLogger("RmmLogger");

    /**
     * Get a reader for each general settings module file, the *.json files in
     * conf/admin/generalsettings under server.home, in file-name order.
     *
     * @return List of FileReader
     */
    public List<FileReader> getModuleFiles() {
        List<FileReader> moduleFiles = new ArrayList<FileReader>();
        // server.home defaults to the working directory. listFiles gives null for a missing or
        // unreadable folder, which yields an empty list. The suffix match is case-sensitive, so
        // X.JSON is skipped.
        File[] files = new File(System.getProperty("server.home", "."), "conf/admin/generalsettings").listFiles((dir, name) -> name.endsWith(".json"));
        if (files != null) {
            // Sorting gives a stable file-name order, for example a.json before b.json.
            Arrays.sort(files);
            for (File file : files) {
                try {
                    // Readers are opened here and never closed here; closing them is the caller's
                    // job.
                    moduleFiles.add(new FileReader(file));
                } catch (FileNotFoundException e) {
                    logger.log(Level.SEVERE, "Error in reading general settings module file " + file, e);
                }
            }
        }
        return moduleFiles;
    }
}
