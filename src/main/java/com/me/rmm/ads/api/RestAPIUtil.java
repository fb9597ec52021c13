package com.me.rmm.ads.api;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;

import java.util.Iterator;
import java.util.Properties;

public class RestAPIUtil {

    /**
     * Get the ID of the product's REST API with the given name.
     *
     * @param productId
     * @param apiName
     * @return Long, null when the product has no such API
     * @throws DataAccessException
     */
    public static Long getAPIId(Long productId, String apiName) throws DataAccessException {
        // All APIs with this name are read, across products, and the one for productId is picked
        // from them in memory.
        Row api = DataAccess.get("RestAPIDetails", new Criteria(Column.getColumn("RestAPIDetails", "API_NAME"), apiName, 0))
                .getRow("RestAPIDetails", new Criteria(Column.getColumn("RestAPIDetails", "PRODUCT_ID"), productId, 0));
        return api == null ? null : (Long) api.get("API_ID");
    }

    /**
     * Get the request headers of the REST API.
     *
     * @param apiId
     * @return Properties of header name and value
     * @throws DataAccessException
     */
    public static Properties getAPIHeaders(Long apiId) throws DataAccessException {
        Properties headers = new Properties();
        Iterator rows = DataAccess.get("RestAPIHeaders", new Criteria(Column.getColumn("RestAPIHeaders", "API_ID"), apiId, 0)).getRows("RestAPIHeaders");
        while (rows.hasNext()) {
            Row header = (Row) rows.next();
            // Properties rejects null keys and values, so a header row with a null name or value
            // throws NullPointerException. A repeated header name keeps the last value read.
            headers.put(header.get("HEADER_NAME"), header.get("HEADER_VALUE"));
        }
        return headers;
    }
}
