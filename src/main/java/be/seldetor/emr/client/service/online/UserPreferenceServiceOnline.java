/*
 * Reads and writes per-key user preferences as strings over REST. A read calls the find endpoint
 * with the key in its path and treats 204 as "not set". A boolean read is derived from that
 * string. A write PUTs a UserPreference holding both key and value to one fixed endpoint.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.UserPreferenceService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.userpreference.UserPreference;
import be.seldetor.emr.common.utils.Configuration;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.Response;

public class UserPreferenceServiceOnline extends ServiceBase implements UserPreferenceService {

    protected final RestClient restClient;
    protected final LocalContext context;

    @Inject
    public UserPreferenceServiceOnline(RestClient restClient, LocalContext context) {
        this.restClient = restClient;
        this.context = context;
    }

    @Override
    public String getValueAsString(String key) {
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.userPreference.find", key);
        assert wsPath != null;
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);
        // 204 No Content means the preference is not set
        return response.getStatus() != 204 ? response.readEntity(String.class) : null;
    }

    @Override
    public boolean getValueAsBoolean(String key) {
        // parseBoolean gives true only for "true" in any letter case. An unset preference (null)
        // or any other text gives false, so "TRUE" yields true but "yes" yields false.
        return Boolean.parseBoolean(getValueAsString(key));
    }

    @Override
    public void saveOrUpdateUserPreference(String key, String value) {
        // Unlike a read, the key is not in the path; it travels in the request body together with
        // the value.
        String wsPath = Configuration.getProperty("rest.endpoint.userPreference");
        UserPreference dto = new UserPreference(key, value);
        // try-with-resources closes the response once the status is checked, since no body is read
        // here.
        try (Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).put(Entity.entity(dto, restClient.getDefaultMediaType()))) {
            checkPutOK(response);
        }
    }
}
