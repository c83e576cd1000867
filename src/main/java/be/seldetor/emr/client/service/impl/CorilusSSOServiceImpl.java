/*
 * Logs in against an external single sign-on endpoint and returns the token it issues. A configured
 * issuer id goes as a query parameter, the login name and password as a form in the body of a POST,
 * and the reply body is taken as the token.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.service.CorilusSSOService;
import be.seldetor.emr.client.service.HTTPException;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.utils.Configuration;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.client.WebTarget;
import jakarta.ws.rs.core.Form;
import jakarta.ws.rs.core.Response;

import org.h2.util.StringUtils;

public class CorilusSSOServiceImpl extends ServiceBase implements CorilusSSOService {
    private final RestClient restClient;

    @Inject
    public CorilusSSOServiceImpl(RestClient restClient) {
        this.restClient = restClient;
    }


    @Override
    public String requestToken(String username, String password) {
        Response response = ssoResource()
                .path("/getlogintoken")
                .queryParam("tokenIssuerIdentifier", Configuration.getProperty("corilus.sso.tokenIssuerIdentifier"))
                .request("application/json")
                .post(Entity.form(new Form()
                        .param("loginName", username)
                        .param("loginPassword", password)));

        checkPostOK(response);

        // H2's StringUtils.trim with both flags set strips leading and trailing double quotes. A
        // JSON string body "abc" therefore becomes abc.
        String token = StringUtils.trim(response.readEntity(String.class), true, true, "\"");
        if (org.apache.commons.lang3.StringUtils.isBlank(token)) {
            // A successful response with a blank body is treated as rejected credentials and
            // reported as a 401.
            throw new HTTPException(401, "Corilus SSO: invalid username or password.");
        }

        return token;
    }

    /**
     * Uses the external client, so the base URL comes from corilus.sso.endpoint and not from the
     * client's own resource root.
     */
    private WebTarget ssoResource() {
        return restClient
                .getExternalClient()
                .target(Configuration.getProperty("corilus.sso.endpoint"));
    }


}
