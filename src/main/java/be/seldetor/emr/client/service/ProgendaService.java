/*
 * Progenda agenda access keyed by a patient id: a URL for viewing appointments, the appointment
 * list, and an agenda availability response.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.dto.progenda.ProgendaAppointment;
import be.seldetor.emr.common.dto.response.AgendaAvailabilityResponse;

import java.util.List;

public interface ProgendaService {
    String getViewAppointmentsUrl(Long patientId);

    List<ProgendaAppointment> findAppointments(Long patientId);

    AgendaAvailabilityResponse getAgendaAvailability(Long patientId);
}
