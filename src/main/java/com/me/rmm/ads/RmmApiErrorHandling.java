package com.me.rmm.ads;

import java.util.logging.Logger;

import org.json.JSONObject;

public class RmmApiErrorHandling {

    private static Logger logger = Logger.getLogger("RmmLogger");

    /**
     * Check a product's REST API reply.
     *
     * @param productId
     *            - Product that replied
     * @param response
     *            - The parsed reply
     * @return "Failed" for a reply carrying errorCode, "Success" for any other reply, null when there
     *         is none
     */
    public static String apiResponseCheck(Long productId, Object response) {
        // Null is also what RestAPI.execute returns for a blank reply, so an empty body counts as
        // no reply.
        if (response == null) {
            logger.warning("No reply from product " + productId);
            return null;
        }
        // Only a JSON object can carry errorCode; an array or plain value counts as success.
        if (response instanceof JSONObject && ((JSONObject) response).has("errorCode")) {
            logger.warning("Product " + productId + " answered an error: " + response);
            return "Failed";
        }
        return "Success";
    }
}
