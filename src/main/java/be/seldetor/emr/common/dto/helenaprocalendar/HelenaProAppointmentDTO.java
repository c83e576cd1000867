/*
 * Appointment view for the calendar, linking a time span to an agenda person. It also says whether
 * the appointment was executed and whether it can be.
 */
package be.seldetor.emr.common.dto.helenaprocalendar;

import be.seldetor.emr.common.dto.agendaPerson.AgendaPersonDTO;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.time.OffsetDateTime;

import org.immutables.value.Value;

@Value.Immutable
@JsonDeserialize(as = ImmutableHelenaProAppointmentDTO.class)
public interface HelenaProAppointmentDTO {

    long getId();

    OffsetDateTime getStart();

    OffsetDateTime getStop();

    AgendaPersonDTO getAgendaPerson();

    boolean getExecuted();

    boolean getExecutable();
}
