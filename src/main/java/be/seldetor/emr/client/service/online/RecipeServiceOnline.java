/*
 * Triggers server-side synchronisation of prescription feedback and of one patient's prescriptions
 * by posting eHealth credentials to configured REST endpoints. Both methods follow the same
 * sequence. First comes a role gate, then the context's eHealth precondition check. The endpoint
 * path is then resolved with the on-behalf-of id, and a POST is sent whose response is checked and
 * then closed. Nothing is returned to the caller, and no response body is read.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.RecipeService;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXHubEntity;
import be.seldetor.emr.dto.javafx.FXPatient;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.Response;

public class RecipeServiceOnline extends ServiceBase implements
		RecipeService {

	protected final RestClient restClient;
	protected final LocalContext context;
	protected final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor;

	@Inject
	public RecipeServiceOnline(final RestClient restClient, final LocalContext context, final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor) {
		this.restClient = restClient;
		this.context = context;
		this.fetchIdFromLocalIdVisitor = fetchIdFromLocalIdVisitor;
	}

	@Override
	public void synchroniseFeedbacks() {
		// A user who is neither a caregiver nor a GP in training falls through this check, so the
		// call does nothing and sends no request.
		if (context.isCaregiver() || context.isGPInTraining()) {
            context.checkEHealthPreconditions();
			final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.recipe.syncFeedbacks", context.getOnBehalfof().getId());
			assert wsPath != null;

            // The request body is an FXHubEntity that holds only the STS token and the eHealth
            // keystore password, both taken from the context.
            FXHubEntity stsEntity = new FXHubEntity();
            stsEntity.setStsToken(context.getStsToken());
            stsEntity.setKeystorePassword(String.valueOf(context.getEHealthKeystorePassword()));

			Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(stsEntity, restClient.getDefaultMediaType()));
			this.checkPostOK(response);
			response.close();
		}
	}

	@Override
	public void synchronisePrescriptions(FXPatient patient) {
		if (context.isCaregiver() || context.isGPInTraining()) {
            context.checkEHealthPreconditions();

				// The visitor is applied to the patient before getId is read, so the id placed in
				// the endpoint path is the one present after the visitor has run.
				patient.acceptNested(fetchIdFromLocalIdVisitor);

			final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.recipe.synchronisePrescriptions", context.getOnBehalfof().getId(), patient.getId());
			assert wsPath != null;

            FXHubEntity stsEntity = new FXHubEntity();

            stsEntity.setStsToken(context.getStsToken());
            stsEntity.setKeystorePassword(String.valueOf(context.getEHealthKeystorePassword()));

            Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(stsEntity, restClient.getDefaultMediaType()));
			this.checkPostOK(response);
			response.close();
		}
	}
}
