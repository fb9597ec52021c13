package standin;

import com.me.dc.uac.api.v1.model.DCUser;

import java.security.Principal;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.core.SecurityContext;
import javax.ws.rs.ext.Provider;

/**
 * Stand-in for the sign-in service, which is not rebuilt: takes the user from the request headers
 * X-Login-ID (a number, may be absent) and X-Roles (comma-separated role names) without checking
 * anything.
 */
@Provider
public class SignInFilter implements ContainerRequestFilter {

    @Override
    public void filter(ContainerRequestContext request) {
        String loginID = request.getHeaderString("X-Login-ID");
        String roles = request.getHeaderString("X-Roles");
        DCUser user = new DCUser(loginID == null ? null : Long.valueOf(loginID), roles == null ? new String[0] : roles.split(","));
        boolean secure = request.getSecurityContext().isSecure();
        request.setSecurityContext(new SecurityContext() {
            public Principal getUserPrincipal() {
                return user;
            }

            public boolean isUserInRole(String role) {
                return user.isUserInRole(role);
            }

            public boolean isSecure() {
                return secure;
            }

            public String getAuthenticationScheme() {
                return "X-Login-ID";
            }
        });
    }
}
