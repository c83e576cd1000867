/*
 * Fetches the tenant's data with a single GET to a configured endpoint and returns the parsed
 * TenantData. The status is checked before the body is read, so an unexpected status fails the
 * check before any deserialisation.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.TenantDataService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.response.TenantData;
import be.seldetor.emr.common.utils.Configuration;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

@ContextScoped
public class TenantDataServiceOnline extends ServiceBase implements TenantDataService {

	private static final GenericType<TenantData> TenantDataType = new GenericType<>() {};

	protected final RestClient restClient;
	protected final LocalContext context;
	protected final Injector injector;

	@Inject
	public TenantDataServiceOnline(final Injector injector, final RestClient restClient, final LocalContext context) {
		this.injector = injector;
		this.restClient = restClient;
		this.context = context;
	}

	@Override
	public TenantData findTenantData() {
		// No id is passed when resolving this path, unlike the other endpoints here.
		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.tenant.data");
		Response response = restClient.resource()
				.path(wsPath)
				.request(restClient.getDefaultMediaType())
				.get();

		checkGetOK(response);
		return response.readEntity(TenantDataType);
	}
}
