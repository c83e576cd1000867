/*
 * Immutable settings for a recurrence with no end, read from JSON into the generated
 * ImmutableInfiniteRecurrenceRequest.
 */
package be.seldetor.emr.common.dto.helenaprocalendar.bulkimport;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

import org.immutables.value.Value;

@Value.Immutable
@JsonDeserialize(as = ImmutableInfiniteRecurrenceRequest.class)
public interface InfiniteRecurrenceRequest {

    /**
     * Required when building, since it is not wrapped in Optional.
     */
    Integer getShiftInterval();
    String getShiftPeriod();
    List<String> getSkipDaysOfWeek();

}
