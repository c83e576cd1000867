/*
 * Appointment value that Jackson reads through ImmutableProgendaAppointment. The date, startTime
 * and endTime are required, so building throws IllegalStateException naming any that are missing,
 * while agendaId may be empty.
 */
package be.seldetor.emr.common.dto.progenda;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Date;
import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@JsonDeserialize(as = ImmutableProgendaAppointment.class)
public interface ProgendaAppointment {
	Date getDate();
	String getStartTime();
	String getEndTime();
	Optional<Long> getAgendaId();
}
