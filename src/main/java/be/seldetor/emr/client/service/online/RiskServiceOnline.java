/*
 * Fetches a patient's risks from the REST backend: all of them, a paginated selection, or those
 * with a given status. Each method visits the patient and resolves a configured path with the
 * on-behalf-of id and the patient id. It then sends the request, checks the status and hands the
 * list to syncAndDetachAll together with the patient. The unpaginated and paginated reads share
 * one property key. They differ only in using GET versus a POST that carries the request.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.RecordItemServiceVisitor;
import be.seldetor.emr.client.service.RiskService;
import be.seldetor.emr.client.service.impl.DynamicServiceBase;
import be.seldetor.emr.client.service.impl.DynamicTransactionStrategy;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.request.PaginatedRiskRequest;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXRisk;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.List;

@ContextScoped
public class RiskServiceOnline extends DynamicServiceBase implements
		RiskService {

	/**
	 * A shared anonymous GenericType lets readEntity produce a typed List<FXRisk> for all three
	 * reads.
	 */
	private static final GenericType<List<FXRisk>> FXRiskListType = new GenericType<List<FXRisk>>() {
	};

	protected final RestClient restClient;
	protected final LocalContext context;
	protected final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor;

	@Inject
	public RiskServiceOnline(final Injector injector, final RecordItemServiceVisitor subContactItemServiceVisitor,
			final DynamicTransactionStrategy dynamicTransactionStrategy,
			final RestClient restClient, final LocalContext context, final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor) {

		// The record-item visitor and the transaction strategy go only to the superclass. This
		// class keeps its own references to the REST client, the context and the id visitor.
		super(injector, subContactItemServiceVisitor, dynamicTransactionStrategy);

		this.restClient = restClient;
		this.context = context;
		this.fetchIdFromLocalIdVisitor = fetchIdFromLocalIdVisitor;
	}

	@Override
	public List<FXRisk> find(FXPatient patient) {
		// The patient is visited before getId is read into the path.
		patient.acceptNested(fetchIdFromLocalIdVisitor);

		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.risks.all", context.getOnBehalfof().getId(), patient.getId());

		final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
		checkGetOK(response);

		// Detach generic entities
		return syncAndDetachAll(response.readEntity(FXRiskListType), patient);
	}

	@Override
	public List<FXRisk> find(FXPatient patient, PaginatedRiskRequest request) {
		patient.acceptNested(fetchIdFromLocalIdVisitor);

		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.risks.all", context.getOnBehalfof().getId(), patient.getId());

		// The PaginatedRiskRequest is posted as the body to the same endpoint key that the
		// unpaginated find reads with GET.
		final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(request, restClient.getDefaultMediaType()));
		checkPostOK(response);

		// Detach generic entities
		return syncAndDetachAll(response.readEntity(FXRiskListType), patient);
	}

	@Override
	public List<FXRisk> findByStatus(FXPatient patient, StatusType status) {
		patient.acceptNested(fetchIdFromLocalIdVisitor);

		// The status is passed to getPropertyWithContext as the enum value itself rather than its
		// name, so its form in the path depends on how Configuration formats that argument.
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.risks.status",
				context.getOnBehalfof().getId(), patient.getId(), status);
		assert wsPath != null;

		final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
		checkGetOK(response);

		// Detach generic entities
		return syncAndDetachAll(response.readEntity(FXRiskListType), patient);
	}
}
