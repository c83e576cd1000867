/*
 * Sets the User-Agent header from the rest.user.agent property on every request, and adds a uuid
 * header when one was given; RestClientImpl passes the installation UUID.
 */
package be.seldetor.emr.client.ws.impl;

import be.seldetor.emr.common.utils.Configuration;

import jakarta.ws.rs.client.ClientRequestContext;
import jakarta.ws.rs.client.ClientRequestFilter;
import jakarta.ws.rs.core.MultivaluedMap;

public class UserAgentFilter implements ClientRequestFilter {

    public static final String HTTP_USER_AGENT = "User-Agent";
    public static final String CLIENT_UUID = "uuid";
    private final String uuid;
    private final String userAgent;

    public UserAgentFilter(final String uuid) {
        this.uuid = uuid;
        // The property is read once, at construction, so later configuration changes are not seen.
        this.userAgent = Configuration.getProperty("rest.user.agent");
    }

    @Override
    public void filter(ClientRequestContext requestContext) {
        MultivaluedMap<String, Object> headers = requestContext.getHeaders();
        headers.putSingle(HTTP_USER_AGENT, userAgent);
        // A null uuid leaves any existing uuid header in place instead of adding one.
        if (this.uuid != null) {
            headers.putSingle(CLIENT_UUID, this.uuid);
        }
    }
}
