/*
 * Reads appointment data for a patient from REST endpoints that are keyed by the context's
 * on-behalf-of user. It can return a link for viewing appointments, the list of appointments, or
 * the agenda availability. Each call checks the GET status before it reads the body.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.ProgendaService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.progenda.ProgendaAppointment;
import be.seldetor.emr.common.dto.response.AgendaAvailabilityResponse;
import be.seldetor.emr.common.utils.Configuration;

import jakarta.inject.Inject;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.List;

@ContextScoped
public class ProgendaServiceOnline extends ServiceBase implements ProgendaService {

	/**
	 * Keeps the generic list type for readEntity.
	 */
	private static final GenericType<List<ProgendaAppointment>> ProgendaAppointmentListType = new GenericType<List<ProgendaAppointment>>() {
	};

	/** REST Client */
	protected final RestClient restClient;
	protected final LocalContext context;

	@Inject
	public ProgendaServiceOnline(final RestClient restClient, final LocalContext context) {
		this.restClient = restClient;
		this.context = context;
	}

	@Override
	public String getViewAppointmentsUrl(final Long patientId) {
		// Only the on-behalf-of id goes into the path; the patient is sent as a query parameter
		// below.
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.progenda.viewAppointments.url",
				context.getOnBehalfof().getId());

		final Response response = restClient.resource().path(wsPath)
				.queryParam("patient", patientId)
				.request(restClient.getDefaultMediaType()).get();
		checkGetOK(response);

		// The body is read as plain text and returned unchanged as the link.
		return response.readEntity(String.class);
	}

	@Override
	public List<ProgendaAppointment> findAppointments(final Long patientId) {
		// Here the patient id is part of the path, after the on-behalf-of id.
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.progenda.appointments.find",
				context.getOnBehalfof().getId(), patientId);

		final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType())
				.get();
		checkGetOK(response);
		return response.readEntity(ProgendaAppointmentListType);
	}

	@Override
	public AgendaAvailabilityResponse getAgendaAvailability(final Long patientId) {
		// The same path pattern as findAppointments is used, with the body read as an
		// AgendaAvailabilityResponse.
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.progenda.agendaAvailability",
				this.context.getOnBehalfof().getId(), patientId);

		final Response response = this.restClient.resource().path(wsPath)
				.request(this.restClient.getDefaultMediaType())
				.get();
		checkGetOK(response);
		return response.readEntity(AgendaAvailabilityResponse.class);
	}
}
