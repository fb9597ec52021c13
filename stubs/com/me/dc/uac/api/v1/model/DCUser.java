package com.me.dc.uac.api.v1.model;

import java.security.Principal;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the framework's signed-in user: a login ID, which may be null, and role names.
 */
public class DCUser implements Principal {

    private final Long loginID;

    private final Set<String> roles;

    public DCUser(Long loginID, String... roles) {
        this.loginID = loginID;
        this.roles = new HashSet<String>(Arrays.asList(roles));
    }

    public Long getLoginID() {
        return loginID;
    }

    public boolean isUserInRole(String role) {
        return roles.contains(role);
    }

    @Override
    public String getName() {
        return String.valueOf(loginID);
    }
}
