/*
 * Describes one barometer as an immutable value: its texts, status, GDPR disclaimer, the current
 * subscription state and its runs. Jackson builds it through the Immutables-generated
 * ImmutableBarometerDetailsDto.
 */
package be.seldetor.emr.dto.javafx.barometer;

import be.seldetor.emr.common.dto.barometer.BarometerRunDto;
import be.seldetor.emr.common.dto.barometer.BarometerStatus;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.immutables.value.Value;

@JsonDeserialize(as = ImmutableBarometerDetailsDto.class)
@Value.Immutable
public interface BarometerDetailsDto {
	String getTitle();

	String getBarometerName();

	BarometerStatus getBarometerStatus();

	String getDescription();

	String getGDPRDisclaimer();

	/**
	 * Optional, so an absent value is kept distinct from false.
	 */
	Optional<Boolean> getSubscribed();

	Optional<UUID> getSubscriberId();
	
	List<BarometerRunDto> getBarometerRuns();
}
