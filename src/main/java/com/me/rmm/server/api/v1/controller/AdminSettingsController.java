/*
 * Exposes four JSON endpoints under v1/admin that each hand straight to one AdminSettingsService.
 * The two list calls pass the signed-in user from the SecurityContext, the save passes the
 * X-Customer header and the request body map, and the secure gateway call takes no input. Errors
 * from the service propagate as APIException or DCAPIException.
 */
package com.me.rmm.server.api.v1.controller;

import com.me.dc.common.api.utils.DCAPIException;
import com.me.dc.uac.api.v1.model.DCUser;
import com.me.ems.framework.common.api.utils.APIException;
import com.me.rmm.server.api.v1.service.AdminSettingsService;

import java.util.List;
import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.SecurityContext;

@Path("v1/admin")
@Produces(MediaType.APPLICATION_JSON)
public class AdminSettingsController {

    /**
     * Created with the controller, so every request served by this instance shares it.
     */
    private AdminSettingsService adminSettingsService = new AdminSettingsService();

    /**
     * GET /api/v1/admin/tabs: the RMM admin page tabs.
     */
    @GET
    @Path("tabs")
    public List getRmmAdminTabComponents(@Context SecurityContext securityContext) {
        // The principal is cast to DCUser, so the security layer must supply that type or the call
        // fails with ClassCastException.
        return adminSettingsService.getRmmAdminTabComponents((DCUser) securityContext.getUserPrincipal());
    }

    /**
     * GET /api/v1/admin/generalsettings: the general settings sections the user may see.
     */
    @GET
    @Path("generalsettings")
    public List getGeneralSettingsList(@Context SecurityContext securityContext) throws APIException {
        return adminSettingsService.getGeneralSettingsList((DCUser) securityContext.getUserPrincipal());
    }

    /**
     * POST /api/v1/admin/securitysettings: saves the security settings of the X-Customer customer.
     */
    @POST
    @Path("securitysettings")
    @Consumes(MediaType.APPLICATION_JSON)
    public Map saveSecuritySettings(@HeaderParam("X-Customer") String customerID, Map saveSecuritySettingsDetails) throws DCAPIException {
        // The header value is passed on unchecked; the service decides what a missing or blank
        // customer ID means.
        return adminSettingsService.saveSecuritySettings(customerID, saveSecuritySettingsDetails);
    }

    /**
     * GET /api/v1/admin/securegateway: the parent product's secure gateway settings.
     */
    @GET
    @Path("securegateway")
    public Map getSecureGatewaySettings() throws DCAPIException {
        return adminSettingsService.getSecureGatewaySettings();
    }
}
