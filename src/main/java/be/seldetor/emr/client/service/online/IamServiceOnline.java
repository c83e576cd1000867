/*
 * Asks the REST backend about the current user's eHealth IAM session: whether an active token
 * exists, and a degraded token for a given audience. Both calls build a path from a configured
 * template and the id of the user held in LocalContext, issue a GET, check the status, then read
 * the body.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.IamService;
import be.seldetor.emr.client.service.impl.IamServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.ehealth.sso.EhealthIamAudience;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.iam.FxIamResponse;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.ws.rs.core.Response;

@Singleton
public class IamServiceOnline extends IamServiceBase implements IamService {
    private final RestClient restClient;
    private final LocalContext context;

    @Inject
    public IamServiceOnline(final RestClient restClient, final LocalContext context) {
        this.restClient = restClient;
        this.context = context;
    }

    @Override
    public FxIamResponse checkActiveEhealthIamToken() {
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.iam.active",
                context.getUser().getId());

        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();

        checkGetOK(response);

        return response.readEntity(FxIamResponse.class);
    }

    @Override
    public String getDegradedToken(final EhealthIamAudience ehealthIamAudienceEnum) {
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.iam.degraded",
                context.getUser().getId());

        // The audience goes out as the enum constant's name() in the "audience" query parameter,
        // so renaming a constant changes the value sent.
        final Response response = restClient.resource().path(wsPath)
                .queryParam("audience", ehealthIamAudienceEnum.name())
                .request(restClient.getDefaultMediaType()).get();

        checkGetOK(response);

        // The token is the plain body string, and it is read only after checkGetOK has returned.
        return response.readEntity(String.class);
    }
}
