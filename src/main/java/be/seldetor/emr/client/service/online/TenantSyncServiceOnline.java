/*
 * Finds the sync record of a given type for the user the session acts on behalf of, using one GET
 * to a path built from that user's id and the sync type.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.TenantSyncService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.enums.management.TenantSyncServiceType;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXTenantSync;

import jakarta.inject.Inject;
import jakarta.ws.rs.core.Response;

public class TenantSyncServiceOnline extends ServiceBase implements TenantSyncService {

	private final RestClient restClient;
	private final LocalContext context;

	@Inject
	public TenantSyncServiceOnline(RestClient restClient, LocalContext context) {
		this.restClient = restClient;
		this.context = context;
	}

	@Override
	public FXTenantSync findTenantSyncByTenantSyncType(TenantSyncServiceType tenantSyncType) {
		// context.getOnBehalfof() must be non-null, since its id is read directly to build the
		// path.
		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.tenantsync.find", context.getOnBehalfof().getId(), tenantSyncType);
		Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
		checkGetOK(response);
		// A plain Class is enough here because FXTenantSync is not a generic type.
		return response.readEntity(FXTenantSync.class);
	}
}
