/*
 * Describes an immutable set of optional caregiver counts, one per bucket named in each getter
 * plus male and female totals. The Immutables processor generates
 * ImmutableBarometerGeneralInfoDto, and Jackson builds that class when deserializing this
 * interface. Every attribute is an Optional, so a value that was never supplied reads back as
 * empty rather than null.
 */
package be.seldetor.emr.client.view.javafx.barometer.popup;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Optional;

import org.immutables.value.Value;

@JsonDeserialize(as = ImmutableBarometerGeneralInfoDto.class)
@Value.Immutable
@Value.Style(get = {"is*", "get*"}, // Accept both "is" and "get" prefixes when inferring attribute names
		validationMethod = Value.Style.ValidationMethod.NONE, // Skip @Nullable, @Nonnull validations for construction
		jdkOnly = true // No Guava structures, Optional still used
)
public interface BarometerGeneralInfoDto {
	Optional<Integer> getGeneralInfoAmountCareGivers2529();

	Optional<Integer> getGeneralInfoAmountCareGivers3039();

	Optional<Integer> getGeneralInfoAmountCareGivers4049();

	Optional<Integer> getGeneralInfoAmountCareGivers5059();

	Optional<Integer> getGeneralInfoAmountCareGivers6064();

	Optional<Integer> getGeneralInfoAmountCareGivers65();

	Optional<Integer> getGeneralInfoAmountCareGiversMale();

	Optional<Integer> getGeneralInfoAmountCareGiversFemale();
}
