/*
 * Client for calendar and appointment operations on the HelenaPro endpoints, tied to the party the
 * user acts on behalf of. Each method builds its endpoint path from configuration using that
 * party's id from LocalContext, often with a calendar, user or appointment id as well. The context
 * must therefore hold an on-behalf-of party before any call. Requests go through the shared
 * RestClient with its default media type, and the inherited status check runs before any body is
 * read. Typed lists are decoded through the static GenericType constants.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HelenaProCalendarService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.helenaprocalendar.HelenaProAppointmentDTO;
import be.seldetor.emr.common.dto.helenaprocalendar.HelenaProCalendarDTO;
import be.seldetor.emr.common.dto.helenaprocalendar.embeddableui.LandingRequest;
import be.seldetor.emr.common.dto.request.ExecuteAppointmentsRequestV2;
import be.seldetor.emr.common.dto.response.ExecuteAppointmentsResponseItem;
import be.seldetor.emr.common.utils.Configuration;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.client.WebTarget;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.time.LocalDate;
import java.util.List;
import java.util.Optional;

@ContextScoped
public class HelenaProCalendarServiceOnline extends ServiceBase implements HelenaProCalendarService {

    /**
     * Each GenericType is an anonymous subclass, so its element type survives erasure. They hold
     * no state, and all instances share them.
     */
    private static final GenericType<List<HelenaProCalendarDTO>> CALENDAR_LIST_TYPE =
            new GenericType<List<HelenaProCalendarDTO>>() {
            };
    private static final GenericType<List<HelenaProAppointmentDTO>> APPOINTMENT_LIST_TYPE =
            new GenericType<List<HelenaProAppointmentDTO>>() {
            };
    private static final GenericType<List<ExecuteAppointmentsResponseItem>> EXECUTE_RESPONSE_LIST_TYPE =
            new GenericType<List<ExecuteAppointmentsResponseItem>>() {
            };
    protected final RestClient restClient;
    protected final LocalContext context;

    @Inject
    public HelenaProCalendarServiceOnline(LocalContext context, RestClient restClient) {
        this.context = context;
        this.restClient = restClient;
    }

    @Override
    public List<HelenaProCalendarDTO> findCalendars() {
        // The on-behalf-of id is read again on every call, so changing the context's party changes
        // which calendars are returned.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.helenapro.calendars", context.getOnBehalfof().getId());
        Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .get();
        checkGetOK(response);
        return response.readEntity(CALENDAR_LIST_TYPE);
    }

    @Override
    public boolean isCalendarConfiguredForUser(long userId) {
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.helenapro.calendarConfigured", context.getOnBehalfof().getId(), userId);
        Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .get();
        checkGetOK(response);
        return response.readEntity(Boolean.class);
    }

    @Override
    public Optional<HelenaProCalendarDTO> findCalendarByUserId(long userId) {
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.helenapro.calendarByUser", context.getOnBehalfof().getId(), userId);
        Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .get();
        checkGetOK(response);
        // After the status check, a 204 No Content reply means there is no calendar for that user.
        // An empty Optional is returned instead of reading a body that does not exist.
        if (response.getStatus() == Response.Status.NO_CONTENT.getStatusCode()) {
            return Optional.empty();
        }
        return Optional.of(response.readEntity(HelenaProCalendarDTO.class));
    }

    @Override
    public List<HelenaProAppointmentDTO> findAppointments(long calendarId, Optional<Long> patientId, Optional<LocalDate> date) {
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.helenapro.appointments", context.getOnBehalfof().getId(), calendarId);
        WebTarget target = restClient.resource().path(wsPath);
        // Each filter is added only when present. An empty Optional leaves that query parameter
        // out entirely rather than sending a blank value, and with both empty every appointment of
        // the calendar is requested.
        if (patientId.isPresent()) {
            target = target.queryParam("patient", patientId.get());
        }
        if (date.isPresent()) {
            // LocalDate.toString gives the ISO-8601 year-month-day form, which is sent as the date
            // filter.
            target = target.queryParam("date", date.get().toString());
        }
        Response response = target.request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);
        return response.readEntity(APPOINTMENT_LIST_TYPE);
    }

    @Override
    public void linkAppointmentWithPatient(int calendarId, int appointmentId, long patientId) {
        // The calendar and appointment ids are int here, while the finders take long ids.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.helenapro.link", context.getOnBehalfof().getId(), calendarId, appointmentId);
        // The patient goes as a query parameter, and the POST carries no body.
        Response response = restClient.resource()
                .path(wsPath)
                .queryParam("patient", patientId)
                .request(restClient.getDefaultMediaType())
                .post(null);
        checkPostOK(response);
        response.close();
    }

    @Override
    public List<ExecuteAppointmentsResponseItem> executeAppointments(ExecuteAppointmentsRequestV2 request) {
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.helenapro.execute", context.getOnBehalfof().getId());
        // The request object is serialized with the client's default media type. The reply is
        // decoded as a list of ExecuteAppointmentsResponseItem.
        Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .post(Entity.entity(request, restClient.getDefaultMediaType()));
        checkPostOK(response);
        return response.readEntity(EXECUTE_RESPONSE_LIST_TYPE);
    }

    @Override
    public String createEmbeddableUrl(LandingRequest landingRequest) {
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.helenapro.embeddableUrl", context.getOnBehalfof().getId());
        Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .post(Entity.entity(landingRequest, restClient.getDefaultMediaType()));
        checkPostOK(response);
        // The URL comes back as the raw response body string.
        return response.readEntity(String.class);
    }

    @Override
    public void startSync() {
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.helenapro.sync", context.getOnBehalfof().getId());
        // This only asks the server to start synchronizing. It returns once the POST status check
        // has run, without reading any reply body.
        Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .post(null);
        checkPostOK(response);
        response.close();
    }
}
