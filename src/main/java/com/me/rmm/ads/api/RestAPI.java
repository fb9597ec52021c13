package com.me.rmm.ads.api;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.me.rmm.ads.util.AdsCommonUtilExtn;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.StringJoiner;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Holds the reply of the last execute(apiId, reqParams) only; the five-argument execute does not
 * change it.
 */
public class RestAPI {

    private Object responseObject;

    /**
     * Call a REST API of a product on its PROTOCOL://HOST:PORT.
     *
     * @param productId
     *            - Product the API belongs to
     * @param apiId
     *            - ID of the API
     * @param reqParams
     *            - Request parameters
     * @param headers
     *            - Request headers
     * @param isJsonBody
     *            - true sends the parameters as a JSON body (POST), false as query parameters (GET)
     * @return the parsed JSON reply, also for an error status; null when the reply is empty
     * @throws DataAccessException
     * @throws IOException
     */
    public Object execute(Long productId, Long apiId, Properties reqParams, Properties headers, boolean isJsonBody) throws DataAccessException, IOException {
        Row api = getRow("RestAPIDetails", "API_ID", apiId);
        Row product = getRow("ADSProductDetails", "PRODUCT_ID", productId);
        String url = AdsCommonUtilExtn.constructURL(String.valueOf(product.get("PROTOCOL")), String.valueOf(product.get("HOST")),
                Integer.parseInt(String.valueOf(product.get("PORT")))) + api.get("API_PATH");
        // The isEmpty check is needed because an empty StringJoiner still yields its prefix, which
        // would leave a bare "?" on the URL.
        if (!isJsonBody && !reqParams.isEmpty()) {
            // For example, a=1 and b="x y" give ?a=1&b=x+y. The order follows Properties
            // iteration, not insertion.
            StringJoiner query = new StringJoiner("&", "?", "");
            for (Map.Entry<Object, Object> param : reqParams.entrySet()) {
                query.add(URLEncoder.encode(String.valueOf(param.getKey()), StandardCharsets.UTF_8) + "="
                        + URLEncoder.encode(String.valueOf(param.getValue()), StandardCharsets.UTF_8));
            }
            url += query;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Headers must be set here, before getOutputStream or getResponseCode opens the
        // connection; setting them later throws IllegalStateException.
        for (Map.Entry<Object, Object> header : headers.entrySet()) {
            connection.setRequestProperty(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
        }
        // Without a JSON body the method stays at the HttpURLConnection default, GET. setDoOutput
        // must come before getOutputStream.
        if (isJsonBody) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(new JSONObject(reqParams).toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        // For status 400 and above, getInputStream throws, so the body is read from the error
        // stream. That stream is null when there is no body.
        InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
        String body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        // nextValue may give a JSONObject, a JSONArray or a plain value, not only an object.
        return body.isBlank() ? null : new JSONTokener(body).nextValue();
    }

    /**
     * Call a REST API with GET and its stored headers on the product it belongs to. The reply is
     * kept for getResponseObject.
     *
     * @param apiId
     *            - ID of the API
     * @param reqParams
     *            - Request parameters
     * @throws DataAccessException
     * @throws IOException
     */
    public void execute(Long apiId, Properties reqParams) throws DataAccessException, IOException {
        // The host comes from the API's own PRODUCT_ID, so the call always goes to the product
        // owning the API.
        Long productId = (Long) getRow("RestAPIDetails", "API_ID", apiId).get("PRODUCT_ID");
        responseObject = execute(productId, apiId, reqParams, RestAPIUtil.getAPIHeaders(apiId), false);
    }

    /**
     * @return the reply of the last execute(apiId, reqParams)
     */
    public Object getResponseObject() {
        return responseObject;
    }

    private static Row getRow(String tableName, String column, Long id) throws DataAccessException {
        Criteria criteria = new Criteria(Column.getColumn(tableName, column), id, 0);
        return DataAccess.get(tableName, criteria).getRow(tableName, criteria);
    }
}
