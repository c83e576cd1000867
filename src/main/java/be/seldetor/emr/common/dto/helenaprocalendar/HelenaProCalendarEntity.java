/*
 * Calendar with a required id and name; the account id may be absent.
 */
package be.seldetor.emr.common.dto.helenaprocalendar;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@JsonDeserialize(as = ImmutableHelenaProCalendarEntity.class)
public interface  HelenaProCalendarEntity {
    Integer getId();

    Optional<String> getAccountId();

    String getName();
}
