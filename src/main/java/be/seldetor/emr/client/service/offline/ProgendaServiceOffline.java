/*
 * Offline ProgendaService: the appointments URL, the appointment list and the agenda availability
 * for a patient all throw UnsupportedOfflineException without a message, so nothing is read
 * locally.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.service.ProgendaService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.common.dto.progenda.ProgendaAppointment;
import be.seldetor.emr.common.dto.response.AgendaAvailabilityResponse;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;

import java.util.List;

@ContextScoped
public class ProgendaServiceOffline extends ServiceBase implements ProgendaService {

	@Override
	public String getViewAppointmentsUrl(final Long patientId) {
		// Throws before the patient id is used, so even a null id gives this exception.
		throw new UnsupportedOfflineException();
	}

	@Override
	public List<ProgendaAppointment> findAppointments(final Long patientId) {
		throw new UnsupportedOfflineException();
	}

	@Override
	public AgendaAvailabilityResponse getAgendaAvailability(final Long patientId) {
		throw new UnsupportedOfflineException();
	}
}
