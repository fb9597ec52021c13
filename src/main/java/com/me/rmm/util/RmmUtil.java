/*
 * Writes one name-value pair to the RmmParams table through DataAccess.update, logging rather than
 * throwing on a DataAccessException.
 */
package com.me.rmm.util;

import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;

import java.util.logging.Level;
import java.util.logging.Logger;

public class RmmUtil {

    private static Logger logger = Logger.getLogger("RmmLogger");

    /**
     * Store an RMM parameter, inserting or updating it.
     *
     * @param paramName
     * @param paramValue
     */
    public static void saveOrUpdateRmmParam(String paramName, Object paramValue) {
        Row param = new Row("RmmParams");
        param.set("PARAM_NAME", paramName);
        // The value is stored as text: true becomes "true" and null becomes "null".
        param.set("PARAM_VALUE", String.valueOf(paramValue));
        try {
            DataAccess.update(param);
        } catch (DataAccessException e) {
            // Callers cannot tell that the save failed.
            logger.log(Level.SEVERE, "Error in saving RMM param " + paramName, e);
        }
    }
}
