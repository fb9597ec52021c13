package com.me.dc.common.api.utils;

import com.me.ems.framework.common.api.utils.APIException;

import javax.ws.rs.core.Response;

/**
 * Stand-in for the framework's API error of the parent product's calls.
 */
public class DCAPIException extends APIException {

    public DCAPIException(Response.Status status, Long errorCode, String errorMsg, String[] args) {
        super(status, errorCode, errorMsg, args);
    }

    public DCAPIException(Exception cause) {
        super(cause);
    }
}
