/*
 * Sets the PROTOCOL column on one product's ADSProductDetails rows and, when asked, then calls
 * DBSynchronizer.syncWithSubscribers. A DataAccessException is logged, not thrown, so callers
 * never see a failure.
 */
package com.me.rmm.ads;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.manageengine.ads.fw.dbsync.DBSynchronizer;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RmmIntegrationSettingsUtil {

    private static Logger logger = Logger.getLogger("RmmLogger");

    /**
     * Set the protocol of an integrated product.
     *
     * @param protocol
     *            - http or https
     * @param productId
     *            - Integrated product
     * @param syncWithSubscribers
     *            - whether to sync the change with the subscribers here
     */
    public static void updateIntegratedProductsToProtocol(String protocol, Long productId, boolean syncWithSubscribers) {
        try {
            // Comparator 0 is equality, so only rows whose PRODUCT_ID equals productId are read.
            // An unknown ID gives no rows and no update, yet the sync below still runs when
            // requested.
            Iterator rows = DataAccess.get("ADSProductDetails", new Criteria(Column.getColumn("ADSProductDetails", "PRODUCT_ID"), productId, 0))
                    .getRows("ADSProductDetails");
            while (rows.hasNext()) {
                Row productDetails = (Row) rows.next();
                productDetails.set("PROTOCOL", protocol);
                // Each row is written back at once, so a failure part-way leaves earlier rows
                // changed and skips the sync.
                DataAccess.update(productDetails);
            }
            if (syncWithSubscribers) {
                DBSynchronizer.syncWithSubscribers();
            }
        } catch (DataAccessException e) {
            logger.log(Level.SEVERE, "Error in updating the protocol of product " + productId, e);
        }
    }
}
