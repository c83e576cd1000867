/*
 * Appointment service base in which syncing always goes through an agenda. The public
 * syncAndDetach overloads without an agenda throw, and the protected ones set the agenda on each
 * appointment before handing them to the strategy. Before sync, the patients referenced by the
 * appointments' agenda persons are cached through PatientService. An offline refusal is turned
 * into a ConnectionException.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.service.AppointmentService;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.common.exceptions.ConnectionException;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.dto.javafx.FXAgenda;
import be.seldetor.emr.dto.javafx.FXAppointment;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

public abstract class AppointmentServiceBase extends AbstractEntityServiceBase<FXAppointment> implements AppointmentService {

    public AppointmentServiceBase(final Injector injector, final SyncAndDetachStrategy<FXAppointment> syncAndDetachStrategy) {
        super(injector, syncAndDetachStrategy);
    }

    /**
     * Appointments must be synced with their agenda through the protected overloads below; both
     * public forms always throw.
     */
    @Override
    public FXAppointment syncAndDetach(FXAppointment entity) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<FXAppointment> syncAndDetach(List<FXAppointment> entities) {
        throw new UnsupportedOperationException();
    }

    /**
     * getAgendaPerson() must be non-null for every appointment; only the patient id may be absent,
     * in which case nothing is cached.
     */
    @Override
    protected FXAppointment processBeforeSync(final FXAppointment entity) {
        final FXAppointment processed = super.processBeforeSync(entity);
        final Long patientID = processed.getAgendaPerson().getPatientID();
        if (patientID != null) {
            try {
                injector.getInstance(PatientService.class).cacheById(patientID);
            } catch (UnsupportedOfflineException e) {
                throw new ConnectionException(e);
            }
        }
        return processed;
    }

    @Override
    protected List<FXAppointment> processBeforeSync(final List<FXAppointment> entities) {
        final List<FXAppointment> processedEntities = super.processBeforeSync(entities);
        if (CollectionUtils.isEmpty(processedEntities)) {
            return processedEntities;
        }
        // Collecting ids into a set requests each patient once; for example, appointments for
        // patients 5, 5 and 8 give one cacheByIds call with {5, 8}.
        final Set<Long> patientIds = new HashSet<>();
        for(final FXAppointment appointment :  processedEntities) {
            if (appointment.getAgendaPerson().getPatientID() != null) {
                patientIds.add(appointment.getAgendaPerson().getPatientID());
            }
        }
        // No service lookup or call happens when no appointment references a patient.
        if (!patientIds.isEmpty()) {
            try {
                injector.getInstance(PatientService.class).cacheByIds(patientIds);
            } catch (UnsupportedOfflineException e) {
                throw new ConnectionException(e);
            }
        }
        return processedEntities;
    }

    /**
     * The agenda is set on the caller's appointment before the strategy runs, so the object stays
     * changed even if the sync fails.
     */
    protected FXAppointment syncAndDetach(final FXAppointment appointment, final FXAgenda agenda) {
        appointment.setAgenda(agenda);
        return processAfterDetach( syncAndDetachStrategy.syncAndDetach(appointment, () -> processBeforeSync(appointment)) );
    }

    /**
     * A null list throws NullPointerException in the loop, unlike the inherited list overload,
     * which returns null or empty input as it is.
     */
    protected List<FXAppointment> syncAndDetach(final List<FXAppointment> appointments, final FXAgenda agenda) {
        for (final FXAppointment item : appointments) {
            item.setAgenda(agenda);
        }
        return processAfterDetach( syncAndDetachStrategy.syncAndDetach(appointments, () -> processBeforeSync(appointments)) );
    }
}
