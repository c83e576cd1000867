/*
 * Calendar contract that lists calendars, checks for or fetches a user's calendar, lists a user's
 * appointments, links an appointment to a patient, executes appointments from a batch request,
 * builds an embeddable URL and starts a manual sync.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.dto.helenaprocalendar.HelenaProAppointmentDTO;
import be.seldetor.emr.common.dto.helenaprocalendar.HelenaProCalendarDTO;
import be.seldetor.emr.common.dto.helenaprocalendar.embeddableui.LandingRequest;
import be.seldetor.emr.common.dto.request.ExecuteAppointmentsRequestV2;
import be.seldetor.emr.common.dto.response.ExecuteAppointmentsResponseItem;

import java.time.LocalDate;
import java.util.List;
import java.util.Optional;

/**
 * EMR client service for the Helena Pro calendar.
 *
 */
public interface HelenaProCalendarService {

    List<HelenaProCalendarDTO> findCalendars();

    /**
     * Boolean counterpart of findCalendarByUserId, which signals a missing calendar with an empty
     * Optional.
     */
    boolean isCalendarConfiguredForUser(long userId);

    Optional<HelenaProCalendarDTO> findCalendarByUserId(long userId);

    /**
     * The calendar id and the date are Optional, so either filter can be left out by passing
     * Optional.empty().
     */
    List<HelenaProAppointmentDTO> findAppointments(long userId, Optional<Long> calendarId,
            Optional<LocalDate> appointmentDate);

    /**
     * The appointment and patient ids are int here, while userId stays long as in the other
     * methods.
     */
    void linkAppointmentWithPatient(int appointmentId, int patientId, long userId);

    List<ExecuteAppointmentsResponseItem> executeAppointments(ExecuteAppointmentsRequestV2 request);

    /**
     * @return An URL (as String) (embeddable) to request from Helena for navigation to a calendar with specific
     *         arguments embedded in the URL.
     */
    String createEmbeddableUrl(LandingRequest request);

    /**
     * Triggers a manual sync with Helena
     */
    void startSync();

}
