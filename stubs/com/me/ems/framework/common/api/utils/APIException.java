/*
 * Answers the given status with a JSON body of errorCode and errorMsg; args is ignored, and a
 * wrapped cause answers 500.
 */
package com.me.ems.framework.common.api.utils;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * Stand-in for the framework's API error: answers its status with {"errorCode":…,"errorMsg":…}.
 */
public class APIException extends WebApplicationException {

    public APIException(Response.Status status, Long errorCode, String errorMsg, String[] args) {
        super(errorMsg, null, response(status, errorCode, errorMsg));
    }

    /**
     * Wraps another error; answers 500 with the cause's message.
     */
    public APIException(Exception cause) {
        super(cause.getMessage(), cause, response(Response.Status.INTERNAL_SERVER_ERROR, 500L, cause.getMessage()));
    }

    private static Response response(Response.Status status, Long errorCode, String errorMsg) {
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("errorCode", errorCode);
        body.put("errorMsg", errorMsg);
        return Response.status(status).type(MediaType.APPLICATION_JSON_TYPE).entity(body).build();
    }
}
