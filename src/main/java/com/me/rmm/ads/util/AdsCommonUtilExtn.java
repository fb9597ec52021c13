package com.me.rmm.ads.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;

import java.util.logging.Level;
import java.util.logging.Logger;

public class AdsCommonUtilExtn {

    private static Logger logger = Logger.getLogger("RmmLogger");

    /**
     * Get the ID of the parent product.
     *
     * @return Long, null when there is none
     */
    public static Long getParentProductId() {
        // With several parent rows, only one of them is returned.
        return (Long) getProductValue("IS_PARENT", Boolean.TRUE, "PRODUCT_ID");
    }

    /**
     * Get the ID of the product with the given tag name.
     *
     * @param tagName
     * @return Long, null when there is none
     */
    public static Long getProductIdByTagName(String tagName) {
        return (Long) getProductValue("TAG_NAME", tagName, "PRODUCT_ID");
    }

    /**
     * Get the display name of the product.
     *
     * @param productId
     * @return String, null when there is none
     */
    public static String getProductName(Long productId) {
        return (String) getProductValue("PRODUCT_ID", productId, "DISPLAY_NAME");
    }

    /**
     * Construct the product's base URL.
     *
     * @return protocol://host:port
     */
    public static String constructURL(String protocol, String host, int port) {
        return protocol + "://" + host + ":" + port;
    }

    /**
     * Null is returned both when no row matches and when the read fails, so callers cannot tell
     * the two cases apart.
     */
    private static Object getProductValue(String column, Object value, String resultColumn) {
        Criteria criteria = new Criteria(Column.getColumn("ADSProducts", column), value, 0);
        try {
            Row product = DataAccess.get("ADSProducts", criteria).getRow("ADSProducts", criteria);
            return product == null ? null : product.get(resultColumn);
        } catch (DataAccessException e) {
            logger.log(Level.SEVERE, "Error in getting " + resultColumn + " of the product with " + column + " " + value, e);
            return null;
        }
    }
}
