/*
 * Fetches the set of active care provider licenses for a given user with a single GET. It does not
 * extend ServiceBase, so it calls that class's static checkGetOK directly. It is a singleton and
 * keeps no state beyond the injected RestClient.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.service.CareProviderLicenseService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.license.CareProviderLicense;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXUser;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.Set;

@Singleton
public class CareProviderLicenseServiceOnline implements CareProviderLicenseService {

    private final RestClient restClient;

    @Inject
    public CareProviderLicenseServiceOnline(final RestClient restClient) {
        this.restClient = restClient;
    }

    @Override
    public Set<CareProviderLicense> findActiveLicenses(final FXUser user) {
        // The path is keyed on the user's own id, not on the context's on-behalf-of user. user
        // must be non-null.
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.careProviderLicenses.user", user.getId());
        final Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .get();
        ServiceBase.checkGetOK(response);
        // The anonymous GenericType keeps the Set<CareProviderLicense> element type, so the body
        // is not read as a raw set.
        return response.readEntity(new GenericType<Set<CareProviderLicense>>() {});
    }
}
