/*
 * Appointment as read from the calendar, with an optional patient id and an offset start and stop.
 * The default methods convert these to local time in the JVM's default zone.
 */
package be.seldetor.emr.common.dto.helenaprocalendar;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@JsonDeserialize(as = ImmutableHelenaProAppointmentEntity.class)
public interface HelenaProAppointmentEntity {

    long getId();

    Optional<Long> getPatientId();

    OffsetDateTime getStart();

    OffsetDateTime getStop();

    /**
     * Keeps the same instant and only changes the zone. For example, 10:00+00:00 viewed in a UTC+2
     * default zone yields 12:00.
     */
    default LocalDateTime localStart(){
        return getStart().atZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime();
    }

    default LocalDateTime localStop(){
        return getStop().atZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime();
    }
}
