/*
 * Reads and updates agenda appointments over REST, keyed by the logged-in user's id rather than an
 * on-behalf-of id. Each call resolves a path from Configuration, sends it through RestClient and
 * checks the status with the inherited helpers. It then passes the result to the inherited
 * syncAndDetach together with the appointment's agenda. Listing by date also hands the ids the
 * server returned to LocalStorageStrategy for that agenda and date before the list is synced.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.AppointmentService;
import be.seldetor.emr.client.service.impl.AppointmentServiceBase;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.service.impl.LocalStorageStrategy;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXAgenda;
import be.seldetor.emr.dto.javafx.FXAppointment;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Online implementation of Appointment Service.
 */
@ContextScoped
public class AppointmentServiceOnline extends AppointmentServiceBase implements AppointmentService {

    /**
     * This type token reads the appointment array; the anonymous subclass keeps the element type
     * through erasure.
     */
    private static final GenericType<List<FXAppointment>> FXAppointmentListType = new GenericType<List<FXAppointment>>() {
    };

    protected final RestClient restClient;
    protected final LocalContext context;
    protected final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor;
    protected final LocalStorageStrategy localStorageStrategy;
    protected final AccessManager accessManager;

    @Inject
    public AppointmentServiceOnline(final Injector injector, final SyncAndDetachStrategy<FXAppointment> syncAndDetachStrategy, final LocalContext context,
                                    final RestClient restClient, final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor, final LocalStorageStrategy localStorageStrategy, final AccessManager accessManager) {
        super(injector, syncAndDetachStrategy);
        this.context = context;
        this.restClient = restClient;
        this.fetchIdFromLocalIdVisitor = fetchIdFromLocalIdVisitor;
        this.localStorageStrategy = localStorageStrategy;
        this.accessManager = accessManager;
    }

    @Override
    public List<FXAppointment> findAllAppointmentsByDate(FXAgenda agenda, LocalDate date) {
        // The path is the configured waiting-room endpoint for this user and agenda, and the date
        // is sent as a query parameter in LocalDate's ISO year-month-day form.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.agenda.waitingroom", context.getUser().getId(), agenda.getId());
        Response response = restClient.resource()
                .path(wsPath)
                .queryParam("date", date.toString())
                .request(restClient.getDefaultMediaType())
                .get();
        checkGetOK(response);
        List<FXAppointment> appointments = response.readEntity(FXAppointmentListType);
        // These are the ids of every appointment the server returned for that date; an empty
        // answer passes an empty list on.
        List<Long> retainedIds = appointments.stream()
                .map(a -> a.getId())
                .collect(Collectors.toList());
        // Local storage receives the retained ids before syncAndDetach runs on the server's list,
        // so the pruning step always comes first.
        localStorageStrategy.deleteAppointmentsNotRetainedByDate(agenda, date, retainedIds);
        return syncAndDetach(appointments, agenda);
    }

    @Override
    public FXAppointment linkWithPatient(FXAppointment appointment, FXPatient patient) {
        // The visitor runs over the patient before its id is read for the query parameter.
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        FXAgenda agenda = appointment.getAgenda();
        // The appointment is addressed through its own agenda, so appointment.getAgenda() must be
        // set before this call.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.agenda.appointments.link", context.getUser().getId(), agenda.getId(), appointment.getId());
        // The patient id travels as a query parameter, and the POST carries no entity.
        Response response = restClient.resource()
                .path(wsPath)
                .queryParam("patient", patient.getId())
                .request(restClient.getDefaultMediaType())
                .post(null);
        checkPostOK(response);
        // The server's updated appointment is synced under the same agenda that was used to build
        // the path.
        return syncAndDetach(response.readEntity(FXAppointment.class), agenda);
    }

    @Override
    public FXAppointment unlink(FXAppointment appointment) {
        FXAgenda agenda = appointment.getAgenda();
        // Unlinking needs no patient: only the user, agenda and appointment ids form the path.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.agenda.appointments.unlink", context.getUser().getId(), agenda.getId(), appointment.getId());
        Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .post(null);
        checkPostOK(response);
        return syncAndDetach(response.readEntity(FXAppointment.class), agenda);
    }
}
