/*
 * Holds a start and end date pair; Jackson deserializes it into the generated ImmutablePeriod, and
 * either date may be null.
 */
package be.seldetor.emr.common.dto.feature.multemediatt.reason;

import be.seldetor.commons.core.immutables.RestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.time.LocalDate;

import org.immutables.value.Value;

@RestClientModel
@Value.Immutable
@JsonDeserialize(as = ImmutablePeriod.class)
public interface Period {
  /**
   * withStartDate and withEndDate compare by reference, so an equal but distinct LocalDate still
   * produces a new copy.
   */
  LocalDate getStartDate();
  LocalDate getEndDate();
}
