/*
 * Fetches the set of feature names enabled for a user from a REST endpoint keyed by the user's id.
 * The singleton holds only the RestClient, so calls share no state.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.service.UserFeatureService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXUser;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.Set;

@Singleton
public class UserFeatureServiceOnline implements UserFeatureService {

    private final RestClient restClient;

    @Inject
    public UserFeatureServiceOnline(RestClient restClient) {
        this.restClient = restClient;
    }

    @Override
    public Set<String> getEnabledFeatures(FXUser user) {
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.userFeatures.all", user.getId());
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
        // checkGetOK is called statically because this class does not extend ServiceBase.
        ServiceBase.checkGetOK(response);
        // The anonymous GenericType keeps the Set<String> element type for deserialization.
        return response.readEntity(new GenericType<Set<String>>() {
        });
    }
}
