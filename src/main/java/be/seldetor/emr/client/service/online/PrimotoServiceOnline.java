/*
 * Fetches statistics for a caregiver or for the whole practice over REST. The GET calls take a
 * data year and return a full FXPrimotoStatistics object. The POST calls send an FXStatisticsQuery
 * body and read back a single integer count. Each call checks the status before reading the body,
 * and no state is shared between calls beyond the REST client.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.service.PrimotoService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXPrimotoStatistics;
import be.seldetor.emr.dto.javafx.FXStatisticsQuery;
import be.seldetor.emr.dto.javafx.FXUser;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

/**
 * @see PrimotoService
 */
public class PrimotoServiceOnline extends ServiceBase implements PrimotoService {
	/**
	 * Keeps the generic type for readEntity.
	 */
	private static final GenericType<FXPrimotoStatistics> primotoStatisticsType = new GenericType<FXPrimotoStatistics>() {
	};
	private final RestClient restClient;
	
	@Inject
	public PrimotoServiceOnline(final RestClient restClient) {
		this.restClient = restClient;
	}
	
	@Override
	public FXPrimotoStatistics getPrimotoStatistics(final FXUser user, final int dataYear) {
		// The path is filled with the user id and then the year, in that order.
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.primoto.caregiver", user.getId(), dataYear);
		final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType())
				.get();
		checkGetOK(response);
		return response.readEntity(primotoStatisticsType);
	}
	
	@Override
	public int getPrimotoSumehrStatisticsForUser(final FXUser user, final FXStatisticsQuery query) {
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.primoto.caregiver.sumehr", user.getId());
		final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType())
				.post(Entity.entity(query, restClient.getDefaultMediaType()));
		checkPostOK(response);
		// The Integer that is read is unboxed to the int return type, so the response body must
		// hold a number.
		return response.readEntity(Integer.class);
	}
	
	@Override
	public int getPrimotoGMRStatisticsForUser(final FXUser user, final FXStatisticsQuery query) {
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.primoto.caregiver.gmr", user.getId());
		final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType())
				.post(Entity.entity(query, restClient.getDefaultMediaType()));
		checkPostOK(response);
		return response.readEntity(Integer.class);
	}
	
	@Override
	public FXPrimotoStatistics getPracticePrimotoStatistics(final int dataYear) {
		// The practice-wide path takes only the year, with no user.
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.primoto.practice", dataYear);
		final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType())
				.get();
		checkGetOK(response);
		return response.readEntity(primotoStatisticsType);
	}
	
	@Override
	public int getPrimotoSumehrStatisticsForPractice(final FXUser user, final FXStatisticsQuery query) {
		// Unlike the practice GMR call below, this practice call still puts a user id in its path.
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.primoto.practice.sumehr", user.getId());
		final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType())
				.post(Entity.entity(query, restClient.getDefaultMediaType()));
		checkPostOK(response);
		return response.readEntity(Integer.class);
	}

	@Override
	public int getPrimotoGMRStatisticsForPractice(final FXStatisticsQuery query) {
		// This endpoint takes no path arguments; all selection comes from the query body.
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.primoto.practice.gmr");
		final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType())
				.post(Entity.entity(query, restClient.getDefaultMediaType()));
		checkPostOK(response);
		return response.readEntity(Integer.class);
	}

	@Override
	public int getPrimotoMedicationSchemeStatistics(final FXUser user, final FXStatisticsQuery query) {
		// The path uses the caregiver's id, and the query is posted as the body like the other
		// counts.
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.primoto.caregiver.medicationscheme", user.getId());
		final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType())
				.post(Entity.entity(query, restClient.getDefaultMediaType()));
		checkPostOK(response);
		return response.readEntity(Integer.class);
	}
}
