package com.me.rmm.server.dao;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class AdminSettingsDao {

    /**
     * Get the RMM admin page tabs with the product rows of their integrated products. The tabs are
     * the same for every login.
     *
     * @param loginID
     *            - Login ID of the user
     * @return DataObject holding RmmAdminTab, ADSProducts and ADSProductDetails rows
     * @throws DataAccessException
     */
    public DataObject getRmmAdminTabComponents(Long loginID) throws DataAccessException {
        DataObject tabComponentsDO = DataAccess.get("RmmAdminTab", null);
        // The LinkedHashSet keeps each product once, so tabs sharing a product do not merge its
        // rows twice. It also keeps first-seen tab order.
        Set<Object> productIds = new LinkedHashSet<Object>();
        for (Iterator tabs = tabComponentsDO.getRows("RmmAdminTab"); tabs.hasNext();) {
            Row tab = (Row) tabs.next();
            // A null flag counts as not integrated.
            if (Boolean.TRUE.equals(tab.get("IS_INTEGRATED_PRODUCT"))) {
                productIds.add(tab.get("PRODUCT_ID"));
            }
        }
        // Two reads per distinct product; their rows are appended after the tab rows in the same
        // DataObject.
        for (Object productId : productIds) {
            tabComponentsDO.merge(DataAccess.get("ADSProducts", new Criteria(Column.getColumn("ADSProducts", "PRODUCT_ID"), productId, 0)));
            tabComponentsDO.merge(DataAccess.get("ADSProductDetails", new Criteria(Column.getColumn("ADSProductDetails", "PRODUCT_ID"), productId, 0)));
        }
        return tabComponentsDO;
    }
}
